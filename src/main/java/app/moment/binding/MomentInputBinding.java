/*
 * Binds the moment input layout: a RelativeLayout root plus six views looked up by id, and a
 * container field that is the root itself. inflate builds the layout unattached, adds it to parent
 * if asked, and calls bind. bind checks the lookups in order and throws a NullPointerException
 * naming the first id it cannot find, so a returned binding always has every field set.
 */
package app.moment.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.feature.moment.display.view.input.MomentInputThemeView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import app.res3.Ids;
import res.Layouts;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class MomentInputBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Same object as rootView; bind fills both fields from the root view.
   */
  @NonNull
  public final RelativeLayout container;

  @NonNull
  public final LinearLayout inputContainer;

  @NonNull
  public final MomentInputThemeView inputThemeView;

  @NonNull
  public final UiKitLoadingView loadingView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final UiKitRefreshLayout refreshLayout;

  @NonNull
  public final View dividerView;

  public MomentInputBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout container,
      @NonNull LinearLayout inputContainer, @NonNull MomentInputThemeView inputThemeView,
      @NonNull UiKitLoadingView loadingView, @NonNull RecyclerView recyclerView,
      @NonNull UiKitRefreshLayout refreshLayout, @NonNull View dividerView) {
    this.rootView = rootView;
    this.container = container;
    this.inputContainer = inputContainer;
    this.inputThemeView = inputThemeView;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.dividerView = dividerView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MomentInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching gives bind this layout's root. When attachToParent is true,
    // parent must not be null.
    View root = inflater.inflate(Layouts.momentInput, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MomentInputBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      // The root is cast before any lookup, so a root that is not a RelativeLayout throws
      // ClassCastException before any missing child can be reported. container cannot come from
      // findChildViewById, which searches only below the root.
      RelativeLayout container = (RelativeLayout) rootView;

      id = Ids.inputContainer;
      LinearLayout inputContainer = ViewBindings.findChildViewById(rootView, id);
      if (inputContainer == null) {
        break missingId;
      }

      id = Ids.inputThemeView;
      MomentInputThemeView inputThemeView = ViewBindings.findChildViewById(rootView, id);
      if (inputThemeView == null) {
        break missingId;
      }

      id = Ids.loadingView;
      UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
      if (loadingView == null) {
        break missingId;
      }

      id = Ids.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = Ids.refreshLayout;
      UiKitRefreshLayout refreshLayout = ViewBindings.findChildViewById(rootView, id);
      if (refreshLayout == null) {
        break missingId;
      }

      // dividerView is typed as a plain View, so any view class with this id passes the lookup.
      id = Ids.dividerView;
      View dividerView = ViewBindings.findChildViewById(rootView, id);
      if (dividerView == null) {
        break missingId;
      }

      // rootView is cast again here, but the same cast has already succeeded for container.
      return new MomentInputBinding((RelativeLayout) rootView, container, inputContainer,
          inputThemeView, loadingView, recyclerView, refreshLayout, dividerView);
    }
    // Only the first missing id in lookup order is reported: if both inputThemeView and
    // dividerView were absent, the message would name inputThemeView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
