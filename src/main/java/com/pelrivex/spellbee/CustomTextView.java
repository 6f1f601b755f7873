package com.pelrivex.spellbee;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.TextViewCompat;

public class CustomTextView extends AppCompatTextView {
    public CustomTextView(Context p_Context, AttributeSet p_AttributeSet) {
        this(p_Context, p_AttributeSet, 0);
    }

    /**
     * Both constructors end here, so the settings below apply however the view is created.
     */
    public CustomTextView(Context p_Context, AttributeSet p_AttributeSet, int p_DefStyleAttr) {
        super(p_Context, p_AttributeSet, p_DefStyleAttr);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(this, 1);
        TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(this, 2, 50, 1, 1);
    }
}
