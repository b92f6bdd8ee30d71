/*
 * Collects the view ids that code looks up inside the state layouts listed in StateLayoutIds,
 * under the same names as the app's R.id entries, plus one id from the Material library; all are
 * static constants.
 */
package app.res.state;

import com.pelvinix.ixradex.R;

/** The view ids of the state layouts, and of the bottom sheet a bottom sheet dialog shows its content in. */
public final class StateViewIds {
  private StateViewIds() {
  }

  /**
   * Taken from the Material library's R, not the app's: it names the sheet container inside the
   * library's bottom sheet dialog layout, not a view of any app layout.
   */
  public static final int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
  /**
   * Each field from here on has the same name as its R.id entry, so an id renamed in the layout
   * XML stops this class compiling rather than failing at lookup.
   */
  public static final int dualFirstText = R.id.dualFirstText;
  public static final int dualSecondText = R.id.dualSecondText;
  public static final int dualThirdText = R.id.dualThirdText;
  public static final int effectPlayer = R.id.effectPlayer;
  public static final int emptyStateContainer = R.id.emptyStateContainer;
  public static final int emptyStateIcon = R.id.emptyStateIcon;
  public static final int emptyStateSecondIcon = R.id.emptyStateSecondIcon;
  public static final int emptyStateSubtitle = R.id.emptyStateSubtitle;
  public static final int emptyStateTitle = R.id.emptyStateTitle;
  public static final int iconLabelIcon = R.id.iconLabelIcon;
  public static final int iconLabelText = R.id.iconLabelText;
  public static final int iconTextIcon = R.id.iconTextIcon;
  public static final int iconTextLabel = R.id.iconTextLabel;
  public static final int imageTextIcon = R.id.imageTextIcon;
  public static final int imageTextTitle = R.id.imageTextTitle;
  public static final int listFirstIcon = R.id.listFirstIcon;
  public static final int listFirstLabel = R.id.listFirstLabel;
  /**
   * The list rows are not alike: the first and second have a layout, icon and label, the third an
   * icon and label, the fourth only an icon.
   */
  public static final int listFirstLayout = R.id.listFirstLayout;
  public static final int listFourthIcon = R.id.listFourthIcon;
  public static final int listSecondIcon = R.id.listSecondIcon;
  public static final int listSecondLabel = R.id.listSecondLabel;
  public static final int listSecondLayout = R.id.listSecondLayout;
  public static final int listSubtitleText = R.id.listSubtitleText;
  public static final int listThirdIcon = R.id.listThirdIcon;
  public static final int listThirdLabel = R.id.listThirdLabel;
  public static final int listTitleText = R.id.listTitleText;
  public static final int loadingView = R.id.loadingView;
  public static final int messageText = R.id.messageText;
  public static final int placeholderEmptyIcon = R.id.placeholderEmptyIcon;
  public static final int placeholderEmptyText = R.id.placeholderEmptyText;
  public static final int placeholderView = R.id.placeholderView;
  /**
   * R.id values are shared across layouts, so this is the same integer in every layout that
   * declares recyclerView.
   */
  public static final int recyclerView = R.id.recyclerView;
  public static final int refreshLayout = R.id.refreshLayout;
  public static final int statsFirstText = R.id.statsFirstText;
  public static final int statsIcon = R.id.statsIcon;
  public static final int statsSecondText = R.id.statsSecondText;
}
