/*
 * Inflates the moment input layout and gives typed access to its LinearLayout root and its six
 * child views. inflate is the only way in: it creates the root, adds it to the parent when asked,
 * and the private constructor then looks each child up once by id below that root. getRoot returns
 * the same LinearLayout the fields were found under.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ixradex.feature.moment.display.view.CommonUseEmojiView;
import com.ixradex.feature.moment.display.view.input.MomentEditText;
import com.pelvinix.ixradex.R;

/** Holds the views of R.layout.moment_input_view: the common emoji row, the text row and the emoji panel. */
public final class MomentInputViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;
  @NonNull
  public final CommonUseEmojiView commonEmojiView;
  @NonNull
  public final ImageView avatarView;
  @NonNull
  public final MomentEditText editText;
  @NonNull
  public final ImageView emojiButton;
  @NonNull
  public final TextView sendButton;
  @NonNull
  public final FrameLayout emojiContainer;

  /**
   * Each field is found by searching the root's subtree by id, once, at construction.
   */
  private MomentInputViewBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    commonEmojiView = rootView.findViewById(R.id.commonEmojiView);
    avatarView = rootView.findViewById(R.id.avatarView);
    editText = rootView.findViewById(R.id.editText);
    emojiButton = rootView.findViewById(R.id.emojiButton);
    sendButton = rootView.findViewById(R.id.sendButton);
    emojiContainer = rootView.findViewById(R.id.emojiContainer);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentInputViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build layout params from parent
    // while the add is left to the next step; the cast below needs the layout's root to be a
    // LinearLayout.
    View root = inflater.inflate(R.layout.moment_input_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new MomentInputViewBinding((LinearLayout) root);
  }
}
