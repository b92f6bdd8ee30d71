/*
 * Inflates the treasure box layout with no parent and finds its icon, badge and countdown by id,
 * handing them to the caller as one object with the FrameLayout root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/**
 * Views of live_treasure_box: the chest icon, its count badge and countdown (LiveTreasureBoxFragment).
 */
public final class LiveTreasureBoxBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView chestIcon;

  @NonNull
  public final TextView badgeCount;

  @NonNull
  public final TextView countDown;

  private LiveTreasureBoxBinding(@NonNull FrameLayout rootView, @NonNull ImageView chestIcon,
      @NonNull TextView badgeCount, @NonNull TextView countDown) {
    this.rootView = rootView;
    this.chestIcon = chestIcon;
    this.badgeCount = badgeCount;
    this.countDown = countDown;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveTreasureBoxBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes are not turned into layout params; the
    // container the root is later added to supplies them.
    View root = inflater.inflate(R.layout.live_treasure_box, null, false);
    // The root must be a FrameLayout or the cast throws, and an id the layout lacks leaves its
    // field null.
    return new LiveTreasureBoxBinding((FrameLayout) root, root.findViewById(R.id.chest_icon),
        root.findViewById(R.id.badge_count), root.findViewById(R.id.count_down));
  }
}
