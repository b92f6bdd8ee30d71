/*
 * Abstract data binding for the state list item layout, exposing twelve views: two
 * StateLinearLayouts, three ImageViews, two ConstraintLayouts and five TextViews. A subclass
 * passes the views in, and the constructor only stores them after the ViewDataBinding super call.
 * inflate hands the parent and attach flag, plus DataBindingUtil's default component, to
 * inflateWithComponent. That method inflates MessageLayoutIds.stateListItem and casts the result
 * to this type.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import app.messageresources.MessageLayoutIds;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

public abstract class StateListItemBinding extends ViewDataBinding {

  public final StateLinearLayout stateLayoutFirst;

  public final StateLinearLayout stateLayoutSecond;

  public final ImageView imageFirst;

  public final ImageView imageSecond;

  public final ImageView imageThird;

  public final ConstraintLayout containerFirst;

  public final ConstraintLayout containerSecond;

  public final TextView textFirst;

  public final TextView textSecond;

  public final TextView textThird;

  public final TextView textFourth;

  public final TextView textFifth;


  /**
   * Parameters come grouped by type in field order; neighbouring parameters of the same type are
   * not told apart by the compiler, so a subclass must pass each view in exactly this position.
   */
  public StateListItemBinding(Object _bindingComponent, View _root, int _localFieldCount, StateLinearLayout stateLayoutFirst, StateLinearLayout stateLayoutSecond, ImageView imageFirst, ImageView imageSecond, ImageView imageThird, ConstraintLayout containerFirst, ConstraintLayout containerSecond, TextView textFirst, TextView textSecond, TextView textThird, TextView textFourth, TextView textFifth) {
    super(_bindingComponent, _root, _localFieldCount);
    this.stateLayoutFirst = stateLayoutFirst;
    this.stateLayoutSecond = stateLayoutSecond;
    this.imageFirst = imageFirst;
    this.imageSecond = imageSecond;
    this.imageThird = imageThird;
    this.containerFirst = containerFirst;
    this.containerSecond = containerSecond;
    this.textFirst = textFirst;
    this.textSecond = textSecond;
    this.textThird = textThird;
    this.textFourth = textFourth;
    this.textFifth = textFifth;
  }

  @Deprecated
  public static StateListItemBinding inflateWithComponent(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object bindingComponent) {
    // root and attachToRoot go straight to inflateInternal; a result of another binding type
    // throws ClassCastException.
    return (StateListItemBinding)ViewDataBinding.inflateInternal(inflater, MessageLayoutIds.stateListItem, root, attachToRoot, bindingComponent);
  }

  public static StateListItemBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    // Only supplies the default component; the other arguments pass through unchanged.
    return inflateWithComponent(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }
}
