/*
 * Holds the five required child views of the moment feed layout alongside its ConstraintLayout
 * root. inflate creates the layout without attaching it, adds it to parent only when asked, and
 * then calls bind. bind looks up each child by id in a fixed order and throws a
 * NullPointerException naming the first id it cannot find. A binding object exists only when all
 * five lookups succeed.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView;
import app.res3.Ids;
import res.Layouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MomentFeedBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout containerLayout;

  @NonNull
  public final NestedScrollView scrollView;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final UiKitPreLoadRecyclerView recyclerView;

  @NonNull
  public final UiKitRefreshLayout refreshView;

  public MomentFeedBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout containerLayout, @NonNull NestedScrollView scrollView,
      @NonNull UiKitLoadingView loadingView,
      @NonNull UiKitPreLoadRecyclerView recyclerView,
      @NonNull UiKitRefreshLayout refreshView) {
    this.rootView = rootView;
    this.containerLayout = containerLayout;
    this.scrollView = scrollView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshView = refreshView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentFeedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false returns the layout's own root, which bind needs, instead
    // of parent. When attachToParent is true, parent must be non-null because addView is called on
    // it.
    View root = inflater.inflate(Layouts.momentFeed, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentFeedBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    // findChildViewById searches the root's descendants, and its generic result is cast to the
    // local's declared type on assignment. A view with the right id but the wrong class therefore
    // throws ClassCastException instead of the missing-view error.
    missingId: {
      id = Ids.containerLayout;
      FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
      if (containerLayout == null) {
        break missingId;
      }

      id = Ids.scrollView;
      NestedScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = Ids.loadingView;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = Ids.recyclerView;
      UiKitPreLoadRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // The refresh view is looked up under Ids.refreshLayout, not under an id named refreshView.
      id = Ids.refreshLayout;
      UiKitRefreshLayout refreshView = ViewBindings.findChildViewById(rootView, id);
      if (refreshView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout only here, so a root of another type throws
      // ClassCastException even after every child has been found.
      return new MomentFeedBinding((ConstraintLayout) rootView, containerLayout, scrollView,
          loadingView, recyclerView, refreshView);
    }
    // getResourceName returns the full resource name, in the form package:type/entry, of the first
    // id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
