/*
 * Wraps one contribution_item row: a rank text, an avatar image, a nickname text and a
 * contribution value text. Each is looked up once, so a row can be filled without searching its
 * tree.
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

/** ViewBinding of one row of the contribution rank (contribution_item). */
public final class ContributionItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView rank;

  @NonNull
  public final ImageView avatar;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView contribution;

  private ContributionItemBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.rank = rootView.findViewById(R.id.contribution_item_rank);
    this.avatar = rootView.findViewById(R.id.contribution_item_avatar);
    this.nickname = rootView.findViewById(R.id.contribution_item_nickname);
    // The contribution field reads the contribution_item_value id. The field and id names differ,
    // so search by the id when editing the XML.
    this.contribution = rootView.findViewById(R.id.contribution_item_value);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ContributionItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When these rows are used in a RecyclerView, attachToParent must be false, since RecyclerView
    // adds item views itself.
    View root = inflater.inflate(R.layout.contribution_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new ContributionItemBinding((LinearLayout) root);
  }
}
