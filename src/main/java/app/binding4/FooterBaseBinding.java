/*
 * Holds typed references to the footer layout's barrier, body layout, footer text and included
 * time binding, plus static entry points for inflating it. Unlike most base bindings here it
 * extends databinding.ViewDataBinding instead of F2.g_2. Its inflate path has the same shape: the
 * component comes from F2.f_2.d() and p receives the footer layout resource.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class FooterBaseBinding extends databinding.ViewDataBinding {
  @NonNull
  public final Barrier barrier;

  @NonNull
  public final LinearLayout bodyLayout;

  @NonNull
  public final StateTextView footerText;

  @NonNull
  public final TimeBinding timeLayout;

  /**
   * Only timeLayout is an included binding here; there is no avatar binding, unlike the message
   * layouts.
   */
  public FooterBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Barrier barrier, LinearLayout bodyLayout, TimeBinding timeLayout, StateTextView footerText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.barrier = barrier;
    this.bodyLayout = bodyLayout;
    this.timeLayout = timeLayout;
    this.footerText = footerText;
  }

  @NonNull
  public static FooterBaseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflateInternal(inflater, root, attachToRoot, F2.f_2.d());
  }

  @Deprecated
  @NonNull
  public static FooterBaseBinding inflateInternal(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return p(inflater, res.LayoutRes.footer, root, attachToRoot, component);
  }
}
