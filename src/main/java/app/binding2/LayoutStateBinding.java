/*
 * Declares the data-binding holder for the layout_state layout: an abstract ViewDataBinding whose
 * constructor receives the already-located child views and stores them in public final fields. The
 * inflate overloads create the view tree through ViewDataBinding.inflateInternal. The subclass
 * LayoutStateBindingImpl supplies the views by mapping ids to array slots.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import com.pelvinix.ixradex.R;

public abstract class LayoutStateBinding extends ViewDataBinding {
  @NonNull
  public final View frameView;

  @NonNull
  public final ImageView imageEmpty;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final RecyclerView recyclerItems;

  @NonNull
  public final StateTextView textStatus;

  @NonNull
  public final TextView textFooter;

  @NonNull
  public final TextView textSubtitle;

  @NonNull
  public final TextView textTitle;

  /**
   * The views arrive in an order that differs from the field declaration order, so a subclass must
   * pass them by position exactly as listed here; swapping two TextView arguments would still
   * compile and bind the wrong views.
   */
  public LayoutStateBinding(Object _bindingComponent, View _root, int _localFieldCount,
      View frameView, LinearLayout layoutContent, StateTextView textStatus, ImageView imageEmpty,
      TextView textSubtitle, TextView textTitle, RecyclerView recyclerItems, TextView textFooter) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameView = frameView;
    this.layoutContent = layoutContent;
    this.textStatus = textStatus;
    this.imageEmpty = imageEmpty;
    this.textSubtitle = textSubtitle;
    this.textTitle = textTitle;
    this.recyclerItems = recyclerItems;
    this.textFooter = textFooter;
  }

  @NonNull
  public static LayoutStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates to the four-argument overload with the default binding component from
    // DataBindingUtil, so both entry points share one inflation route.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LayoutStateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the view-binding classes, attachToRoot is passed straight through, so attaching the
    // view is left to the inflation call.
    return ViewDataBinding.<LayoutStateBinding>inflateInternal(inflater, R.layout.layout_state, root, attachToRoot, component);
  }
}
