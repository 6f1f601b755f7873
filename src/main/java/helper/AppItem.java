/*
 * Holds the three string values of one entry in the more apps list; they are filled by the setters
 * and read when a grid cell is shown or tapped.
 */
package helper;

/**
 * One app of the more apps list: its image URL, title and store link.
 */
public class AppItem {

    /**
     * All three fields stay null until they are set.
     */
    private String image;
    private String title;
    private String playstore;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPlaystore() {
        return playstore;
    }

    public void setPlaystore(String playstore) {
        this.playstore = playstore;
    }
}
