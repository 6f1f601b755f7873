/*
 * Lets a locally supplied bitmap replace the network image. setLocalImageBitmap stores it and
 * requests layout, and onLayout reapplies it after NetworkImageView's own layout while the flag is
 * set. setImageUrl clears the flag so a later URL takes over.
 */
package com.pelrivex.spellbee;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;

public class CustomNetworkImageView extends NetworkImageView {

    private boolean hasLocalBitmap;
    private Bitmap localBitmap;

    public CustomNetworkImageView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomNetworkImageView(Context p_Context, AttributeSet p_AttributeSet, int p_DefStyleAttr) {
        super(p_Context, p_AttributeSet, p_DefStyleAttr);
    }

    @Override
    public void setImageUrl(String url, ImageLoader paramImageLoader) {
        this.hasLocalBitmap = false;
        super.setImageUrl(url, paramImageLoader);
    }

    @Override
    protected void onLayout(boolean p_Changed, int p_Left, int p_Top, int p_Right, int p_Bottom) {
        // The super call runs first, so the local bitmap overrides whatever the network load
        // applied.
        super.onLayout(p_Changed, p_Left, p_Top, p_Right, p_Bottom);
        if (this.hasLocalBitmap) {
            setImageBitmap(this.localBitmap);
        }
    }

    public void setLocalImageBitmap(Bitmap paramBitmap) {
        // A null bitmap does not clear the flag; only setImageUrl does.
        if (paramBitmap != null) {
            this.hasLocalBitmap = true;
        }
        this.localBitmap = paramBitmap;
        requestLayout();
    }
}
