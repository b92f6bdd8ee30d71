/*
 * Inflates member_search_message_btn, can add it to a parent, and wraps the ConstraintLayout root
 * together with its single text view so callers reach both through the ViewBinding contract.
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
 * Views of member_search_message_btn: the message button's text (MemberSearchMessageBtn).
 */
public final class MemberSearchMessageBtnBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatText;

  private MemberSearchMessageBtnBinding(@NonNull ConstraintLayout rootView, @NonNull TextView chatText) {
    this.rootView = rootView;
    this.chatText = chatText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MemberSearchMessageBtnBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: it delegates with a null parent and no attach, so it never reaches
    // parent.addView.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MemberSearchMessageBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Passing parent while forcing false lets the inflater take layout params from parent without
    // adding the view; the add happens below, so the view returned here is always the inflated
    // root and never parent.
    View root = inflater.inflate(R.layout.member_search_message_btn, parent, false);
    // Precondition: a true attachToParent needs a non-null parent, or addView throws a
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout root to be a ConstraintLayout, or a ClassCastException is
    // thrown.
    return new MemberSearchMessageBtnBinding((ConstraintLayout) root,
        (TextView) root.findViewById(R.id.chat_text));
  }
}
