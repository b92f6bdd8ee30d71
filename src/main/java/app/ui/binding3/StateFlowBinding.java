/*
 * Binds a layout whose root is a StateConstraintLayout holding an image, a flow layout of labels
 * and several text views. inflate builds LayoutIds.stateFlow, optionally attaches it to parent,
 * then calls bind. bind finds eight children by id in a fixed order and casts the root only when
 * it builds the binding. A missing child stops binding at the first absent id with a
 * NullPointerException carrying that view's resource name.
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
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.BaseFlowLayout;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.res3.Ids;
import app.resources.LayoutIds;

public final class StateFlowBinding implements ViewBinding {
  @NonNull
  public final StateConstraintLayout rootView;

  @NonNull
  public final UikitImageView imageView;

  /**
   * A child found by Ids.flowItemLayout, so it is a separate view from rootView even though both
   * are StateConstraintLayout.
   */
  @NonNull
  public final StateConstraintLayout flowItemLayout;

  @NonNull
  public final BaseFlowLayout flowLabelLayout;

  @NonNull
  public final ImageView flowLabelNewIconImageView;

  @NonNull
  public final TextView flowLabelTextView;

  @NonNull
  public final TextView flowLabelToolTipTextView;

  @NonNull
  public final TextView flowContentTextView;

  @NonNull
  public final TextView flowPriceTextView;

  /**
   * Several parameters share the TextView type, so bind must pass them in exactly this order;
   * swapping two still compiles.
   */
  public StateFlowBinding(@NonNull StateConstraintLayout rootView,
      @NonNull UikitImageView imageView,
      @NonNull StateConstraintLayout flowItemLayout, @NonNull BaseFlowLayout flowLabelLayout,
      @NonNull ImageView flowLabelNewIconImageView, @NonNull TextView flowLabelTextView,
      @NonNull TextView flowLabelToolTipTextView, @NonNull TextView flowContentTextView,
      @NonNull TextView flowPriceTextView) {
    this.rootView = rootView;
    this.imageView = imageView;
    this.flowItemLayout = flowItemLayout;
    this.flowLabelLayout = flowLabelLayout;
    this.flowLabelNewIconImageView = flowLabelNewIconImageView;
    this.flowLabelTextView = flowLabelTextView;
    this.flowLabelToolTipTextView = flowLabelToolTipTextView;
    this.flowContentTextView = flowContentTextView;
    this.flowPriceTextView = flowPriceTextView;
  }

  @Override
  @NonNull
  public StateConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static StateFlowBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view the inflated layout, and parent, if given, only shapes
    // its layout params. addView then attaches it, which needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(LayoutIds.stateFlow, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after attaching, so if a child is missing the exception leaves root already added
    // to parent.
    return bind(root);
  }

  @NonNull
  public static StateFlowBinding bind(@NonNull View rootView) {
    // id is set before each lookup so that a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = Ids.imageView;
      // findChildViewById searches rootView's children and returns null when no view has the id. A
      // view of another class under this id throws ClassCastException on assignment instead.
      UikitImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = Ids.flowItemLayout;
      StateConstraintLayout flowItemLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowItemLayout == null) {
        break missingId;
      }

      id = Ids.flowLabelLayout;
      BaseFlowLayout flowLabelLayout = ViewBindings.findChildViewById(rootView, id);
      if (flowLabelLayout == null) {
        break missingId;
      }

      id = Ids.flowLabelNewIconImageView;
      ImageView flowLabelNewIconImageView = ViewBindings.findChildViewById(rootView, id);
      if (flowLabelNewIconImageView == null) {
        break missingId;
      }

      id = Ids.flowLabelTextView;
      TextView flowLabelTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowLabelTextView == null) {
        break missingId;
      }

      id = Ids.flowLabelToolTipTextView;
      TextView flowLabelToolTipTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowLabelToolTipTextView == null) {
        break missingId;
      }

      id = Ids.flowContentTextView;
      TextView flowContentTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowContentTextView == null) {
        break missingId;
      }

      id = Ids.flowPriceTextView;
      TextView flowPriceTextView = ViewBindings.findChildViewById(rootView, id);
      if (flowPriceTextView == null) {
        break missingId;
      }

      // The root cast is done last, so a root that is not a StateConstraintLayout shows up as a
      // ClassCastException only after all eight lookups succeed.
      return new StateFlowBinding((StateConstraintLayout) rootView, imageView, flowItemLayout,
          flowLabelLayout, flowLabelNewIconImageView, flowLabelTextView, flowLabelToolTipTextView,
          flowContentTextView, flowPriceTextView);
    }
    // Reachable only by break, with id still holding the failed lookup's id, for example
    // Ids.flowLabelTextView when that text view is absent. getResourceName turns it into the full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
