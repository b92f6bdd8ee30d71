/*
 * Inflates the game list sheet and binds its LinearLayout root, the close image and the games'
 * RecyclerView, each looked up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the room game list sheet (live_game_list): its close button and the games' grid. */
public final class LiveGameListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final RecyclerView gameRecyclerView;

  private LiveGameListBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.close = rootView.findViewById(R.id.close);
    this.gameRecyclerView = rootView.findViewById(R.id.game_recycler_view);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.live_game_list, parent, false);
    // A null parent is tolerated here: with attachToParent true and no parent, the root is
    // returned detached rather than throwing.
    if (attachToParent && parent != null) {
      parent.addView(root);
    }
    return new LiveGameListBinding((LinearLayout) root);
  }
}
