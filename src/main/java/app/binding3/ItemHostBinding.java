/*
 * Inflates item_host and keeps its ConstraintLayout root plus six child views, each looked up by
 * id once in the private constructor. Callers go through inflate, which inflates detached, decides
 * whether to attach, and casts the root.
 */
package app.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.pelvinix.ixradex.R;

/**
 * Views of item_host: a host row of the invite-a-host page (HostListAdapter).
 */
public final class ItemHostBinding implements ViewBinding {
  @NonNull private final ConstraintLayout rootView;
  @NonNull public final UikitAvatarView avatarView;
  @NonNull public final TextView nicknameText;
  @NonNull public final LinearLayout sexLayout;
  @NonNull public final ImageView sexIcon;
  @NonNull public final TextView ageText;
  @NonNull public final TextView inviteText;

  private ItemHostBinding(@NonNull ConstraintLayout root) {
    this.rootView = root;
    this.avatarView = root.findViewById(R.id.avatar_view);
    this.nicknameText = root.findViewById(R.id.nickname_text);
    this.sexLayout = root.findViewById(R.id.sex_layout);
    this.sexIcon = root.findViewById(R.id.sex_icon);
    this.ageText = root.findViewById(R.id.age_text);
    this.inviteText = root.findViewById(R.id.invite_text);
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHostBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached, so parent only lends its layout params.
    View root = inflater.inflate(R.layout.item_host, parent, false);
    // A null parent is tolerated: the root is then returned unattached even when attachToParent is
    // true.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // Throws ClassCastException if the layout's root is not a ConstraintLayout.
    return new ItemHostBinding((ConstraintLayout) root);
  }
}
