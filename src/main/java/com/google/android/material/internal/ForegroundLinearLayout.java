/*
 * Extends the compat linear layout with a foreground drawable that is painted after the children
 * in draw. The constructor reads the gravity, the drawable and the inside-padding switch from
 * attributes, and setForeground and setForegroundGravity change them later. onSizeChanged and
 * onLayout raise boundsChanged. The next draw places the drawable with Gravity.apply and clears
 * the flag, so the placement is kept between frames. The state, hotspot, jump and verify overrides
 * pass the view's own drawable events on to the foreground, so it animates and redraws the way a
 * background does.
 */
package com.google.android.material.internal;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.LinearLayoutCompat;

import com.google.android.material.R;

/**
 * Layout that draws a foreground drawable over its content. A gravity places it inside either the
 * full bounds or the padded area.
 */
public class ForegroundLinearLayout extends LinearLayoutCompat {
  /**
   * drawBounds receives the result of Gravity.apply and becomes the drawable's bounds, while
   * selfBounds is the area it is placed in; both are reused on every recompute instead of being
   * allocated in draw.
   */
  private final Rect drawBounds;
  private Drawable foreground;
  private int gravity;
  /**
   * Package-private flag, raised by size and layout changes and cleared in draw; while it is
   * false, draw keeps the bounds already set on the drawable.
   */
  boolean boundsChanged;
  protected boolean foregroundInPadding;
  private final Rect selfBounds;

  public ForegroundLinearLayout(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public ForegroundLinearLayout(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
    super(paramContext, paramAttributeSet, defStyleAttr);
    this.selfBounds = new Rect();
    this.drawBounds = new Rect();
    // Gravity.FILL stretches the foreground over its area unless the gravity
    // attribute says otherwise.
    this.gravity = Gravity.FILL;
    this.foregroundInPadding = true;
    this.boundsChanged = false;
    TypedArray array = ThemeEnforcement.obtainStyledAttributes(paramContext, paramAttributeSet, R.styleable.ForegroundLinearLayout, defStyleAttr, 0);
    // The attribute value is stored as read: unlike setForegroundGravity, no START or TOP is added
    // to a gravity that lacks an axis.
    this.gravity = array.getInt(R.styleable.ForegroundLinearLayout_android_foregroundGravity, this.gravity);
    Drawable drawable = array.getDrawable(R.styleable.ForegroundLinearLayout_android_foreground);
    // Goes through setForeground rather than a plain field write, so the callback, the state and
    // willNotDraw are set up just as for a later call.
    if (drawable != null)
      setForeground(drawable); 
    // When true the foreground covers the whole view; when false it stays inside the padding.
    this.foregroundInPadding = array.getBoolean(R.styleable.ForegroundLinearLayout_foregroundInsidePadding, true);
    array.recycle();
  }

  @Override
  public void draw(Canvas paramCanvas) {
    // Children and background are drawn first, so the foreground lands on top of them.
    super.draw(paramCanvas);
    Drawable drawable = this.foreground;
    if (drawable != null) {
      // Bounds are recomputed only after a size change or a changed layout, not on every frame.
      if (this.boundsChanged) {
        this.boundsChanged = false;
        Rect rect1 = this.selfBounds;
        Rect rect2 = this.drawBounds;
        // Size comes from the frame, not the measured size; for a view laid out at 0,0,100,100
        // both are 100.
        int width = getRight() - getLeft();
        int height = getBottom() - getTop();
        if (this.foregroundInPadding) {
          // The rect is in this view's own coordinates, so it starts at 0,0 rather than at getLeft
          // and getTop.
          rect1.set(0, 0, width, height);
        } else {
          rect1.set(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
        } 
        // Example: gravity BOTTOM|RIGHT and a 10x10 drawable in rect1 0,0,100,100 give rect2
        // 90,90,100,100. With padding 20 and foregroundInPadding false, rect1 is 20,20,80,80 and
        // rect2 is 70,70,80,80. Under FILL the intrinsic size is ignored and rect2 equals rect1.
        Gravity.apply(this.gravity, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), rect1, rect2);
        drawable.setBounds(rect2);
      } 
      // Drawn on every frame, even when the bounds were not recomputed.
      drawable.draw(paramCanvas);
    } 
  }

  @Override
  @TargetApi(21)
  public void drawableHotspotChanged(float x, float y) {
    super.drawableHotspotChanged(x, y);
    Drawable drawable = this.foreground;
    // The hotspot is the touch position, so a foreground that reacts to it, such as a ripple,
    // follows the touch.
    if (drawable != null)
      drawable.setHotspot(x, y); 
  }

  @Override
  protected void drawableStateChanged() {
    super.drawableStateChanged();
    Drawable drawable = this.foreground;
    // Keeps the foreground's pressed and focused look in step with this view.
    if (drawable != null && drawable.isStateful())
      this.foreground.setState(getDrawableState()); 
  }

  @Override
  public Drawable getForeground() {
    return this.foreground;
  }

  @Override
  public int getForegroundGravity() {
    return this.gravity;
  }

  @Override
  public void jumpDrawablesToCurrentState() {
    super.jumpDrawablesToCurrentState();
    Drawable drawable = this.foreground;
    // Also skips any running state animation of the foreground, so it shows its final look at
    // once.
    if (drawable != null)
      drawable.jumpToCurrentState(); 
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    super.onLayout(changed, left, top, right, bottom);
    // OR-ed in so that a recompute still pending from onSizeChanged is not lost when a later
    // layout pass reports no change.
    this.boundsChanged |= changed;
  }

  @Override
  protected void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    // Always set, since a new size changes the area even when no layout change is reported.
    this.boundsChanged = true;
  }

  @Override
  public void setForeground(Drawable paramDrawable) {
    Drawable drawable = this.foreground;
    // Setting the same drawable again does nothing, not even a relayout or a redraw.
    if (drawable != paramDrawable) {
      if (drawable != null) {
        // The old drawable is detached first so its invalidations and scheduled callbacks no
        // longer reach this view.
        drawable.setCallback(null);
        unscheduleDrawable(this.foreground);
      } 
      this.foreground = paramDrawable;
      if (paramDrawable != null) {
        // A ViewGroup marked willNotDraw skips draw, and then the foreground would never appear.
        setWillNotDraw(false);
        paramDrawable.setCallback(this);
        // The new drawable takes on the view's current state at once instead of waiting for the
        // next state change.
        if (paramDrawable.isStateful())
          paramDrawable.setState(getDrawableState()); 
        if (this.gravity == Gravity.FILL)
          paramDrawable.getPadding(new Rect()); 
      } else {
        setWillNotDraw(true);
      } 
      requestLayout();
      // invalidate schedules a redraw, so the change shows without waiting for other drawing.
      invalidate();
    } 
  }

  @Override
  public void setForegroundGravity(int gravity) {
    if (this.gravity != gravity) {
      // Example: CENTER_VERTICAL has no horizontal bits, so it becomes CENTER_VERTICAL|START.
      // BOTTOM|RIGHT already has both axes and is stored unchanged.
      int i = gravity;
      // A gravity with no horizontal part gets START, and one with no vertical part gets TOP, so
      // Gravity.apply always has both axes.
      if ((Gravity.RELATIVE_HORIZONTAL_GRAVITY_MASK & gravity) == 0)
        i = gravity | Gravity.START; 
      gravity = i;
      if ((i & Gravity.VERTICAL_GRAVITY_MASK) == 0)
        gravity = i | Gravity.TOP; 
      this.gravity = gravity;
      if (gravity == Gravity.FILL) {
        Drawable drawable = this.foreground;
        if (drawable != null)
          drawable.getPadding(new Rect()); 
      } 
      // Only a relayout is requested; the bounds are recomputed once a layout or size change
      // raises boundsChanged.
      requestLayout();
    } 
  }

  @Override
  protected boolean verifyDrawable(Drawable paramDrawable) {
    // Accepting the foreground lets this view honour its invalidate and animation callbacks.
    return (super.verifyDrawable(paramDrawable) || paramDrawable == this.foreground);
  }
}
