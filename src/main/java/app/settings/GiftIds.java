/*
 * Holds 25 static view ids under plain names, so callers can read them from this one class. Each
 * constant equals the R.id entry of the same name, and the class keeps nothing else.
 */
package app.settings;

import com.pelvinix.ixradex.R;

/** The app's id resources under the names the callers read; each is the R.id entry of the same name. */
public final class GiftIds {
  /**
   * The constructor is private so the class is never instantiated; callers only read its static
   * fields.
   */
  private GiftIds() {
  }

  /**
   * An id finds a view only in a layout that declares it; findViewById with it on a layout lacking
   * that id returns null.
   */
  public static final int avatar = R.id.avatar;
  public static final int bottomLayout = R.id.bottomLayout;
  public static final int container = R.id.container;
  public static final int divider = R.id.divider;
  public static final int effectPlayer = R.id.effectPlayer;
  public static final int footprint = R.id.footprint;
  public static final int giftPlayer = R.id.giftPlayer;
  public static final int image = R.id.image;
  public static final int imageCenter = R.id.imageCenter;
  public static final int imageContainer = R.id.imageContainer;
  public static final int imageLeft = R.id.imageLeft;
  public static final int imageRight = R.id.imageRight;
  public static final int itemAvatar = R.id.itemAvatar;
  public static final int itemImageRight = R.id.itemImageRight;
  public static final int leftContainer = R.id.leftContainer;
  public static final int leftPlayer = R.id.leftPlayer;
  public static final int nameText = R.id.nameText;
  public static final int recyclerView = R.id.recyclerView;
  public static final int rightContainer = R.id.rightContainer;
  public static final int rightPlayer = R.id.rightPlayer;
  public static final int stateContainer = R.id.stateContainer;
  public static final int stateLayout = R.id.stateLayout;
  public static final int subtitleText = R.id.subtitleText;
  public static final int svgaImage = R.id.svgaImage;
  public static final int titleText = R.id.titleText;
}
