/*
 * Gathers a fixed set of view ids from the app's R class as named constants, so callers can refer
 * to them through this one holder. Each constant equals the R.id entry of the same name, so it is
 * interchangeable with that entry in findViewById. The class holds nothing else and has no
 * methods.
 */
package listres;

import com.pelvinix.ixradex.R;

/** The app's view ids under the names the callers look up; each is the R.id entry of the same name. */
public final class ListViewIds {
  /**
   * The private constructor keeps the class from being instantiated; it is only a holder of static
   * ids.
   */
  private ListViewIds() {
  }

  /**
   * The value is copied when the class is initialised and is the same int as R.id.contentLayout.
   */
  public static final int contentLayout = R.id.contentLayout;
  public static final int countText = R.id.countText;
  public static final int footerLayout = R.id.footerLayout;
  public static final int headerActionLayout = R.id.headerActionLayout;
  public static final int headerActionText = R.id.headerActionText;
  public static final int headerBadgeIcon = R.id.headerBadgeIcon;
  public static final int headerCaptionText = R.id.headerCaptionText;
  public static final int headerContentLayout = R.id.headerContentLayout;
  public static final int headerCountText = R.id.headerCountText;
  public static final int headerFooterText = R.id.headerFooterText;
  public static final int headerImage = R.id.headerImage;
  public static final int headerLeftIcon = R.id.headerLeftIcon;
  public static final int headerRightIcon = R.id.headerRightIcon;
  public static final int headerSubtitleText = R.id.headerSubtitleText;
  public static final int headerTitleText = R.id.headerTitleText;
  public static final int iconImage = R.id.iconImage;
  public static final int loadingView = R.id.loadingView;
  public static final int placeholderView = R.id.placeholderView;
  /**
   * An id finds a view only in a layout that declares it; elsewhere findViewById returns null.
   */
  public static final int recyclerView = R.id.recyclerView;
  public static final int refreshLayout = R.id.refreshLayout;
  public static final int stateContainer = R.id.stateContainer;
  public static final int stateLayout = R.id.stateLayout;
  public static final int statusText = R.id.statusText;
  public static final int subtitleText = R.id.subtitleText;
  public static final int switchButton = R.id.switchButton;
  public static final int titleText = R.id.titleText;
  public static final int toolbarLayout = R.id.toolbarLayout;
}
