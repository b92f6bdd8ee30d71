package res;

import com.pelvinix.ixradex.R;

/** Menus of the main screen. */
public final class MenuRes {
  private MenuRes() {
  }

  public static final int mainBottomNavigation = R.menu.main_bottom_navigation;
}
