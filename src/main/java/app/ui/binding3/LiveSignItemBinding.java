/*
 * Inflates live_sign_item, one cell of the sign-in list, and caches its day label, two reward
 * groups, the total price text and the status mark. Each reward group has the same shape of a
 * layout, an icon, a count mark and a count text, so code that fills the first can be mirrored for
 * the second. All twelve lookups run once in the private constructor right after inflation.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds live_sign_item.xml: one day of the sign-in list. */
public final class LiveSignItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout daySignItemLl;

  @NonNull
  public final TextView dayText;

  /**
   * Fields from here to secondRewardCountText come in pairs, first and second, each pair bound to
   * ids that differ only in their first_ or second_ prefix.
   */
  @NonNull
  public final LinearLayout firstRewardLayout;

  @NonNull
  public final ImageView firstRewardIcon;

  @NonNull
  public final TextView firstRewardCountMark;

  @NonNull
  public final TextView firstRewardCountText;

  @NonNull
  public final LinearLayout secondRewardLayout;

  @NonNull
  public final ImageView secondRewardIcon;

  @NonNull
  public final TextView secondRewardCountMark;

  @NonNull
  public final TextView secondRewardCountText;

  @NonNull
  public final TextView totalPriceText;

  @NonNull
  public final ImageView statusMark;

  private LiveSignItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    daySignItemLl = rootView.findViewById(R.id.day_sign_item_ll);
    dayText = rootView.findViewById(R.id.day_text);
    firstRewardLayout = rootView.findViewById(R.id.first_reward_layout);
    firstRewardIcon = rootView.findViewById(R.id.first_reward_icon);
    firstRewardCountMark = rootView.findViewById(R.id.first_reward_count_mark);
    firstRewardCountText = rootView.findViewById(R.id.first_reward_count_text);
    secondRewardLayout = rootView.findViewById(R.id.second_reward_layout);
    secondRewardIcon = rootView.findViewById(R.id.second_reward_icon);
    secondRewardCountMark = rootView.findViewById(R.id.second_reward_count_mark);
    secondRewardCountText = rootView.findViewById(R.id.second_reward_count_text);
    totalPriceText = rootView.findViewById(R.id.total_price_text);
    statusMark = rootView.findViewById(R.id.status_mark);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSignItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSignItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflating against the parent without attaching gives the cell params from its layout_
    // attributes. Attaching is done explicitly when asked and then requires a non-null parent.
    View root = inflater.inflate(R.layout.live_sign_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveSignItemBinding(root);
  }
}
