/*
 * Builds the on-screen letter keys once and lets the screen swap their images later. The
 * constructor adds one ImageView per letter to the activity's keypad layout, in letter order.
 * refresh then sets each key's image from the application's image array at the same index, so
 * letters and letterImages must line up and the images must be at least as many as the letters.
 */
package keypad;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelrivex.spellbee.MainMyApplication;
import com.pelrivex.spellbee.R;

/**
 * The letter keys of the play screen, one per letter of MainMyApplication.letters, in the
 * screen's keypad layout. Each key has the id and tag of its letter.
 */
public class Keypad {

    private final MainMyApplication app;
    private final ImageView[] keys;

    public Keypad(Context context, View.OnClickListener listener, int padding) {
        app = (MainMyApplication) context.getApplicationContext();
        ViewGroup keypad = ((Activity) context).findViewById(R.id.keypad);
        keys = new ImageView[app.letters.length];
        for (int i = 0; i < keys.length; i++) {
            ImageView key = new ImageView(context);
            // The id is looked up by the letter's name; a letter with no id resource of that name
            // gets 0.
            key.setId(context.getResources().getIdentifier(app.letters[i], "id", context.getPackageName()));
            key.setTag(app.letters[i]);
            key.setPadding(padding, padding, padding, padding);
            key.setOnClickListener(listener);
            keypad.addView(key);
            keys[i] = key;
        }
        refresh();
    }

    // Shows the letter images the application holds now
    public void refresh() {
        for (int i = 0; i < keys.length; i++) {
            keys[i].setImageResource(app.letterImages[i]);
        }
    }
}
