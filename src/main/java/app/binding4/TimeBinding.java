/*
 * Abstract holder for the time item layout's TextView, kept in tvTime. bind passes f_2.d() as the
 * component and casts what g_2.f returns for item_message_common_time to this type.
 */
package app.binding4;

import android.view.View;
import android.widget.TextView;

import F2.f_2;
import F2.g_2;
import res.LayoutRes;

abstract public class TimeBinding extends g_2 {
  public final TextView tvTime;

  public TimeBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView timeText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.tvTime = timeText;
  }

  @Deprecated
  public static TimeBinding bindInternal(View view, Object component) {
    return (TimeBinding) g_2.f(component, view, LayoutRes.item_message_common_time);
  }

  public static TimeBinding bind(View view) {
    return bindInternal(view, f_2.d());
  }
}
