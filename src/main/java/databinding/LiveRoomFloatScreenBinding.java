/*
 * Inflates live_room_float_screen, a LinearLayout holding a CalteDexPlayView and a
 * CalteDexTreasurePlayView, and resolves both by id once in the constructor. The two players are
 * different view classes, so each is driven through its own typed field.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.ixradex.feature.live.room.caltedex.view.CalteDexPlayView;
import com.ixradex.feature.live.room.caltedex.view.CalteDexTreasurePlayView;
import com.pelvinix.ixradex.R;

/**
 * Views of live_room_float_screen: the two float screen players (LiveRoomCalteDexFragment).
 */
public final class LiveRoomFloatScreenBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CalteDexPlayView calteDexView;

  @NonNull
  public final CalteDexTreasurePlayView trChestCalteDexView;

  private LiveRoomFloatScreenBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.calteDexView = rootView.findViewById(R.id.calte_dex_view);
    this.trChestCalteDexView = rootView.findViewById(R.id.tr_chest_calte_dex_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveRoomFloatScreenBinding inflate(@NonNull LayoutInflater inflater) {
    // Parentless form: the root's own layout_ attributes are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveRoomFloatScreenBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation. parent must be non-null when attaching, and the root must be a
    // LinearLayout for the cast below.
    View root = inflater.inflate(R.layout.live_room_float_screen, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveRoomFloatScreenBinding((LinearLayout) root);
  }
}
