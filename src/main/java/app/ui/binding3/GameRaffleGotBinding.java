/*
 * Inflates the raffle prize layout and holds its close button, title, icon, content and
 * description texts, and the action button with its label, each found by id once in the
 * constructor.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds game_raffle_got.xml: the raffle prize a member got. */
public final class GameRaffleGotBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvDesc;

  @NonNull
  public final FrameLayout btnAction;

  @NonNull
  public final TextView tvAction;

  /**
   * The ids are those of game_raffle_got; an id the layout lacks leaves its field null.
   */
  private GameRaffleGotBinding(@NonNull View rootView) {
    this.rootView = rootView;
    btnClose = rootView.findViewById(R.id.btn_close);
    tvTitle = rootView.findViewById(R.id.tv_title);
    ivIcon = rootView.findViewById(R.id.iv_icon);
    tvContent = rootView.findViewById(R.id.tv_content);
    tvDesc = rootView.findViewById(R.id.tv_desc);
    btnAction = rootView.findViewById(R.id.btn_action);
    tvAction = rootView.findViewById(R.id.tv_action);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GameRaffleGotBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, for callers that add the root themselves.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameRaffleGotBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent only supplies layout params here; the root joins it through addView when
    // attachToParent is true, so a null parent in that case throws NullPointerException.
    View root = inflater.inflate(R.layout.game_raffle_got, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GameRaffleGotBinding(root);
  }
}
