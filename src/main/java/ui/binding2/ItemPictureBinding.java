/*
 * Binds one picture cell: inflate builds layout item_picture, and the constructor looks up its
 * three child views once, so callers use the fields instead of calling findViewById.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/** A report picture cell (layout item_picture): the picture, its delete button and the add placeholder. */
public final class ItemPictureBinding implements ViewBinding {
  public final FrameLayout root;
  public final ImageView reportItemPictureIv;
  public final View deleteButton;
  public final View addPlaceholder;

  private ItemPictureBinding(FrameLayout root) {
    this.root = root;
    this.reportItemPictureIv = root.findViewById(R.id.reportItemPictureIv);
    this.deleteButton = root.findViewById(R.id.deleteButton);
    this.addPlaceholder = root.findViewById(R.id.addPlaceholder);
  }

  @Override
  public FrameLayout getRoot() {
    return root;
  }

  public static ItemPictureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_picture, parent, attachToParent);
    // When attached, inflate returns the parent, so the cell is taken as its last child; either
    // way the layout's root must be a FrameLayout or the cast throws.
    return new ItemPictureBinding((FrameLayout) (attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : root));
  }
}
