/*
 * Holds a found member's row: avatar, nickname, member id, two status tags, medal list, say-hi and
 * message buttons, and a divider. Both inflate overloads build item_member_search without
 * attaching it, and the three-argument one can add the root to parent. That overload then resolves
 * every child by id, casts each to its field's type and passes all ten references to the
 * constructor, which only stores them. The one-argument overload passes no parent, so the root
 * gets no parent-generated layout params.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cynovo.ixradex.feature.member.search.view.MemberSearchMessageBtn;
import com.cynovo.ixradex.feature.member.search.view.MemberSearchSayHiBtn;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.pelvinix.ixradex.R;

/**
 * Views of item_member_search: a found member's row (MemberSearchAdapter).
 */
public final class ItemMemberSearchBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final UikitAvatarView avatarView;

  @NonNull
  public final TextView tvNickname;

  @NonNull
  public final TextView tvMemberId;

  @NonNull
  public final TextView newMemberTag;

  @NonNull
  public final TextView activeTag;

  @NonNull
  public final RecyclerView rvMedals;

  @NonNull
  public final MemberSearchSayHiBtn btnSayHi;

  @NonNull
  public final MemberSearchMessageBtn btnMessage;

  @NonNull
  public final View divider;

  /**
   * Performs no lookups; each field holds exactly the view inflate passed, with rootView as the
   * ConstraintLayout root.
   */
  private ItemMemberSearchBinding(@NonNull ConstraintLayout rootView, @NonNull UikitAvatarView avatarView, @NonNull TextView tvNickname, @NonNull TextView tvMemberId, @NonNull TextView newMemberTag, @NonNull TextView activeTag, @NonNull RecyclerView rvMedals, @NonNull MemberSearchSayHiBtn btnSayHi, @NonNull MemberSearchMessageBtn btnMessage, @NonNull View divider) {
    this.rootView = rootView;
    this.avatarView = avatarView;
    this.tvNickname = tvNickname;
    this.tvMemberId = tvMemberId;
    this.newMemberTag = newMemberTag;
    this.activeTag = activeTag;
    this.rvMedals = rvMedals;
    this.btnSayHi = btnSayHi;
    this.btnMessage = btnMessage;
    this.divider = divider;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMemberSearchBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with null and false, so the returned row is unattached and the caller must add it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMemberSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflation stays detached even when attaching, so the root is added below with
    // parent-generated layout params already set.
    View root = inflater.inflate(R.layout.item_member_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The casts need item_member_search's root to be a ConstraintLayout, and btn_say_hi and
    // btn_message to be the custom button classes. A mismatched type throws ClassCastException,
    // while a missing id yields null.
    return new ItemMemberSearchBinding((ConstraintLayout) root,
        (UikitAvatarView) root.findViewById(R.id.avatar_view),
        (TextView) root.findViewById(R.id.tv_nickname),
        (TextView) root.findViewById(R.id.tv_member_id),
        (TextView) root.findViewById(R.id.new_member_tag),
        (TextView) root.findViewById(R.id.active_tag),
        (RecyclerView) root.findViewById(R.id.rv_medals),
        (MemberSearchSayHiBtn) root.findViewById(R.id.btn_say_hi),
        (MemberSearchMessageBtn) root.findViewById(R.id.btn_message),
        (View) root.findViewById(R.id.divider));
  }
}
