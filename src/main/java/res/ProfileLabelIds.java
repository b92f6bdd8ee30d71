package res;

import com.pelvinix.ixradex.R;

/** The icons of the member profile's rows (height, weight, occupation, salary). */
public final class ProfileLabelIds {
  private ProfileLabelIds() {
  }

  public static final int height = R.drawable.profile_label_height;
  public static final int weight = R.drawable.profile_label_weight;
  public static final int occupation = R.drawable.profile_label_occupation;
  public static final int salary = R.drawable.profile_label_salary;
}
