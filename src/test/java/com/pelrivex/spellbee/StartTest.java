/*
 * Checks the start-up path: the application sets up its typeface and preferences, the launcher
 * intent opens SplashScreenActivity, and that screen finishes after starting main_menu. The menu,
 * built from the splash screen's own intent, must show the three rank labels Novice, Learner and
 * Expert in that order.
 */
package com.pelrivex.spellbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensMainMenuWithLarvaRanks() {
        MainMyApplication app = (MainMyApplication) RuntimeEnvironment.getApplication();
        // These fields are filled when the application is created, before any activity runs.
        assertNotNull(app.typeface);
        assertNotNull(app.prefs);

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashScreenActivity.class.getName(), launch.getComponent().getClassName());
        // Building with the launch intent runs the splash screen as the launcher would start it.
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class, launch).setup().get();
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(main_menu.class.getName(), next.getComponent().getClassName());

        main_menu menu = Robolectric.buildActivity(main_menu.class, next).setup().get();
        assertEquals("Novice", ((TextView) menu.findViewById(R.id.choise1)).getText().toString());
        assertEquals("Learner", ((TextView) menu.findViewById(R.id.choise2)).getText().toString());
        assertEquals("Expert", ((TextView) menu.findViewById(R.id.choise3)).getText().toString());
    }
}
