/*
 * Inflates one share-list row and keeps its avatar image and nickname text. The one-argument
 * inflate delegates to the three-argument one, which holds the only inflation path.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds live_share_member_item.xml: one member of the room's share list. */
public final class LiveShareMemberItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  private LiveShareMemberItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    avatar = rootView.findViewById(R.id.avatar);
    nickname = rootView.findViewById(R.id.nickname);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveShareMemberItemBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent, so the row root's layout_ attributes are not turned into LayoutParams and
    // the row is returned detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveShareMemberItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attach is always false here, so the layout's own root comes back and the parent only
    // supplies LayoutParams.
    View root = inflater.inflate(R.layout.live_share_member_item, parent, false);
    // Only the flag is checked: a caller passing true must also pass a non-null parent, because
    // addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveShareMemberItemBinding(root);
  }
}
