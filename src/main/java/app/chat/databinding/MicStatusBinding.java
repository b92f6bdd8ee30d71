/*
 * Holds one inflated live_room_input_button used as the mic switch. Only the icon view is looked
 * up, once, in the private constructor, and inflate() is the only way to create the binding.
 */
package app.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of a live room input button (live_room_input_button): the mic switch button's icon. */
public final class MicStatusBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView iconView;

  private MicStatusBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.iconView = rootView.findViewById(R.id.item_type_normal);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MicStatusBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A root that was not attached takes the parent's layout params. It is added by hand only when
    // attachToParent is true and a parent was given; otherwise the caller attaches it later.
    View root = inflater.inflate(R.layout.live_room_input_button, parent, false);
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new MicStatusBinding((FrameLayout) root);
  }
}
