package databinding;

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

/**
 * Views of add_friend_confirm: the add-friend confirm dialog (AddFriendConfirmDialogFragment), under the
 * one-letter names it reads them by.
 */
public final class AddFriendConfirmBinding implements ViewBinding {
  @NonNull private final LinearLayout rootView;
  /** Close. */ @NonNull public final TextView h;
  /** Title and text. */ @NonNull public final TextView A, i;
  /** Avatars and their garlands, left and right. */ @NonNull public final ImageView d, c, f, e;
  /** Nicknames, left and right. */ @NonNull public final TextView o, q;
  /** The gift row: its price and icon. */ @NonNull public final LinearLayout l; @NonNull public final TextView m; @NonNull public final ImageView n;
  /** The check state: its text and the apply button. */ @NonNull public final LinearLayout s; @NonNull public final TextView t, u;
  /** The apply state: its countdown and text. */ @NonNull public final LinearLayout y; @NonNull public final TextView w, x;
  /** The wait state: its text, reject and agree. */ @NonNull public final LinearLayout r; @NonNull public final TextView B, p, b;

  private AddFriendConfirmBinding(@NonNull LinearLayout root) {
    rootView = root;
    h = root.findViewById(R.id.add_friend_close);
    A = root.findViewById(R.id.add_friend_title);
    i = root.findViewById(R.id.add_friend_desc);
    d = root.findViewById(R.id.add_friend_left_avatar);
    c = root.findViewById(R.id.add_friend_left_garland);
    f = root.findViewById(R.id.add_friend_right_avatar);
    e = root.findViewById(R.id.add_friend_right_garland);
    o = root.findViewById(R.id.add_friend_left_name);
    q = root.findViewById(R.id.add_friend_right_name);
    l = root.findViewById(R.id.add_friend_gift_layout);
    m = root.findViewById(R.id.add_friend_gift_price);
    n = root.findViewById(R.id.add_friend_gift_icon);
    s = root.findViewById(R.id.add_friend_check_layout);
    t = root.findViewById(R.id.add_friend_check_text);
    u = root.findViewById(R.id.add_friend_apply);
    y = root.findViewById(R.id.add_friend_apply_layout);
    w = root.findViewById(R.id.add_friend_apply_time);
    x = root.findViewById(R.id.add_friend_apply_text);
    r = root.findViewById(R.id.add_friend_wait_layout);
    B = root.findViewById(R.id.add_friend_wait_text);
    p = root.findViewById(R.id.add_friend_reject);
    b = root.findViewById(R.id.add_friend_agree);
  }

  @Override @NonNull public LinearLayout getRoot() { return rootView; }

  @NonNull
  public static AddFriendConfirmBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.add_friend_confirm, parent, false);
    if (attachToParent) parent.addView(root);
    return new AddFriendConfirmBinding((LinearLayout) root);
  }
}
