/*
 * Inflates member_search_say_hi_btn, can add it to a parent, and keeps the ConstraintLayout root
 * with its one text view so callers use both through ViewBinding.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/**
 * Views of member_search_say_hi_btn: the say-hi button's text (MemberSearchSayHiBtn).
 */
public final class MemberSearchSayHiBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView hiText;

  private MemberSearchSayHiBtnBinding(@NonNull ConstraintLayout rootView, @NonNull TextView hiText) {
    this.rootView = rootView;
    this.hiText = hiText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberSearchSayHiBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with a null parent and no attach, so addView is never
    // called.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberSearchSayHiBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Parent only supplies layout params here; the view is added separately below, so root is
    // always the inflated layout rather than parent.
    View root = inflater.inflate(R.layout.member_search_say_hi_btn, parent, false);
    // When this is true, parent must not be null, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    // Fails with a ClassCastException if the layout root is not a ConstraintLayout.
    return new MemberSearchSayHiBtnBinding((ConstraintLayout) root,
        (TextView) root.findViewById(R.id.hi_text));
  }
}
