package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** A selectable report category row (layout item_select): its marker and its name. */
public final class ItemSelectBinding implements ViewBinding {
  public final LinearLayout root;
  public final View selectorView;
  public final TextView nameText;
  /** The live list's row reads the same two views under these names. */
  public final View selectIndicator;
  public final TextView categoryText;

  private ItemSelectBinding(LinearLayout root) {
    this.root = root;
    this.selectorView = root.findViewById(R.id.selectorView);
    this.nameText = root.findViewById(R.id.nameText);
    this.selectIndicator = selectorView;
    this.categoryText = nameText;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static ItemSelectBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_select, parent, attachToParent);
    return new ItemSelectBinding((LinearLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
