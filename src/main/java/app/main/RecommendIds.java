/*
 * Lists view ids under the names the bindings read. Each is an int from the generated R class,
 * looked up with findViewById on an inflated layout. The class holds no state and is only read
 * statically.
 */
package app.main;

import com.pelvinix.ixradex.R;

/** The view ids that the home recommend part's bindings look up. */
public final class RecommendIds {
   /**
    * An id names a view only inside the layout searched from, so the same id can match different
    * views in different layouts. Lookups need the right root view.
    */
   public static final int frameTextView = R.id.frame_text_view;
   public static final int divider = R.id.divider;
   public static final int background = R.id.background;
   public static final int avatar = R.id.avatar;
   public static final int badge = R.id.badge;
   public static final int nameText = R.id.name_text;
   public static final int genderText = R.id.gender_text;
   public static final int ageText = R.id.age_text;
   public static final int cityText = R.id.city_text;
   public static final int bioText = R.id.bio_text;
   /**
    * These names drop the f_ prefix of the resource ids they hold.
    */
   public static final int textView = R.id.f_text;
   public static final int spacer = R.id.f_spacer;
   public static final int stateText = R.id.state_text;
   public static final int pagerTabLayout = R.id.pager_tab_layout;
   public static final int mainSpacer = R.id.main_spacer;
   public static final int imageView = R.id.image_view;
   public static final int barrier = R.id.barrier;
   public static final int frameOne = R.id.frame_one;
   public static final int frameTwo = R.id.frame_two;
   public static final int linearContainer = R.id.linear_container;
   public static final int tipView = R.id.tip_view;
   public static final int pager = R.id.pager;
   public static final int button = R.id.button;
   public static final int cardImageOne = R.id.card_image_one;
   public static final int cardImageTwo = R.id.card_image_two;
   public static final int spacerOne = R.id.spacer_one;
   public static final int spacerTwo = R.id.spacer_two;
   public static final int cardTitleText = R.id.card_title_text;
   public static final int cardSubtitleText = R.id.card_subtitle_text;
   public static final int icon = R.id.icon;
   public static final int iconOne = R.id.icon_one;
   public static final int iconTwo = R.id.icon_two;
   public static final int iconThree = R.id.icon_three;
   public static final int labelText = R.id.label_text;
   /**
    * Aliases of frameOne and frameTwo. Both names point at frame_one and frame_two, so a lookup by
    * either name returns the same view.
    */
   public static final int dalySignContainer = R.id.frame_one;
   public static final int openLiveButtonContainer = R.id.frame_two;
   /**
    * Named by side rather than by resource: leftLayout finds apply_live_button and rightLayout
    * finds open_live_button.
    */
   public static final int leftLayout = R.id.apply_live_button;
   public static final int rightLayout = R.id.open_live_button;
   public static final int content = R.id.content;
   public static final int imageOne = R.id.image_one;
   public static final int imageTwo = R.id.image_two;
   public static final int imageThree = R.id.image_three;
   public static final int loadingView = R.id.loading_view;
   public static final int tabLayout = R.id.tab_layout;
   public static final int viewPager = R.id.view_pager;
   public static final int tabName = R.id.tab_name;
   public static final int ivRoomMode = R.id.iv_room_mode;
   public static final int ivRoomModePreview = R.id.iv_room_mode_preview;
   public static final int ivLock = R.id.iv_lock;
   public static final int tvEnter = R.id.tv_enter;
}
