/*
 * Inflates share_member_dialog and exposes the close icon, avatar image, nickname text and send
 * text as fields. The private constructor resolves each of them once by id, after an inflate
 * overload has built the tree and may have attached it.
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

/** Binds share_member_dialog.xml: sending the room to the host's friend. */
public final class ShareMemberDialogBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final TextView sendButton;

  /**
   * The root is kept as a plain View, so no cast is made and any root view class is accepted.
   */
  private ShareMemberDialogBinding(@NonNull View rootView) {
    this.rootView = rootView;
    closeButton = rootView.findViewById(R.id.close_button);
    avatarImage = rootView.findViewById(R.id.avatar_image);
    nicknameText = rootView.findViewById(R.id.nickname_text);
    sendButton = rootView.findViewById(R.id.send_button);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ShareMemberDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ShareMemberDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // A parent passed with attachToParent false only supplies layout params. Passing true requires
    // a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.share_member_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ShareMemberDialogBinding(root);
  }
}
