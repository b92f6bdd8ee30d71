/*
 * Inflates live_invite_c and resolves nine views by id. They are the content container, the close
 * and avatar images, an SVGA living indicator, the member name, the tag list, the info and
 * countdown texts, and the action button. Fields carry an m prefix that the ids lack; for example,
 * mTvMemberName maps to live_invite_c_name.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.pelvinix.ixradex.R;

/** ViewBinding of the recommended-room invite's top dialog (live_invite_c). */
public final class LiveInviteCBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * Typed as ViewGroup, so any layout class under this id satisfies the field.
   */
  @NonNull
  public final ViewGroup mContainer;

  @NonNull
  public final ImageView mIvClose;

  @NonNull
  public final ImageView mIvAvatar;

  @NonNull
  public final UiKitSVGAImageView mIvLiving;

  @NonNull
  public final TextView mTvMemberName;

  @NonNull
  public final RecyclerView mRvTags;

  @NonNull
  public final TextView mTvInfo;

  @NonNull
  public final TextView mTvCountDown;

  @NonNull
  public final TextView mButton;

  private LiveInviteCBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.mContainer = rootView.findViewById(R.id.live_invite_c_container);
    this.mIvClose = rootView.findViewById(R.id.live_invite_c_close);
    this.mIvAvatar = rootView.findViewById(R.id.live_invite_c_avatar);
    this.mIvLiving = rootView.findViewById(R.id.live_invite_c_living);
    this.mTvMemberName = rootView.findViewById(R.id.live_invite_c_name);
    this.mRvTags = rootView.findViewById(R.id.live_invite_c_tags);
    this.mTvInfo = rootView.findViewById(R.id.live_invite_c_info);
    this.mTvCountDown = rootView.findViewById(R.id.live_invite_c_count_down);
    this.mButton = rootView.findViewById(R.id.live_invite_c_button);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveInviteCBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation with a manual attach. parent must be non-null when attachToParent is
    // true, and the root must be a FrameLayout for the cast below.
    View root = inflater.inflate(R.layout.live_invite_c, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveInviteCBinding((FrameLayout) root);
  }
}
