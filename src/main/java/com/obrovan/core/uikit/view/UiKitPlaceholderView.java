/*
 * Keeps the texts, icon and type in fields, and recomputes what the four stacked, centred children
 * show in refresh(). Every setter that changes content calls refresh, and so does the constructor
 * once the children exist. Setters only store state and refresh only reads it, so the setters can
 * be called in any order.
 */
package com.obrovan.core.uikit.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The kit's empty/error placeholder: an icon, a title, a description and an optional button, shown
 * in place of a list that has nothing to show. Type 0 is the empty state; type 3 is the error state,
 * which shows the placeholder description (the error message). A part shows only when it has content.
 */
public class UiKitPlaceholderView extends LinearLayout {

  public static final int TYPE_EMPTY = 0;
  public static final int TYPE_ERROR = 3;

  private final ImageView iconView;
  private final TextView titleView;
  private final TextView descriptionView;
  private final Button button;

  private int placeholderType = TYPE_EMPTY;
  /**
   * A record of the last resource id only; the icon's visibility follows the ImageView's drawable,
   * not this field.
   */
  private int placeholderResource;
  private CharSequence placeholderTitle;
  private CharSequence placeholderDescription;
  private CharSequence description;

  public UiKitPlaceholderView(Context context) {
    this(context, null);
  }

  public UiKitPlaceholderView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    setGravity(Gravity.CENTER);
    iconView = new ImageView(context);
    titleView = new TextView(context);
    // The fixed id lets callers reach the title with findViewById.
    titleView.setId(com.pelvinix.ixradex.R.id.placeholderText);
    descriptionView = new TextView(context);
    button = new Button(context);
    titleView.setTextColor(Color.DKGRAY);
    titleView.setGravity(Gravity.CENTER);
    descriptionView.setTextColor(Color.GRAY);
    descriptionView.setGravity(Gravity.CENTER);
    addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(titleView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(descriptionView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    // On a fresh view there is no drawable, no text and no button text, so every child starts
    // hidden.
    refresh();
  }

  public int getPlaceholderType() {
    return placeholderType;
  }

  public void setPlaceholderType(int type) {
    placeholderType = type;
    refresh();
  }

  public CharSequence getPlaceholderTitle() {
    return placeholderTitle;
  }

  public void setPlaceholderTitle(CharSequence title) {
    placeholderTitle = title;
    refresh();
  }

  public void setPlaceholderTitle(int titleRes) {
    // The resource is resolved to its string once, and the view keeps the text, not the id.
    setPlaceholderTitle(getContext().getString(titleRes));
  }

  public void setPlaceholderDescription(CharSequence description) {
    placeholderDescription = description;
    refresh();
  }

  /** A description shown in every type, where setPlaceholderDescription's shows only in the error type. */
  public void setDescription(CharSequence description) {
    this.description = description;
    refresh();
  }

  public int getPlaceholderResource() {
    return placeholderResource;
  }

  public void setPlaceholderResource(int resId) {
    placeholderResource = resId;
    iconView.setImageResource(resId);
    refresh();
  }

  public void setIcon(int resId) {
    setPlaceholderResource(resId);
  }

  public void setPlaceholderDrawable(Drawable drawable) {
    // Zeroed so that getPlaceholderResource reports 0 while the icon comes from a drawable.
    placeholderResource = 0;
    iconView.setImageDrawable(drawable);
    refresh();
  }

  public void setPlaceholderButtonText(CharSequence text) {
    button.setText(text);
    refresh();
  }

  public void setPlaceholderButtonBackground(int resId) {
    // No refresh is needed because the button's visibility depends only on its text.
    button.setBackgroundResource(resId);
  }

  /** The button's click; the button shows once it has a text. */
  public void setViewClick(View.OnClickListener listener) {
    button.setOnClickListener(listener);
  }

  private void refresh() {
    // The icon counts as present whenever the ImageView holds any drawable, whether it came from a
    // resource id or a Drawable.
    iconView.setVisibility(iconView.getDrawable() != null ? VISIBLE : GONE);
    titleView.setText(placeholderTitle);
    titleView.setVisibility(TextUtils.isEmpty(placeholderTitle) ? GONE : VISIBLE);
    // Example: with type 3, placeholderDescription "Timeout" and description "Nothing here", the
    // view shows "Timeout". Type 3 with an empty placeholderDescription falls back to "Nothing
    // here". Any type other than 3 shows description.
    CharSequence shown = placeholderType == TYPE_ERROR && !TextUtils.isEmpty(placeholderDescription)
        ? placeholderDescription : description;
    descriptionView.setText(shown);
    descriptionView.setVisibility(TextUtils.isEmpty(shown) ? GONE : VISIBLE);
    // Clearing the text with setPlaceholderButtonText hides the button, and a click listener alone
    // never shows it.
    button.setVisibility(TextUtils.isEmpty(button.getText()) ? GONE : VISIBLE);
  }
}
