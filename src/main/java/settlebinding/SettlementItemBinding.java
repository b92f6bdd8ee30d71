/*
 * Binds one settlement row: inflate builds settlement_item under a FrameLayout root, and the
 * constructor resolves each view by id once, so a list adapter can fill the row without further
 * lookups. The views form three sets: the background and rank, the host's avatar, angel icon,
 * nickname and score, and the MVP layout with its icon, avatar, nickname and score.
 */
package settlebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of one host row of the settlement (settlement_item). */
public final class SettlementItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView bgImage;

  @NonNull
  public final ImageView rankIconView;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final ImageView hostAvatarView;

  @NonNull
  public final ImageView hostAngelIconView;

  @NonNull
  public final TextView hostNicknameText;

  @NonNull
  public final TextView hostScoreText;

  @NonNull
  public final LinearLayout mvpLayout;

  @NonNull
  public final ImageView mvpIconView;

  @NonNull
  public final ImageView mvpAvatarView;

  @NonNull
  public final TextView mvpNicknameText;

  @NonNull
  public final TextView mvpScoreText;

  private SettlementItemBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
    this.bgImage = rootView.findViewById(R.id.settlement_item_bg);
    this.rankIconView = rootView.findViewById(R.id.settlement_item_rank_icon);
    this.rankText = rootView.findViewById(R.id.settlement_item_rank);
    this.hostAvatarView = rootView.findViewById(R.id.settlement_item_host_avatar);
    this.hostAngelIconView = rootView.findViewById(R.id.settlement_item_host_angel_icon);
    this.hostNicknameText = rootView.findViewById(R.id.settlement_item_host_nickname);
    this.hostScoreText = rootView.findViewById(R.id.settlement_item_host_score);
    this.mvpLayout = rootView.findViewById(R.id.settlement_item_mvp);
    this.mvpIconView = rootView.findViewById(R.id.settlement_item_mvp_icon);
    this.mvpAvatarView = rootView.findViewById(R.id.settlement_item_mvp_avatar);
    this.mvpNicknameText = rootView.findViewById(R.id.settlement_item_mvp_nickname);
    this.mvpScoreText = rootView.findViewById(R.id.settlement_item_mvp_score);
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettlementItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching keeps parent's layout params, and the attach happens in the
    // addView below; attachToParent true with a null parent throws.
    View root = inflater.inflate(R.layout.settlement_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the row layout's root to be a FrameLayout.
    return new SettlementItemBinding((FrameLayout) root);
  }
}
