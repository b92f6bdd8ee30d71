/*
 * Inflates the live room input layout once and keeps its six child views in final fields, so
 * callers reach each view without searching the tree again. Creation has one path: the static
 * inflate builds the tree, attaches it if asked, and passes the root to the private constructor,
 * which does all the lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ixradex.feature.live.room.input.view.LiveRoomInputEditView;
import com.pelvinix.ixradex.R;

/** ViewBinding of the live room's input bar (live_room_input): the edit entry and its hint, the buttons, the mask and the edit view. */
public final class LiveRoomInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout editContainer;

  @NonNull
  public final TextView editButton;

  @NonNull
  public final TextView tvEditHint;

  @NonNull
  public final RecyclerView rvInputButtons;

  @NonNull
  public final View inputMask;

  @NonNull
  public final LiveRoomInputEditView inputEditView;

  /**
   * Each lookup runs once, here; an id absent from the inflated tree leaves its field null despite
   * the annotation.
   */
  private LiveRoomInputBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.editContainer = rootView.findViewById(R.id.edit_container);
    this.editButton = rootView.findViewById(R.id.edit_button);
    this.tvEditHint = rootView.findViewById(R.id.tv_edit_hint);
    this.rvInputButtons = rootView.findViewById(R.id.rv_input_buttons);
    this.inputMask = rootView.findViewById(R.id.input_mask);
    this.inputEditView = rootView.findViewById(R.id.input_edit_view);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent create LayoutParams for the root
    // without adding it, so the returned view is always the layout's own root.
    View root = inflater.inflate(R.layout.live_room_input, parent, false);
    // A true flag with a null parent is ignored and the view stays detached.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    // Throws ClassCastException if the layout's root is not a FrameLayout.
    return new LiveRoomInputBinding((FrameLayout) root);
  }
}
