/*
 * Binds the tip bubble layout, a RelativeLayout root with a tip layout, a triangle, title and
 * content texts and a divider, by looking up each child by id. bind runs the lookups in a fixed
 * order and throws on the first one that fails. The inflate overloads create the view tree, attach
 * it to a parent if asked, and then call bind, so every returned binding has all of its children.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.obrovan.core.uikit.view.UiKitTriangleView;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class TipBubbleBinding implements E3.a_2 {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View dividerView;

  @NonNull
  public final StateTextView contentText;

  @NonNull
  public final StateLinearLayout tipLayout;

  @NonNull
  public final StateTextView titleText;

  @NonNull
  public final UiKitTriangleView triangleView;

  public TipBubbleBinding(@NonNull RelativeLayout rootView, @NonNull StateLinearLayout tipLayout,
      @NonNull UiKitTriangleView triangleView, @NonNull StateTextView titleText,
      @NonNull StateTextView contentText, @NonNull View dividerView) {
    this.rootView = rootView;
    this.tipLayout = tipLayout;
    this.triangleView = triangleView;
    this.titleText = titleText;
    this.contentText = contentText;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Overrides the E3.a_2 method and returns the RelativeLayout root given to bind.
    return rootView;
  }

  @NonNull
  public static TipBubbleBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the first missing one aborts the bind.
    int id;
    // id is declared outside the labeled block so that after a break it names the failed lookup.
    // For example, a missing tip_divider leaves id set to that id for the exception.
    missingId: {
      id = res.IdRes.tip_layout;
      StateLinearLayout tipLayout = E3.b_2.a(rootView, id);
      if (tipLayout == null) {
        break missingId;
      }

      id = res.IdRes.triangle_view;
      UiKitTriangleView triangleView = E3.b_2.a(rootView, id);
      if (triangleView == null) {
        break missingId;
      }

      id = res.IdRes.tip_title_text;
      StateTextView titleText = E3.b_2.a(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = res.IdRes.tip_content_text;
      StateTextView contentText = E3.b_2.a(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      id = res.IdRes.tip_divider;
      View dividerView = E3.b_2.a(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout, so binding any other root type throws
      // ClassCastException.
      return new TipBubbleBinding((RelativeLayout) rootView, tipLayout, triangleView, titleText,
          contentText, dividerView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reached only through a break. getResourceName turns the failed id into a readable name for
    // the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static TipBubbleBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and false, so nothing is attached and no parent takes part in
    // inflation.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TipBubbleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach false. When a parent is given it still supplies the layout
    // params, and the view is added by hand below only if attachToParent is true.
    View root = inflater.inflate(res.LayoutRes.tip_bubble, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }
}
