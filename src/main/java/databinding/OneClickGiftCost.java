package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/**
 * ViewBinding of the angel-7 room's stage (fragment_angel7_room_stage): the containers of the top
 * bar, the presenter's video and the six mic videos, which the stage fragment fills by id.
 */
public final class OneClickGiftCost implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private OneClickGiftCost(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static OneClickGiftCost inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_angel7_room_stage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new OneClickGiftCost((LinearLayout) root);
  }
}
