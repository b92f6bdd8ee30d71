/*
 * Inflates live_sign_dialog and caches the close icon, the remaining-days text, the day list, the
 * golden love block with its avatar and nickname, and the claim text. The private constructor
 * resolves all seven views once the tree exists, and callers then fill the list and texts through
 * the public fields. The one-argument inflate passes no parent and never attaches.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds live_sign_dialog.xml: the day sign-in dialog. */
public final class LiveSignDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView daySignClose;

  @NonNull
  public final TextView daySignRemainDaysTv;

  /**
   * The RecyclerView is only located here; no layout manager or adapter is set by this binding.
   */
  @NonNull
  public final RecyclerView daySignRv;

  @NonNull
  public final LinearLayout daySignGoldenLove;

  @NonNull
  public final ImageView daySignGoldenLoveAvatar;

  @NonNull
  public final TextView daySignGoldenLoveNickname;

  @NonNull
  public final TextView daySignClaimTv;

  private LiveSignDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    daySignClose = rootView.findViewById(R.id.day_sign_close);
    daySignRemainDaysTv = rootView.findViewById(R.id.day_sign_remain_days_tv);
    daySignRv = rootView.findViewById(R.id.day_sign_rv);
    daySignGoldenLove = rootView.findViewById(R.id.day_sign_golden_love);
    daySignGoldenLoveAvatar = rootView.findViewById(R.id.day_sign_golden_love_avatar);
    daySignGoldenLoveNickname = rootView.findViewById(R.id.day_sign_golden_love_nickname);
    daySignClaimTv = rootView.findViewById(R.id.day_sign_claim_tv);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveSignDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveSignDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A parent, when given, shapes the root's layout params even though attaching is left to the
    // explicit addView below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.live_sign_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveSignDialogBinding(root);
  }
}
