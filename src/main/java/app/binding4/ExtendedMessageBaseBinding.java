/*
 * Declares the views of the item_message_extended layout as public final fields, filled once by
 * the constructor, and inflates that layout through ViewDataBinding. A subclass supplies the view
 * lookup and rebinding. avatarLayout and timeLayout are bindings of included layouts rather than
 * plain views, so callers reach those views one level deeper.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class ExtendedMessageBaseBinding extends ViewDataBinding {
  public final Barrier barrier;

  public final ImageView image;

  public final AvatarBinding avatarLayout;

  public final LinearLayout container;

  public final ConstraintLayout root;

  public final TimeBinding timeLayout;

  public final StateTextView contentText;

  public final TextView nameText;

  public final StateTextView stateText;

  /**
   * _root is the top view handed to ViewDataBinding, while root is the ConstraintLayout field
   * exposed to callers; _localFieldCount goes straight to the super constructor.
   */
  public ExtendedMessageBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, ImageView image, AvatarBinding avatarLayout, LinearLayout container,
      ConstraintLayout root, TimeBinding timeLayout, StateTextView contentText, TextView nameText,
      StateTextView stateText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.image = image;
    this.avatarLayout = avatarLayout;
    this.container = container;
    this.root = root;
    this.timeLayout = timeLayout;
    this.contentText = contentText;
    this.nameText = nameText;
    this.stateText = stateText;
  }

  @Deprecated
  public static ExtendedMessageBaseBinding inflateInternal(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot, Object component) {
    return ViewDataBinding.<ExtendedMessageBaseBinding>inflateInternal(inflater, res.LayoutRes.item_message_extended, root, attachToRoot, component);
  }

  /**
   * Passes DataBindingUtil's default component, whereas inflateInternal takes an explicit one from
   * the caller.
   */
  public static ExtendedMessageBaseBinding inflate(LayoutInflater inflater, ViewGroup root,
      boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
