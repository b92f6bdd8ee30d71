/*
 * Binds the settlement sheet: inflate builds the layout, the constructor looks up the close icon,
 * the close text and the list by id under the LinearLayout root, and getRoot returns that root.
 */
package settlebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** ViewBinding of the angel-7 stage's settlement sheet (settlement). */
public final class SettlementBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView closeIcon;

  @NonNull
  public final TextView closeText;

  @NonNull
  public final RecyclerView settlementList;

  private SettlementBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
    this.closeIcon = rootView.findViewById(R.id.settlement_close_icon);
    this.closeText = rootView.findViewById(R.id.settlement_close_text);
    this.settlementList = rootView.findViewById(R.id.settlement_list);
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettlementBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still takes the layout params from parent, and the attach
    // happens in the explicit addView below; passing attachToParent true with a null parent
    // throws.
    View root = inflater.inflate(R.layout.settlement, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The cast requires the layout's root to be a LinearLayout.
    return new SettlementBinding((LinearLayout) root);
  }
}
