/*
 * Checks FlowLayout's row wrapping and its right-to-left mirroring with one fixed setup of five
 * equal children. layOut measures at an exact width and an unbounded height, then lays out at the
 * measured height, so the row count and the child positions can be read directly.
 */
package com.google.android.material.internal;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FlowLayoutTest {

    /** Five 50x20 children in a 130 wide layout, laid out in the given direction. */
    static FlowLayout layOut(int direction) {
        FlowLayout layout = new FlowLayout(RuntimeEnvironment.getApplication(), null);
        layout.setLayoutDirection(direction);
        for (int i = 0; i < 5; i++) {
            layout.addView(new View(layout.getContext()), new ViewGroup.LayoutParams(50, 20));
        }
        // Two 50-wide children fit in 130 but three would need 150, so the five wrap as 2, 2 and 1
        // in rows of height 20, giving a height of 60.
        layout.measure(View.MeasureSpec.makeMeasureSpec(130, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        layout.layout(0, 0, 130, layout.getMeasuredHeight());
        return layout;
    }

    @Test
    public void childrenWrapIntoTaggedRowsWithinTheWidth() {
        FlowLayout layout = layOut(View.LAYOUT_DIRECTION_LTR);
        assertEquals(60, layout.getMeasuredHeight());
        assertEquals(3, layout.getRowCount());
        int[] rows = {0, 0, 1, 1, 2};
        int[] lefts = {0, 50, 0, 50, 0};
        for (int i = 0; i < 5; i++) {
            assertEquals(rows[i], layout.getRowIndex(layout.getChildAt(i)));
            assertEquals(lefts[i], layout.getChildAt(i).getLeft());
        }
        assertEquals(20, layout.getChildAt(2).getTop());
    }

    @Test
    public void rightToLeftMirrorsThePositions() {
        FlowLayout layout = layOut(View.LAYOUT_DIRECTION_RTL);
        // Mirrored, the first child ends at the right edge, at 130 - 50 = 80, and the second sits
        // at 80 - 50 = 30.
        assertEquals(80, layout.getChildAt(0).getLeft());
        assertEquals(30, layout.getChildAt(1).getLeft());
        assertEquals(1, layout.getRowIndex(layout.getChildAt(2)));
    }
}
