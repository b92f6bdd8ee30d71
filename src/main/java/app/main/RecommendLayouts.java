/*
 * Names the layout resource ids that are inflated. Each int goes to a LayoutInflater or a binding,
 * which builds the view tree from it.
 */
package app.main;

import com.pelvinix.ixradex.R;

/** The layouts that the home recommend part's bindings inflate. */
public final class RecommendLayouts {
   public static final int imageOnly = R.layout.image_only;
   public static final int frameText = R.layout.frame_text;
   public static final int userProfile = R.layout.user_profile;
   /**
    * Shares its name with RecommendIds.stateText but holds a layout id, item_friend_footprint_tab,
    * so the two must not be swapped.
    */
   public static final int stateText = R.layout.item_friend_footprint_tab;
   public static final int mainView = R.layout.recommend_fragment_home;
   public static final int cardView = R.layout.home_notification_tip;
   public static final int linearIcons = R.layout.home_guide_icons;
   public static final int floatLayout = R.layout.home_daly_sign_float;
   public static final int frameContainer = R.layout.open_live_button;
   public static final int mainTab = R.layout.room_type_tabs;
   public static final int itemRoom = R.layout.item_room;
   public static final int itemRoomTab = R.layout.item_room_tab;
}
