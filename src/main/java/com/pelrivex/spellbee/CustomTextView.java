/*
 * Text view that always auto-sizes its text uniformly to fit its bounds.
 */
package com.pelrivex.spellbee;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context p_Context, AttributeSet p_AttributeSet) {
        this(p_Context, p_AttributeSet, 0);
    }

    public CustomTextView(Context p_Context, AttributeSet p_AttributeSet, int p_DefStyleAttr) {
        super(p_Context, p_AttributeSet, p_DefStyleAttr);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
        // The size ranges from 2 to 50 dp in 1 dp steps. This is set after construction, so it
        // overrides any auto-size settings from XML.
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 2, 50, 1, TypedValue.COMPLEX_UNIT_DIP);
    }
}
