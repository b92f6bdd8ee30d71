/*
 * Gathers as constants the attribute arrays and attribute indices of the uikit views, under the
 * names those views use. Each int[] is the set a view passes to obtainStyledAttributes when it
 * reads its XML attributes. Each int beside it is a position in the TypedArray that call returns,
 * so it is valid only with the array it is listed under.
 */
package uikit.refresh;

import com.pelvinix.ixradex.R;

/** The attribute sets of the uikit views and their indices under the names the views read. */
public final class StyleableIds {
  /**
   * Only static constants are held, so no instance is ever made.
   */
  private StyleableIds() {
  }

  /**
   * The avatar view's attribute array; the indices below cover the border, label, badge, living
   * status, online status, wave and wreath, each as the width, size, ratio, background, colour or
   * visibility its name carries.
   */
  public static final int[] UikitConstraintAvatarView = R.styleable.UikitConstraintAvatarView;
  /**
   * An index like this one goes with a default to a TypedArray getter, which returns that default
   * when the XML leaves the attribute out.
   */
  public static final int UikitConstraintAvatarView_AvatarBorderBackground = R.styleable.UikitConstraintAvatarView_AvatarBorderBackground;
  public static final int UikitConstraintAvatarView_AvatarBorderRatio = R.styleable.UikitConstraintAvatarView_AvatarBorderRatio;
  public static final int UikitConstraintAvatarView_AvatarBorderWidth = R.styleable.UikitConstraintAvatarView_AvatarBorderWidth;
  public static final int UikitConstraintAvatarView_AvatarLabelBackground = R.styleable.UikitConstraintAvatarView_AvatarLabelBackground;
  public static final int UikitConstraintAvatarView_AvatarLabelRatio = R.styleable.UikitConstraintAvatarView_AvatarLabelRatio;
  public static final int UikitConstraintAvatarView_AvatarLabelVisible = R.styleable.UikitConstraintAvatarView_AvatarLabelVisible;
  public static final int UikitConstraintAvatarView_AvatarLabelWidth = R.styleable.UikitConstraintAvatarView_AvatarLabelWidth;
  public static final int UikitConstraintAvatarView_BadgeRatio = R.styleable.UikitConstraintAvatarView_BadgeRatio;
  public static final int UikitConstraintAvatarView_BadgeWidth = R.styleable.UikitConstraintAvatarView_BadgeWidth;
  public static final int UikitConstraintAvatarView_LivingStatusAssets = R.styleable.UikitConstraintAvatarView_LivingStatusAssets;
  public static final int UikitConstraintAvatarView_LivingStatusRatio = R.styleable.UikitConstraintAvatarView_LivingStatusRatio;
  public static final int UikitConstraintAvatarView_LivingStatusSize = R.styleable.UikitConstraintAvatarView_LivingStatusSize;
  public static final int UikitConstraintAvatarView_LivingStatusVisible = R.styleable.UikitConstraintAvatarView_LivingStatusVisible;
  public static final int UikitConstraintAvatarView_OnlineStatusBackground = R.styleable.UikitConstraintAvatarView_OnlineStatusBackground;
  public static final int UikitConstraintAvatarView_OnlineStatusRatio = R.styleable.UikitConstraintAvatarView_OnlineStatusRatio;
  public static final int UikitConstraintAvatarView_OnlineStatusVisible = R.styleable.UikitConstraintAvatarView_OnlineStatusVisible;
  public static final int UikitConstraintAvatarView_OnlineStatusWidth = R.styleable.UikitConstraintAvatarView_OnlineStatusWidth;
  public static final int UikitConstraintAvatarView_WaveColor = R.styleable.UikitConstraintAvatarView_WaveColor;
  public static final int UikitConstraintAvatarView_WaveRatio = R.styleable.UikitConstraintAvatarView_WaveRatio;
  public static final int UikitConstraintAvatarView_WaveVisible = R.styleable.UikitConstraintAvatarView_WaveVisible;
  public static final int UikitConstraintAvatarView_WaveWidth = R.styleable.UikitConstraintAvatarView_WaveWidth;
  public static final int UikitConstraintAvatarView_WreathRatio = R.styleable.UikitConstraintAvatarView_WreathRatio;
  public static final int UikitConstraintAvatarView_WreathSize = R.styleable.UikitConstraintAvatarView_WreathSize;
  public static final int[] UiKitHrefTextView = R.styleable.UiKitHrefTextView;
  public static final int UiKitHrefTextView_underline = R.styleable.UiKitHrefTextView_underline;
  /**
   * This index points at the framework attribute android:textAppearance inside the href text
   * view's array, so the view reads a standard attribute under a short name.
   */
  public static final int UiKitHrefTextView_textAppearance = R.styleable.UiKitHrefTextView_android_textAppearance;
  /**
   * Two float layout arrays follow, each with its own stickSide and releaseState indices; an index
   * must be paired with the array it comes from, since a position in one array says nothing about
   * the other.
   */
  public static final int[] UiKitFloatConstraintLayout = R.styleable.UiKitFloatConstraintLayout;
  public static final int UiKitFloatConstraintLayout_stickSide = R.styleable.UiKitFloatConstraintLayout_stickSide;
  public static final int UiKitFloatConstraintLayout_releaseState = R.styleable.UiKitFloatConstraintLayout_releaseState;
  public static final int[] clipFloatLayoutAttrs = R.styleable.clipFloatLayoutAttrs;
  public static final int clipFloatLayoutStickSide = R.styleable.clipFloatLayoutAttrs_stickSide;
  public static final int clipFloatLayoutReleaseState = R.styleable.clipFloatLayoutAttrs_releaseState;
  /**
   * The emoji text view's array; its indices drop the view name and keep only the attribute, so
   * emojiconSize reads emojiconTextView_emojiconSize.
   */
  public static final int[] emojiconTextView = R.styleable.emojiconTextView;
  public static final int emojiconSize = R.styleable.emojiconTextView_emojiconSize;
  public static final int emojiconAlignment = R.styleable.emojiconTextView_emojiconAlignment;
  public static final int emojiconStyle = R.styleable.emojiconTextView_emojiconStyle;
  public static final int emojiconCollapseLines = R.styleable.emojiconTextView_emojiconCollapseLines;
  public static final int emojiconUseSystemDefault = R.styleable.emojiconTextView_emojiconUseSystemDefault;
  public static final int emojiconMaxLines = R.styleable.emojiconTextView_emojiconMaxLines;
  /**
   * The expandable view's array has one attribute here, read through expandableViewExpandAble.
   */
  public static final int[] expandableView = R.styleable.expandableView;
  public static final int expandableViewExpandAble = R.styleable.expandableView_expandAble;
}
