/*
 * Inflates golden_love_rank_item and holds its rank, name and count texts and its avatar and icon
 * images for one row. The constructor finds all five views under the root right after inflation,
 * so every field is set before the binding reaches a caller. The one-argument inflate supplies no
 * parent and does not attach.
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

/** Binds golden_love_rank_item.xml: one member of the golden love rank. */
public final class GoldenLoveRankItemBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final TextView rankText;

  @NonNull
  public final ImageView avatarImage;

  @NonNull
  public final TextView nameText;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView countText;

  private GoldenLoveRankItemBinding(@NonNull View rootView) {
    this.rootView = rootView;
    rankText = rootView.findViewById(R.id.rank_text);
    avatarImage = rootView.findViewById(R.id.avatar_image);
    nameText = rootView.findViewById(R.id.name_text);
    iconImage = rootView.findViewById(R.id.icon_image);
    countText = rootView.findViewById(R.id.count_text);
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static GoldenLoveRankItemBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater drops the root's layout_ attributes, and the row takes whatever
    // params its eventual container assigns.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static GoldenLoveRankItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.golden_love_rank_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return new GoldenLoveRankItemBinding(root);
  }
}
