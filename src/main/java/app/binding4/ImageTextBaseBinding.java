/*
 * Holds the image and text views of the itemInputExtend layout for a ViewDataBinding subclass,
 * which supplies lookup and rebinding. It inflates that layout with either a given component or
 * the default one.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

public abstract class ImageTextBaseBinding extends ViewDataBinding {
  public final ImageView image;

  public final TextView text;

  public ImageTextBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image, TextView text) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
    this.text = text;
  }

  @Deprecated
  public static ImageTextBaseBinding inflateInternal(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ImageTextBaseBinding>inflateInternal(inflater, res.LayoutRes.itemInputExtend, root, attachToRoot, component);
  }

  /**
   * Passes DataBindingUtil's default component; callers needing another one use inflateInternal.
   */
  public static ImageTextBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
