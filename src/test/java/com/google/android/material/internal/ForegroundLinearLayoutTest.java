/*
 * Checks where ForegroundLinearLayout places its foreground with the inside-padding attribute on
 * and off, by drawing once and reading the drawable's bounds.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;

import com.google.android.material.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import com.pelrivex.spellbee.main_menu;

@RunWith(RobolectricTestRunner.class)
public class ForegroundLinearLayoutTest {

    /** Where a 10x10 foreground at the bottom right of a 100x100 view with padding 20 is drawn. */
    static Rect foregroundBounds(String insidePadding) {
        // An activity context gives the constructor a themed context to read its styled attributes
        // from.
        Activity activity = Robolectric.setupActivity(main_menu.class);
        ForegroundLinearLayout layout = new ForegroundLinearLayout(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.foregroundInsidePadding, insidePadding).build());
        GradientDrawable foreground = new GradientDrawable();
        foreground.setSize(10, 10);
        layout.setForeground(foreground);
        layout.setForegroundGravity(Gravity.BOTTOM | Gravity.RIGHT);
        layout.setPadding(20, 20, 20, 20);
        layout.measure(100, 100);
        // Laying out at a new size raises the layout's bounds flag, so the draw below computes and
        // sets the foreground's bounds.
        layout.layout(0, 0, 100, 100);
        layout.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
        return foreground.getBounds();
    }

    @Test
    public void foregroundIsPlacedByGravityInTheViewOrInsideThePadding() {
        // True places the 10x10 foreground at the bottom right of the whole 100x100 view, while
        // false places it inside the padding of 20, ending at 80.
        assertEquals(new Rect(90, 90, 100, 100), foregroundBounds("true"));
        assertEquals(new Rect(70, 70, 80, 80), foregroundBounds("false"));
    }
}
