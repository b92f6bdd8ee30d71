package app.main;

import com.pelvinix.ixradex.R;

/** The view ids that the home recommend part's bindings look up. */
public final class RecommendIds {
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
   public static final int textView = R.id.f_text;
   public static final int spacer = R.id.f_spacer;
   public static final int stateText = R.id.state_text;
}
