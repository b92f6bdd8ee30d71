/*
 * Inflates live_game_raffle and caches the title image, progress bar, recycler view and the
 * content and footer layouts. All lookups happen in the private constructor once inflation has
 * produced the tree, and the two static inflate methods are the only way to get an instance.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds live_game_raffle.xml: the game's raffle progress. */
public final class LiveGameRaffleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView gameRaffleTitleIv;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private LiveGameRaffleBinding(@NonNull View rootView) {
    this.rootView = rootView;
    contentLayout = rootView.findViewById(R.id.content_layout);
    gameRaffleTitleIv = rootView.findViewById(R.id.game_raffle_title_iv);
    progressBar = rootView.findViewById(R.id.progress_bar);
    footerLayout = rootView.findViewById(R.id.footer_layout);
    recyclerView = rootView.findViewById(R.id.recycler_view);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LiveGameRaffleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LiveGameRaffleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only so the root gets params built from its layout_ attributes.
    // attachToParent is applied afterwards through addView, so a true flag requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.live_game_raffle, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new LiveGameRaffleBinding(root);
  }
}
