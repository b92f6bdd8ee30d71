package app.main;

import com.pelvinix.ixradex.R;

/** The colours of the home recommend part's tabs. */
public final class RecommendColors {
   public static final int selectedTabColor = R.color.home_tab_selected;
   public static final int normalTabColor = R.color.home_tab_normal;
   public static final int selectedTabText = R.color.home_tab_selected;
}
