package res;

import com.pelvinix.ixradex.R;

/** The app's resources under the names the callers read (see res/values/c5.xml and res/drawable). */
public final class ResViewIds {
  private ResViewIds() {
  }

  public static final int ICON = R.id.icon;
  public static final int LABEL = R.id.label;
  public static final int bottomSheet = com.google.android.material.R.id.design_bottom_sheet;
}
