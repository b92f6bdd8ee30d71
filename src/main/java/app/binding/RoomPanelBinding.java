/*
 * Binds a room panel layout, rooted at a ConstraintLayout, to 26 typed child views: four region
 * layouts, an effect player, an input field, a constraint Group, ten icons, a loading view, a
 * footer layout, a list, title and subtitle texts, a state text and three more texts. Two inflate
 * overloads build the tree, the shorter one with no parent, and both hand the root to bind. bind
 * resolves the children by id in a fixed order and constructs the binding only if all of them are
 * present. Otherwise it throws a NullPointerException naming the first missing resource.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.resources.LayoutIds;
import res.ResViewIds;

public final class RoomPanelBinding implements ViewBinding {

  /**
   * The root passed to bind and returned by getRoot. Unlike the other ConstraintLayout fields, it
   * is not found by id.
   */
  public final ConstraintLayout rootLayout;

  public final ConstraintLayout bottomLayout;

  public final ConstraintLayout footerLayout;

  /**
   * A ConstraintLayout Group is itself a View subclass, so it is looked up and held like any other
   * child.
   */
  public final Group contentGroup;

  public final EffectPlayerView effectPlayer;

  public final EditText inputEditText;

  public final ImageView iconImage1;

  /**
   * Declared right after iconImage1, but iconImage10 is the tenth icon both in the constructor and
   * in the lookups in bind.
   */
  public final ImageView iconImage10;

  public final ImageView iconImage2;

  public final ImageView iconImage3;

  public final ImageView iconImage4;

  public final ImageView iconImage5;

  public final ImageView iconImage6;

  public final ImageView iconImage7;

  public final ImageView iconImage8;

  public final ImageView iconImage9;

  public final UiKitLoadingView loadingView;

  public final ConstraintLayout middleLayout;

  public final RecyclerView recyclerView;

  public final ConstraintLayout sideLayout;

  public final StateTextView stateText;

  public final TextView subtitleText;

  public final TextView textView1;

  public final TextView textView2;

  public final TextView textView3;

  public final TextView titleText;

  public final ConstraintLayout topLayout;

  /**
   * Parameters follow the lookup order in bind, not the field declaration order. Adding a view
   * means changing this signature and the constructor call at the end of bind in step.
   */
  public RoomPanelBinding(final ConstraintLayout rootLayout,
      final ConstraintLayout topLayout, final ConstraintLayout middleLayout,
      final ConstraintLayout bottomLayout, final ConstraintLayout sideLayout,
      final EffectPlayerView effectPlayer, final EditText inputEditText,
      final Group contentGroup, final ImageView iconImage1, final ImageView iconImage2,
      final ImageView iconImage3, final ImageView iconImage4, final ImageView iconImage5,
      final ImageView iconImage6, final ImageView iconImage7, final ImageView iconImage8,
      final ImageView iconImage9, final ImageView iconImage10, final UiKitLoadingView loadingView,
      final ConstraintLayout footerLayout, final RecyclerView recyclerView,
      final TextView titleText, final TextView subtitleText, final StateTextView stateText,
      final TextView textView1, final TextView textView2, final TextView textView3) {
    this.rootLayout = rootLayout;
    this.topLayout = topLayout;
    this.middleLayout = middleLayout;
    this.bottomLayout = bottomLayout;
    this.sideLayout = sideLayout;
    this.effectPlayer = effectPlayer;
    this.inputEditText = inputEditText;
    this.contentGroup = contentGroup;
    this.iconImage1 = iconImage1;
    this.iconImage2 = iconImage2;
    this.iconImage3 = iconImage3;
    this.iconImage4 = iconImage4;
    this.iconImage5 = iconImage5;
    this.iconImage6 = iconImage6;
    this.iconImage7 = iconImage7;
    this.iconImage8 = iconImage8;
    this.iconImage9 = iconImage9;
    this.iconImage10 = iconImage10;
    this.loadingView = loadingView;
    this.footerLayout = footerLayout;
    this.recyclerView = recyclerView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.stateText = stateText;
    this.textView1 = textView1;
    this.textView2 = textView2;
    this.textView3 = textView3;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  /**
   * Convenience overload with no parent. The root is returned detached and, with no parent to
   * generate them, gets no layout params from the inflater.
   */
  public static RoomPanelBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RoomPanelBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Inflated with attachToRoot false. When attachToParent is true the parent must be non-null,
    // because addView is called on it.
    View root = inflater.inflate(LayoutIds.roomPanel, parent, false);
    if (attachToParent) {
      // addView appends the root as the parent's last child.
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Precondition: rootView is a ConstraintLayout with all 26 ids below somewhere under it.
   * ViewBindings.findChildViewById checks the root's children and returns null on a miss instead
   * of throwing.
   */
  public static RoomPanelBinding bind(View rootView) {
    // id tracks the current lookup so the error path after the labelled block can report which
    // view failed. The views found so far go out of scope on break.
    int id = ResViewIds.topLayout;
    // Any break jumps past the constructor call straight to the shared throw at the end.
    missingId: {
      ConstraintLayout topLayout = ViewBindings.findChildViewById(rootView, id);
      if (topLayout == null) {
        break missingId;
      }
      id = ResViewIds.middleLayout;
      ConstraintLayout middleLayout = ViewBindings.findChildViewById(rootView, id);
      if (middleLayout == null) {
        break missingId;
      }
      id = ResViewIds.bottomLayout;
      ConstraintLayout bottomLayout = ViewBindings.findChildViewById(rootView, id);
      if (bottomLayout == null) {
        break missingId;
      }
      id = ResViewIds.sideLayout;
      ConstraintLayout sideLayout = ViewBindings.findChildViewById(rootView, id);
      if (sideLayout == null) {
        break missingId;
      }
      // Order matters for error reporting: with sideLayout and effectPlayer both absent, the
      // exception names sideLayout because it is checked first.
      id = ResViewIds.roomEffectPlayer;
      EffectPlayerView effectPlayer = ViewBindings.findChildViewById(rootView, id);
      if (effectPlayer == null) {
        break missingId;
      }
      id = ResViewIds.inputEditText;
      EditText inputEditText = ViewBindings.findChildViewById(rootView, id);
      if (inputEditText == null) {
        break missingId;
      }
      id = ResViewIds.contentGroup;
      Group contentGroup = ViewBindings.findChildViewById(rootView, id);
      if (contentGroup == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage1;
      ImageView iconImage1 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage1 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage2;
      ImageView iconImage2 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage2 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage3;
      ImageView iconImage3 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage3 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage4;
      ImageView iconImage4 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage4 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage5;
      ImageView iconImage5 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage5 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage6;
      ImageView iconImage6 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage6 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage7;
      ImageView iconImage7 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage7 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage8;
      ImageView iconImage8 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage8 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage9;
      ImageView iconImage9 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage9 == null) {
        break missingId;
      }
      id = ResViewIds.roomIconImage10;
      ImageView iconImage10 = ViewBindings.findChildViewById(rootView, id);
      if (iconImage10 == null) {
        break missingId;
      }
      // loadingView is a UiKitLoadingView and, like every child here, is required; no lookup in
      // this method is optional.
      id = ResViewIds.loadingView;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }
      id = ResViewIds.footerLayout;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }
      id = ResViewIds.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }
      id = ResViewIds.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }
      id = ResViewIds.subtitleText;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }
      // stateText is a StateTextView and sits between subtitleText and textView1 in both the
      // lookup order and the constructor order.
      id = ResViewIds.roomStateText;
      StateTextView stateText = ViewBindings.findChildViewById(rootView, id);
      if (stateText == null) {
        break missingId;
      }
      id = ResViewIds.roomTextView1;
      TextView textView1 = ViewBindings.findChildViewById(rootView, id);
      if (textView1 == null) {
        break missingId;
      }
      id = ResViewIds.roomTextView2;
      TextView textView2 = ViewBindings.findChildViewById(rootView, id);
      if (textView2 == null) {
        break missingId;
      }
      id = ResViewIds.roomTextView3;
      TextView textView3 = ViewBindings.findChildViewById(rootView, id);
      if (textView3 == null) {
        break missingId;
      }

      // Reached only once all 26 lookups succeed. The cast throws ClassCastException if the root
      // is not a ConstraintLayout.
      return new RoomPanelBinding((ConstraintLayout) rootView, topLayout, middleLayout, bottomLayout, sideLayout, effectPlayer, inputEditText, contentGroup, iconImage1, iconImage2, iconImage3, iconImage4, iconImage5, iconImage6, iconImage7, iconImage8, iconImage9, iconImage10, loadingView, footerLayout, recyclerView, titleText, subtitleText, stateText, textView1, textView2, textView3);
    }
    // Example: if footerLayout is missing, id equals ResViewIds.footerLayout here, and the message
    // becomes the prefix joined with its full resource name. getResourceName itself throws
    // Resources.NotFoundException for an id it cannot resolve.
    String resourceName = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
  }
}
