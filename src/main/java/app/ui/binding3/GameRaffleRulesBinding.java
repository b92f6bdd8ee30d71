/*
 * Inflates the raffle rules layout and holds its close button and rules text, which are looked up
 * by id once the root is inflated.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binds game_raffle_rules.xml: the raffle's rules. */
public final class GameRaffleRulesBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView btnClose;

  @NonNull
  public final TextView tvRules;

  /**
   * Two lookups under the root; either id missing from the layout leaves that field null.
   */
  private GameRaffleRulesBinding(@NonNull View rootView) {
    this.rootView = rootView;
    btnClose = rootView.findViewById(R.id.btn_close);
    tvRules = rootView.findViewById(R.id.tv_rules);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GameRaffleRulesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GameRaffleRulesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated against the parent for its layout params, but attached only by the addView below
    // when asked.
    View root = inflater.inflate(R.layout.game_raffle_rules, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GameRaffleRulesBinding(root);
  }
}
