/*
 * Builds a fixed bar in code: three overlapping children of one FrameLayout, placed by gravity and
 * sized in dp from the display density. Every title setter ends in setTitle, and the bold variants
 * go through setCenterTitle and then setTitleStyle, which keeps the stored style and the typeface
 * in step. The children are public final fields, so callers can change them directly.
 */
package com.obrovan.core.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The kit's title bar: a back image on the left, the title, and a text action on the right.
 * Title style 0 is the plain title; 1 is the bold one.
 */
public class UiKitTitleBar extends FrameLayout {

  /**
   * This is the bar itself, not a separate container.
   */
  public final FrameLayout rootLayout;
  public final ImageView leftImg;
  public final TextView titleText;
  public final TextView rightTxt;

  private int titleStyle;

  public UiKitTitleBar(Context context) {
    this(context, null);
  }

  public UiKitTitleBar(Context context, AttributeSet attrs) {
    super(context, attrs);
    rootLayout = this;
    float density = getResources().getDisplayMetrics().density;
    // 12 dp, which is 36 px at density 3.0.
    int padding = (int) (12 * density);
    leftImg = new ImageView(context);
    leftImg.setImageResource(android.R.drawable.ic_media_previous);
    leftImg.setPadding(padding, padding, padding, padding);
    // A 48 dp square with 12 dp padding on every side leaves 24 dp for the icon.
    addView(leftImg, new LayoutParams((int) (48 * density), (int) (48 * density), Gravity.START | Gravity.CENTER_VERTICAL));
    titleText = new TextView(context);
    titleText.setTextColor(Color.BLACK);
    titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    // The title is centred on the whole bar, not between the side views, so a long title can
    // overlap the back image or the action text.
    addView(titleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    rightTxt = new TextView(context);
    rightTxt.setTextColor(Color.DKGRAY);
    rightTxt.setPadding(padding, 0, padding, 0);
    addView(rightTxt, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.END | Gravity.CENTER_VERTICAL));
    // The minimum height matches the 48 dp back image.
    setMinimumHeight((int) (48 * density));
  }

  public CharSequence getTitle() {
    return titleText.getText();
  }

  public void setTitle(CharSequence title) {
    titleText.setText(title);
  }

  public void setTitleText(CharSequence title) {
    setTitle(title);
  }

  /** Sets the title, bold when bold is true. */
  public void setCenterTitle(CharSequence title, boolean bold) {
    setTitle(title);
    setTitleStyle(bold ? 1 : 0);
  }

  public void setTitle(CharSequence title, boolean bold) {
    setCenterTitle(title, bold);
  }

  public void setTitleText(CharSequence title, boolean bold) {
    setCenterTitle(title, bold);
  }

  public void setTitleVisibility(int visibility) {
    titleText.setVisibility(visibility);
  }

  public int getTitleStyle() {
    return titleStyle;
  }

  /**
   * Any style other than 1 gives the plain typeface, but the value is stored as given, so
   * getTitleStyle can return 2.
   */
  public void setTitleStyle(int style) {
    titleStyle = style;
    titleText.setTypeface(style == 1 ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
  }

  public ImageView getLeftImg() {
    return leftImg;
  }

  public void setLeftImgResource(int resId) {
    leftImg.setImageResource(resId);
  }
}
