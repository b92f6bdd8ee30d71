/*
 * Gives typed access to moment_say_hi_btn, whose FrameLayout root holds a single label. inflate
 * builds the tree and passes it to bind. bind finds the label, checks it, and wraps both views in
 * the binding.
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

/** Holds the views of R.layout.moment_say_hi_btn: the button's frame and its label. */
public final class MomentSayHiBtnBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView hiText;

  private MomentSayHiBtnBinding(@NonNull FrameLayout rootView, @NonNull TextView hiText) {
    this.rootView = rootView;
    this.hiText = hiText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentSayHiBtnBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The root is inflated unattached so that the value returned is the layout's own FrameLayout.
    // It is then added only when attachToParent is true.
    View root = inflater.inflate(R.layout.moment_say_hi_btn, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentSayHiBtnBinding bind(@NonNull View rootView) {
    TextView hiText = rootView.findViewById(R.id.hi_text);
    // Stops with hi_text's resource name rather than wrapping a missing label.
    if (hiText == null) {
      throw new NullPointerException("Missing required view with ID: "
          .concat(rootView.getResources().getResourceName(R.id.hi_text)));
    }
    return new MomentSayHiBtnBinding((FrameLayout) rootView, hiText);
  }
}
