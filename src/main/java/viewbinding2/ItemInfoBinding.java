/*
 * Holds typed references to the views of one info item: bind looks up three ImageViews and four
 * TextViews by id beneath a given root, checks them one by one in a fixed order, and passes them
 * with that root to the constructor. The resulting object keeps no other state, and getRoot
 * returns the same root that was bound. ProfileDetailBinding calls bind on subtrees that already
 * exist, so the root must be a ConstraintLayout that contains every required id.
 */
package viewbinding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.ViewIds;

public final class ItemInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivFirst;

  @NonNull
  public final ImageView ivSecond;

  @NonNull
  public final ImageView ivThird;

  @NonNull
  public final TextView tvFirst;

  @NonNull
  public final TextView tvSecond;

  @NonNull
  public final TextView tvThird;

  @NonNull
  public final TextView tvFourth;

  public ItemInfoBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivFirst,
      @NonNull ImageView ivSecond, @NonNull ImageView ivThird, @NonNull TextView tvFirst,
      @NonNull TextView tvSecond, @NonNull TextView tvThird, @NonNull TextView tvFourth) {
    // The constructor only stores references and checks nothing, so a direct caller must supply
    // every view itself.
    this.rootView = rootView;
    this.ivFirst = ivFirst;
    this.ivSecond = ivSecond;
    this.ivThird = ivThird;
    this.tvFirst = tvFirst;
    this.tvSecond = tvSecond;
    this.tvThird = tvThird;
    this.tvFourth = tvFourth;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemInfoBinding bind(@NonNull View rootView) {
    // Stops at the first required view that is missing and reports its id.
    int id;
    // Each failed lookup breaks out of this labelled block, skipping the return and landing on the
    // throw. The label and the later String share a name, which Java allows because labels have
    // their own namespace.
    missingId: {
      id = ViewIds.ivFirst;
      ImageView ivFirst = ViewBindings.findChildViewById(rootView, id);
      if (ivFirst == null) {
        break missingId;
      }

      id = ViewIds.ivIcon4;
      ImageView ivSecond = ViewBindings.findChildViewById(rootView, id);
      if (ivSecond == null) {
        break missingId;
      }

      id = ViewIds.ivThird;
      ImageView ivThird = ViewBindings.findChildViewById(rootView, id);
      if (ivThird == null) {
        break missingId;
      }

      id = ViewIds.tvFirst;
      TextView tvFirst = ViewBindings.findChildViewById(rootView, id);
      if (tvFirst == null) {
        break missingId;
      }

      id = ViewIds.tvSecond;
      TextView tvSecond = ViewBindings.findChildViewById(rootView, id);
      if (tvSecond == null) {
        break missingId;
      }

      id = ViewIds.tvThird;
      TextView tvThird = ViewBindings.findChildViewById(rootView, id);
      if (tvThird == null) {
        break missingId;
      }

      id = ViewIds.tvFourth;
      TextView tvFourth = ViewBindings.findChildViewById(rootView, id);
      if (tvFourth == null) {
        break missingId;
      }

      // The cast throws ClassCastException if rootView is not a ConstraintLayout, even when all
      // seven children were found.
      return new ItemInfoBinding((ConstraintLayout) rootView, ivFirst, ivSecond, ivThird, tvFirst,
          tvSecond, tvThird, tvFourth);
    }
    // This line is reached only through a break, so id still holds the failed lookup, and
    // getResourceName turns it into a readable resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
