/*
 * Arranges children in rows from the start edge, wrapping to a new row when the next child would
 * pass the end padding, unless single-line mode is on. onMeasure walks the visible children to
 * find the furthest right edge and the bottom of the last placed child, and sizes the view from
 * those. onLayout repeats the same walk to place each child, mirrors positions for right-to-left
 * layouts, and tags each child with its zero-based row under R.id.row_index_key, which getRowIndex
 * reads back. itemSpacing separates children within a row and lineSpacing separates rows; both
 * start from XML attributes. rowCount is updated only by onLayout.
 */
package com.google.android.material.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.MarginLayoutParamsCompat;
import androidx.core.view.ViewCompat;

import com.google.android.material.R;

public class FlowLayout extends ViewGroup {
  private int itemSpacing;
  private int lineSpacing;
  private int rowCount;
  private boolean singleLine = false;

  public FlowLayout(Context paramContext, AttributeSet paramAttributeSet) {
    this(paramContext, paramAttributeSet, 0);
  }

  public FlowLayout(Context paramContext, AttributeSet paramAttributeSet, int defStyleAttr) {
    super(paramContext, paramAttributeSet, defStyleAttr);
    loadAttributes(paramContext, paramAttributeSet);
  }

  /**
   * EXACTLY returns the given size, AT_MOST caps the content size at it, and UNSPECIFIED returns
   * the content size. For example, AT_MOST 300 with content 420 gives 300, and with content 200
   * gives 200.
   */
  private static int resolveMeasuredSize(int size, int mode, int contentSize) {
    if (mode != View.MeasureSpec.AT_MOST) {
      if (mode != View.MeasureSpec.EXACTLY)
        return contentSize; 
      return size;
    } 
    return Math.min(contentSize, size);
  }

  private void loadAttributes(Context paramContext, AttributeSet paramAttributeSet) {
    // Both spacings are read as pixel sizes and default to 0 when the attribute is absent; the
    // array is recycled once both are read.
    TypedArray array = paramContext.getTheme().obtainStyledAttributes(paramAttributeSet, R.styleable.FlowLayout, 0, 0);
    lineSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_lineSpacing, 0);
    itemSpacing = array.getDimensionPixelSize(R.styleable.FlowLayout_itemSpacing, 0);
    array.recycle();
  }

  /**
   * Returns -1 when the view carries no Integer tag, for example before the first layout pass.
   * Gone children also report -1 because onLayout tags them that way.
   */
  public int getRowIndex(View paramView) {
    Object tag = paramView.getTag(R.id.row_index_key);
    if (!(tag instanceof Integer))
      return -1; 
    return (Integer)tag;
  }

  public boolean isSingleLine() {
    return singleLine;
  }

  protected int getItemSpacing() {
    return itemSpacing;
  }

  protected int getLineSpacing() {
    return lineSpacing;
  }

  protected int getRowCount() {
    return rowCount;
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    // With no children there are no rows, so rowCount drops to 0 and nothing is placed.
    if (getChildCount() == 0) {
      rowCount = 0;
      return;
    } 
    rowCount = 1;
    boolean isRtl = ViewCompat.getLayoutDirection(this) == ViewCompat.LAYOUT_DIRECTION_RTL;
    int paddingStart = isRtl ? getPaddingRight() : getPaddingLeft();
    int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
    int childBottom = getPaddingTop();
    // maxChildEnd is the end of the content area measured from this view's left edge. Rows wrap
    // against it, and right-to-left positions are mirrored around it.
    int maxChildEnd = r - l - paddingEnd;
    int childStart = paddingStart;
    int childTop = childBottom;
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      // Gone children take no space and do not advance childStart.
      if (view.getVisibility() == View.GONE) {
        view.setTag(R.id.row_index_key, Integer.valueOf(-1));
      } else {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int startMargin;
        int endMargin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
          startMargin = MarginLayoutParamsCompat.getMarginStart(marginLayoutParams);
          endMargin = MarginLayoutParamsCompat.getMarginEnd(marginLayoutParams);
        } else {
          endMargin = 0;
          startMargin = 0;
        } 
        // childEnd is where this child's far edge would land on the current row, counting its
        // start margin but not its end margin.
        int childEnd = childStart + startMargin + view.getMeasuredWidth();
        // Wrap to the next row when the child does not fit
        if (!singleLine && childEnd > maxChildEnd) {
          // The new row starts lineSpacing below childBottom, which holds the bottom of the most
          // recently placed child rather than the tallest child in the row.
          childTop = lineSpacing + childBottom;
          rowCount++;
          childStart = paddingStart;
        } 
        // Row indices are zero-based, so the first row is tagged 0.
        view.setTag(R.id.row_index_key, Integer.valueOf(rowCount - 1));
        int left = childStart + startMargin;
        int right = view.getMeasuredWidth() + left;
        childBottom = view.getMeasuredHeight() + childTop;
        // Mirror the horizontal position for right-to-left layouts
        if (isRtl) {
          // Example: maxChildEnd 500, childStart 16, startMargin 4, width 100 gives left 20 and
          // right 120, which mirror to left 380 and right 480.
          left = maxChildEnd - right;
          right = maxChildEnd - childStart - startMargin;
        } 
        view.layout(left, childTop, right, childBottom);
        // itemSpacing is added after every child, so the next child's wrap test already includes
        // the gap before it.
        childStart += startMargin + endMargin + view.getMeasuredWidth() + itemSpacing;
      } 
    } 
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    int width = View.MeasureSpec.getSize(widthMeasureSpec);
    int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
    int height = View.MeasureSpec.getSize(heightMeasureSpec);
    int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
    // When the width is UNSPECIFIED, the limit is Integer.MAX_VALUE, so no child wraps during
    // measurement.
    int maxWidth = widthMode != View.MeasureSpec.AT_MOST && widthMode != View.MeasureSpec.EXACTLY ? Integer.MAX_VALUE : width;
    int childLeft = getPaddingLeft();
    int childBottom = getPaddingTop();
    // Measurement uses left and right padding and margins whatever the layout direction, while
    // onLayout uses start and end.
    int maxRight = maxWidth - getPaddingRight();
    int childTop = childBottom;
    int maxChildRight = 0;
    for (int i = 0; i < getChildCount(); i++) {
      View view = getChildAt(i);
      if (view.getVisibility() != View.GONE) {
        // Each child is measured against this view's own specs before its width feeds the wrap
        // test.
        measureChild(view, widthMeasureSpec, heightMeasureSpec);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        int leftMargin;
        int rightMargin;
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
          ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams)layoutParams;
          leftMargin = marginLayoutParams.leftMargin;
          rightMargin = marginLayoutParams.rightMargin;
        } else {
          leftMargin = 0;
          rightMargin = 0;
        } 
        int childStart = childLeft + leftMargin;
        // The same wrap rule as onLayout, so measured rows match the rows that get laid out.
        if (childStart + view.getMeasuredWidth() > maxRight && !isSingleLine()) {
          childLeft = getPaddingLeft();
          childTop = lineSpacing + childBottom;
        } 
        int childRight = childLeft + leftMargin + view.getMeasuredWidth();
        childBottom = childTop + view.getMeasuredHeight();
        // maxChildRight keeps the widest row seen, which becomes the content width.
        if (childRight > maxChildRight)
          maxChildRight = childRight; 
        childLeft += leftMargin + rightMargin + view.getMeasuredWidth() + itemSpacing;
        // The right margin is added only when the last child is visible. A gone last child
        // contributes nothing here.
        if (i == getChildCount() - 1)
          maxChildRight += rightMargin; 
      } 
    } 
    // Example: maxChildRight 280 and right padding 8 give a content width of 288.
    // resolveMeasuredSize then fits this to the width spec.
    int measuredWidth = maxChildRight + getPaddingRight();
    int measuredHeight = childBottom + getPaddingBottom();
    setMeasuredDimension(resolveMeasuredSize(width, widthMode, measuredWidth), resolveMeasuredSize(height, heightMode, measuredHeight));
  }

  /**
   * These setters only assign the field; the new value is used on the next measure and layout
   * pass.
   */
  protected void setItemSpacing(int itemSpacing) {
    this.itemSpacing = itemSpacing;
  }

  protected void setLineSpacing(int lineSpacing) {
    this.lineSpacing = lineSpacing;
  }

  /**
   * Single-line mode turns off wrapping in both onMeasure and onLayout, so all visible children
   * share row 0.
   */
  public void setSingleLine(boolean singleLine) {
    this.singleLine = singleLine;
  }
}
