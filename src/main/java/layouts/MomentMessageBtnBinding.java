/*
 * Gives typed access to moment_message_btn: a FrameLayout root holding one label. inflate hands
 * the new tree to bind, which looks up the label and refuses to build the binding without it. bind
 * works on any tree whose root is a FrameLayout.
 */
package layouts;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.moment_message_btn: the button's frame and its label. */
public final class MomentMessageBtnBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView chatText;

  private MomentMessageBtnBinding(@NonNull FrameLayout rootView, @NonNull TextView chatText) {
    this.rootView = rootView;
    this.chatText = chatText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentMessageBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Not attaching during inflation keeps the returned view the layout root, as bind's cast
    // needs. A true attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.moment_message_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentMessageBtnBinding bind(@NonNull View rootView) {
    TextView chatText = rootView.findViewById(R.id.chat_text);
    // A layout lacking chat_text stops here with that id's resource name in the message.
    if (chatText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.chat_text)));
    }
    return new MomentMessageBtnBinding((FrameLayout) rootView, chatText);
  }
}
