/*
 * Wraps the angel7_room_top layout and exposes its tool group, online count text, process setting
 * text and exit icon. inflate creates the tree without attaching it and adds it to the parent only
 * on request. The constructor then looks up each child by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the angel-7 stage's top bar (angel7_room_top): online count, stage setting, exit, process bar container. */
public final class Angel7RoomTopBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout groupTools;

  @NonNull
  public final TextView onlineCountText;

  @NonNull
  public final TextView prilaFenProcessSetting;

  @NonNull
  public final ImageView exitButton;

  private Angel7RoomTopBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    // findViewById yields null if the layout loses one of these ids, so each NonNull field depends
    // on the layout keeping it.
    this.groupTools = rootView.findViewById(R.id.angel7_top_group_tools);
    this.onlineCountText = rootView.findViewById(R.id.angel7_top_online_count);
    this.prilaFenProcessSetting = rootView.findViewById(R.id.angel7_top_process_setting);
    this.exitButton = rootView.findViewById(R.id.angel7_top_exit);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Angel7RoomTopBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false still lets the inflater use parent, when given, to build the root's layout
    // params. Attaching is left to the next step.
    View root = inflater.inflate(R.layout.angel7_room_top, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new Angel7RoomTopBinding((LinearLayout) root);
  }
}
