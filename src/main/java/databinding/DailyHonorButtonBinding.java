/*
 * Wraps the daily_honor_button layout: a root frame with a gift layout, icon and progress text, a
 * countdown layout and text, and an avatar layout and image. dailyButtonRoot is the root object
 * under a second name, so both fields always point to the same frame.
 */
package databinding;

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

/** ViewBinding of the room's daily honor button (daily_honor_button). */
public final class DailyHonorButtonBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout dailyButtonRoot;

  @NonNull
  public final LinearLayout giftLayout;

  @NonNull
  public final ImageView giftIcon;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final FrameLayout countdownLayout;

  @NonNull
  public final TextView countdownText;

  @NonNull
  public final FrameLayout avatarLayout;

  @NonNull
  public final ImageView avatarImage;

  private DailyHonorButtonBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    // No lookup happens here because the root is reused. Setting visibility or listeners through
    // either field affects the same view.
    this.dailyButtonRoot = rootView;
    this.giftLayout = rootView.findViewById(R.id.daily_button_gift_layout);
    this.giftIcon = rootView.findViewById(R.id.daily_button_gift_icon);
    this.progressText = rootView.findViewById(R.id.daily_button_progress_text);
    this.countdownLayout = rootView.findViewById(R.id.daily_button_countdown_layout);
    this.countdownText = rootView.findViewById(R.id.daily_button_countdown_text);
    this.avatarLayout = rootView.findViewById(R.id.daily_button_avatar_layout);
    // The seven lookups each search the whole tree under the root. A missing id gives a null field
    // despite the NonNull mark.
    this.avatarImage = rootView.findViewById(R.id.daily_button_avatar_image);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DailyHonorButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.daily_honor_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new DailyHonorButtonBinding((FrameLayout) root);
  }
}
