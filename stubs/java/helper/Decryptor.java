// Stand-in for the decoder of the app's hidden strings, which is not written here: it hands the
// text on unchanged. With the shipped encryptedUrl the more apps request then fails and the screen
// takes its error path; a run that wants a list sets encryptedUrl to a plain address.
package helper;

public class Decryptor {

    public static String decrypt(String key, String text) {
        return text;
    }
}
