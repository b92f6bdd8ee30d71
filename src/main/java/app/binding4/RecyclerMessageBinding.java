/*
 * Abstract holder for the recycler_message layout: a ConstraintLayout row with a barrier, a
 * LinearLayout content area and a RecyclerView, plus nested bindings for the shared time and
 * avatar layouts. inflate passes f_2.d() as the component to inflateInternal, which casts what
 * g_2.p returns for recycler_message to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import F2.f_2;
import F2.g_2;
import res.LayoutRes;

abstract public class RecyclerMessageBinding extends g_2 {
  public final Barrier barrier;

  public final app.binding4.AvatarBinding avatarInclude;

  public final LinearLayout contentLayout;

  public final ConstraintLayout rootLayout;

  public final app.binding4.TimeBinding timeInclude;

  /**
   * RecyclerMessageBindingImpl fills this from the view under IdRes.recycler_view.
   */
  public final RecyclerView recyclerView;

  /**
   * Parameters follow a different order from the fields; RecyclerMessageBindingImpl passes its
   * array slots in this order, with recyclerView last.
   */
  public RecyclerMessageBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, app.binding4.AvatarBinding avatarInclude, LinearLayout contentLayout,
      ConstraintLayout rootLayout, app.binding4.TimeBinding timeInclude, RecyclerView recyclerView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.avatarInclude = avatarInclude;
    this.contentLayout = contentLayout;
    this.rootLayout = rootLayout;
    this.timeInclude = timeInclude;
    this.recyclerView = recyclerView;
  }

  @Deprecated
  public static RecyclerMessageBinding inflateInternal(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot, Object component) {
    return (RecyclerMessageBinding) g_2.p(inflater, LayoutRes.recycler_message, root, attachToRoot, component);
  }

  public static RecyclerMessageBinding inflate(LayoutInflater inflater,
      ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, f_2.d());
  }
}
