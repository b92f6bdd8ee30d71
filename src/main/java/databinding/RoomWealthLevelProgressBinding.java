/*
 * Inflates room_wealth_level_progress, casts its root to LinearLayout and binds the strip's icon,
 * texts, progress bar and badge views by id so the gift panel can show a level and progress. The
 * root is exposed twice, as getRoot and as wealthLevelProgressRoot.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the gift panel's wealth level strip (room_wealth_level_progress). */
public final class RoomWealthLevelProgressBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout wealthLevelProgressRoot;

  @NonNull
  public final ImageView levelIcon;

  @NonNull
  public final TextView descText;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView badgeText;

  @NonNull
  public final LinearLayout badgeContainer;

  @NonNull
  public final ImageView badgeIcon;

  @NonNull
  public final TextView levelText;

  private RoomWealthLevelProgressBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // Points at the root itself rather than a child lookup, so changing this view's visibility or
    // layout changes the whole strip.
    this.wealthLevelProgressRoot = rootView;
    // Each child is found once under root and cast to its field type at assignment; badgeContainer
    // must be a LinearLayout in the layout, or this constructor throws.
    this.levelIcon = rootView.findViewById(R.id.wealth_level_icon);
    this.descText = rootView.findViewById(R.id.wealth_level_desc);
    this.progressBar = rootView.findViewById(R.id.wealth_level_progress_bar);
    this.badgeText = rootView.findViewById(R.id.wealth_level_badge_text);
    this.badgeContainer = rootView.findViewById(R.id.wealth_level_badge_container);
    this.badgeIcon = rootView.findViewById(R.id.wealth_level_badge_icon);
    this.levelText = rootView.findViewById(R.id.wealth_level_level_text);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RoomWealthLevelProgressBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent provides layout params without attaching, so root is the inflated LinearLayout that
    // gets cast below.
    View root = inflater.inflate(R.layout.room_wealth_level_progress, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return new RoomWealthLevelProgressBinding((LinearLayout) root);
  }
}
