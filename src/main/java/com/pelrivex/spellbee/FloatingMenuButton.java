/*
 * Creates an image button through a nested builder and adds it on top of the activity's content
 * frame in one step. The builder collects the icon, the color and the FrameLayout placement. build
 * applies them to a new button and attaches it, so the caller only keeps the returned view, for
 * example to set a click listener on it.
 */
package com.pelrivex.spellbee;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A button shown over the activity's content, at a gravity and with margins.
 */
public class FloatingMenuButton extends ImageView {

    /**
     * Private, so buttons are only made through Builder.build.
     */
    private FloatingMenuButton(Activity activity) {
        super(activity);
    }

    public static class Builder {
        private final Activity activity;
        private Drawable icon;
        private int backgroundColor;
        /**
         * Gravity and margins are written straight into these params, which build hands to
         * addView, so FrameLayout gravity decides where the button sits in the content frame.
         */
        private final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setIcon(Drawable icon) {
            this.icon = icon;
            return this;
        }

        public Builder setBackgroundColor(int color) {
            this.backgroundColor = color;
            return this;
        }

        public Builder setGravity(int gravity) {
            params.gravity = gravity;
            return this;
        }

        public Builder setMargins(int left, int top, int right, int bottom) {
            params.setMargins(left, top, right, bottom);
            return this;
        }

        public FloatingMenuButton build() {
            FloatingMenuButton button = new FloatingMenuButton(activity);
            button.setImageDrawable(icon);
            // A color that was never set stays 0, which is transparent.
            button.setBackgroundColor(backgroundColor);
            ((ViewGroup) activity.findViewById(android.R.id.content)).addView(button, params);
            return button;
        }
    }
}
