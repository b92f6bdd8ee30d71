package app.main;

import com.pelvinix.ixradex.R;

/** The layouts that the home recommend part's bindings inflate. */
public final class RecommendLayouts {
   public static final int imageOnly = R.layout.image_only;
   public static final int frameText = R.layout.frame_text;
   public static final int userProfile = R.layout.user_profile;
   public static final int stateText = R.layout.item_friend_footprint_tab;
}
