/*
 * Inflates the live room's top bar into a LinearLayout root and keeps nine child views: the
 * avatar, the name and id texts, and the text buttons beside them, plus one FrameLayout container.
 * The static inflate builds and optionally attaches the tree, then the private constructor looks
 * up every view once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;
import com.pelvinix.ixradex.R;

/** ViewBinding of the live room's top bar (live_room_top): the presenter, follow, members, share, shrink and exit. */
public final class LiveRoomTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final UikitConstraintAvatarView avatar;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final TextView idText;

  @NonNull
  public final TextView followBt;

  @NonNull
  public final FrameLayout singleTeamBtnContainer;

  @NonNull
  public final TextView memberCountBt;

  @NonNull
  public final TextView roomTopShareBt;

  @NonNull
  public final TextView roomTopPipBt;

  @NonNull
  public final TextView exitBt;

  /**
   * Every lookup happens once, here; later reads are plain field accesses, and an id missing from
   * the tree leaves its field null.
   */
  private LiveRoomTopBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.avatar = rootView.findViewById(R.id.avatar);
    this.nameText = rootView.findViewById(R.id.name_text);
    this.idText = rootView.findViewById(R.id.id_text);
    this.followBt = rootView.findViewById(R.id.follow_bt);
    // This is the only container field; the binding adds nothing to it.
    this.singleTeamBtnContainer = rootView.findViewById(R.id.singleTeamBtnContainer);
    this.memberCountBt = rootView.findViewById(R.id.member_count_bt);
    this.roomTopShareBt = rootView.findViewById(R.id.room_top_share_bt);
    this.roomTopPipBt = rootView.findViewById(R.id.room_top_pip_bt);
    this.exitBt = rootView.findViewById(R.id.exit_bt);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomTopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so it can supply LayoutParams; attaching is done separately below,
    // so the returned view is always the layout's root.
    View root = inflater.inflate(R.layout.live_room_top, parent, false);
    // Skipped for a null parent, so the flag alone cannot cause an addView on null.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // Throws ClassCastException unless the layout's root is a LinearLayout.
    return new LiveRoomTopBinding((LinearLayout) root);
  }
}
