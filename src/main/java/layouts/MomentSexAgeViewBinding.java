/*
 * Gives typed access to moment_sex_age_view: a LinearLayout container, a sex icon, an age text and
 * a placeholder icon under a FrameLayout root. inflate passes the new tree to bind. bind looks up
 * all four children and builds the binding only when every one is present.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.moment_sex_age_view: the age badge and the plain sex placeholder. */
public final class MomentSexAgeViewBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final ImageView sexIcon;

  @NonNull
  public final TextView ageText;

  @NonNull
  public final ImageView placeholderIcon;

  private MomentSexAgeViewBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout container,
      @NonNull ImageView sexIcon, @NonNull TextView ageText, @NonNull ImageView placeholderIcon) {
    this.rootView = rootView;
    this.container = container;
    this.sexIcon = sexIcon;
    this.ageText = ageText;
    this.placeholderIcon = placeholderIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentSexAgeViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached keeps the returned view the FrameLayout that bind casts. A true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.moment_sex_age_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentSexAgeViewBinding bind(@NonNull View rootView) {
    // All four lookups run before any check, so one test below covers them together.
    int id = R.id.sex_age_container;
    LinearLayout container = rootView.findViewById(id);
    ImageView sexIcon = rootView.findViewById(R.id.sex_icon);
    TextView ageText = rootView.findViewById(R.id.age_text);
    ImageView placeholderIcon = rootView.findViewById(R.id.sex_placeholder_icon);
    // If any child is missing, the exception names the layout rather than the absent id. For
    // example, a layout without age_text fails here, and the message reports moment_sex_age_view.
    if (container == null || sexIcon == null || ageText == null || placeholderIcon == null) {
      throw new NullPointerException("Missing required view in: "
          .concat(rootView.getResources().getResourceName(R.layout.moment_sex_age_view)));
    }
    return new MomentSexAgeViewBinding((FrameLayout) rootView, container, sexIcon, ageText,
        placeholderIcon);
  }
}
