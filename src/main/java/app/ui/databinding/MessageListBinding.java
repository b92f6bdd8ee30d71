/*
 * Abstract data binding for the message list layout, exposing eight view references as final
 * fields. A subclass finds the views and passes them in; this constructor only stores them after
 * the ViewDataBinding super call. inflate supplies DataBindingUtil's default component to
 * inflateWithComponent, which inflates MessageLayoutIds.messageList with no parent, unattached,
 * and casts the result to this type.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import app.messageresources.MessageLayoutIds;

import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitExposeRecyclerView;

public abstract class MessageListBinding extends ViewDataBinding {

  public final ConstraintLayout contentLayout;

  public final ConstraintLayout headerLayout;

  public final UiKitLoadingView loadingView;

  public final UiKitExposeRecyclerView recyclerView;

  public final UiKitRefreshLayout refreshLayout;

  public final EmptyView emptyView;

  public final ImageView imageView;

  public final TextView titleView;


  /**
   * Parameter order differs from field order; each value is stored under the field of the same
   * name, so callers must follow the parameter order.
   */
  public MessageListBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView imageView, EmptyView emptyView, ConstraintLayout contentLayout, ConstraintLayout headerLayout, UiKitLoadingView loadingView, UiKitExposeRecyclerView recyclerView, UiKitRefreshLayout refreshLayout, TextView titleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
    this.emptyView = emptyView;
    this.contentLayout = contentLayout;
    this.headerLayout = headerLayout;
    this.loadingView = loadingView;
    this.recyclerView = recyclerView;
    this.refreshLayout = refreshLayout;
    this.titleView = titleView;
  }

  @Deprecated
  public static MessageListBinding inflateWithComponent(LayoutInflater inflater,
      Object bindingComponent) {
    // If the inflated layout yields a binding of another type, the cast throws ClassCastException.
    return (MessageListBinding)ViewDataBinding.inflateInternal(inflater, MessageLayoutIds.messageList, null, false, bindingComponent);
  }

  public static MessageListBinding inflate(LayoutInflater inflater) {
    // Only adds the default component, leaving inflateWithComponent as the single place naming the
    // layout.
    return inflateWithComponent(inflater, DataBindingUtil.getDefaultComponent());
  }
}
