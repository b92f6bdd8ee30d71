package icons;

import com.pelvinix.ixradex.R;

/** The icons of the say-hello rows: the medal's placeholder and the sex marks. */
public final class Icons {
  private Icons() {
  }

  public static final int PLACEHOLDER = R.drawable.image_placeholder;
  public static final int MALE = R.drawable.gender_male;
  public static final int FEMALE = R.drawable.gender_female;
}
