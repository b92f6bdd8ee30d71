/*
 * Gives the state_ layout resources short names, so a binding inflates StateLayoutIds.emptyState
 * rather than R.layout.state_empty; every field copies one R.layout constant and nothing here
 * changes at run time.
 */
package app.res.state;

import com.pelvinix.ixradex.R;

/** The state layouts of app.ui.state under the names their bindings read. */
public final class StateLayoutIds {
  /**
   * Never instantiated.
   */
  private StateLayoutIds() {
  }

  public static final int dualText = R.layout.state_dual_text;
  public static final int effect = R.layout.state_effect;
  public static final int emptyState = R.layout.state_empty;
  public static final int iconLabel = R.layout.state_icon_label;
  public static final int iconText = R.layout.state_icon_text;
  public static final int imageText = R.layout.state_image_text;
  public static final int listState = R.layout.state_list_state;
  public static final int placeholderList = R.layout.state_placeholder_list;
  public static final int stats = R.layout.state_stats;
  public static final int textState = R.layout.state_text_state;
}
