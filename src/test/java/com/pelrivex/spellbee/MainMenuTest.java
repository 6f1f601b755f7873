/*
 * Drives the main menu activity with clicks. Category boxes show their three rank names and move
 * the selected background, rank boxes set the level and open play_keys, and the floating button
 * opens settings. Backgrounds are compared by the drawable resource they were created from, read
 * through Robolectric shadows.
 */
package com.pelrivex.spellbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {

    /**
     * Joins the three rank labels with spaces, so all of them are compared in one assert.
     */
    static String ranks(main_menu menu) {
        return ((TextView) menu.findViewById(R.id.choise1)).getText() + " "
                + ((TextView) menu.findViewById(R.id.choise2)).getText() + " "
                + ((TextView) menu.findViewById(R.id.choise3)).getText();
    }

    static int background(main_menu menu, int id) {
        return shadowOf(menu.findViewById(id).getBackground()).getCreatedFromResId();
    }

    @Test
    public void categoryChoiceShowsItsRanksAndMovesTheSelection() {
        // setup runs create, start and resume, and the controller is kept for the pause and resume
        // below.
        ActivityController<main_menu> controller = Robolectric.buildActivity(main_menu.class).setup();
        main_menu menu = controller.get();
        // Category a starts out selected.
        assertEquals(R.drawable.ract_selected_box, background(menu, R.id.choisea));

        menu.findViewById(R.id.choiseb).performClick();
        assertEquals("Starter Regular Amature", ranks(menu));
        assertEquals(R.drawable.ract_selected_box, background(menu, R.id.choiseb));
        assertEquals(R.drawable.ract_grey_dark, background(menu, R.id.choisea));
        assertNotNull(menu.findViewById(R.id.choise1).getAnimation());

        ((TextView) menu.findViewById(R.id.choise1)).setText("unchanged");
        menu.findViewById(R.id.choiseb).performClick();
        assertEquals("unchanged", ((TextView) menu.findViewById(R.id.choise1)).getText().toString());

        menu.findViewById(R.id.choisec).performClick();
        assertEquals("Beginner Intermediate Advanced", ranks(menu));

        // Changing the application's category and then pausing and resuming shows that the
        // selection is redrawn from app.category when the screen resumes.
        menu.app.category = "a";
        controller.pause().resume();
        assertEquals(R.drawable.ract_selected_box, background(menu, R.id.choisea));
        assertEquals(R.drawable.ract_grey_dark, background(menu, R.id.choisec));
    }

    @Test
    public void levelChoiceSetsLevelAndLabelAndOpensPlay() {
        main_menu menu = Robolectric.setupActivity(main_menu.class);
        // The second rank of category b is level 2, and its label joins the category name and the
        // rank name.
        menu.findViewById(R.id.choiseb).performClick();
        menu.findViewById(R.id.choise2).performClick();
        assertEquals(2, menu.app.level);
        assertEquals("Pupas - Regular", menu.app.label);
        assertEquals(play_keys.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void settingsButtonSitsAtTheBottomStartAndOpensSettings() {
        main_menu menu = Robolectric.setupActivity(main_menu.class);
        ViewGroup content = menu.findViewById(android.R.id.content);
        // The button is expected to be the content frame's last child, since it is added after the
        // layout.
        View button = content.getChildAt(content.getChildCount() - 1);
        assertEquals(FloatingMenuButton.class, button.getClass());
        assertEquals(Gravity.START | Gravity.BOTTOM, ((FrameLayout.LayoutParams) button.getLayoutParams()).gravity);

        button.performClick();
        assertEquals(settings.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }
}
