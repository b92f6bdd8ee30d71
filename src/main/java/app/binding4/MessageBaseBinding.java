/*
 * Holds the barrier, container, content text and included time binding of the
 * itemMessageTypeRecall layout for a ViewDataBinding subclass. It inflates that layout with either
 * a supplied component or the default one. timeLayout is a nested binding, not a view, so its own
 * views are reached through it.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class MessageBaseBinding extends ViewDataBinding {
  public final Barrier barrier;

  public final LinearLayout container;

  public final TimeBinding timeLayout;

  public final StateTextView contentText;

  /**
   * _root goes to ViewDataBinding as the top view; the remaining arguments only fill the fields.
   */
  public MessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, LinearLayout container, TimeBinding timeLayout, StateTextView contentText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.container = container;
    this.timeLayout = timeLayout;
    this.contentText = contentText;
  }

  @Deprecated
  public static MessageBaseBinding inflateInternal(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<MessageBaseBinding>inflateInternal(inflater, res.LayoutRes.itemMessageTypeRecall, root, attachToRoot, component);
  }

  /**
   * Supplies DataBindingUtil's default component; inflateInternal is the variant for an explicit
   * one.
   */
  public static MessageBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
