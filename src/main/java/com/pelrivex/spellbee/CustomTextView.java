package com.pelrivex.spellbee;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.d0_2;
import androidx.core.widget.j_2;

public class CustomTextView extends d0_2 {
    public CustomTextView(Context p_Context, AttributeSet p_AttributeSet) {
        this(p_Context, p_AttributeSet, 0);
    }

    /**
     * Both constructors end here, so the settings below apply however the view is created.
     */
    public CustomTextView(Context p_Context, AttributeSet p_AttributeSet, int p_DefStyleAttr) {
        super(p_Context, p_AttributeSet, p_DefStyleAttr);
        j_2.h(this, 1);
        j_2.g(this, 2, 50, 1, 1);
    }
}
