/*
 * Abstract base for the state text data binding, storing a StateTextView, a Space and a TextView
 * that a subclass supplies. Both inflate methods go through p with the stateText layout, and the
 * three-argument form passes f_2.d() as the component.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import F2.f_2;
import F2.g_2;

import app.main.RecommendLayouts;

import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class StateTextBinding extends g_2 {
   @NonNull
   public final Space spacer;

   @NonNull
   public final StateTextView stateText;

   @NonNull
   public final TextView textView;

   /**
    * Views come in the order stateText, spacer, textView, which StateTextDataBinding follows when
    * reading its bindings array.
    */
   public StateTextBinding(@Nullable final Object _bindingComponent, @NonNull final View _root,
           final int _localFieldCount, @NonNull final StateTextView stateText,
           @NonNull final Space spacer, @NonNull final TextView textView) {
      super(_bindingComponent, _root, _localFieldCount);
      this.stateText = stateText;
      this.spacer = spacer;
      this.textView = textView;
   }

   @NonNull
   public static StateTextBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup root, final boolean attachToRoot) {
      return inflate(inflater, root, attachToRoot, f_2.d());
   }

   @Deprecated
   @NonNull
   public static StateTextBinding inflate(@NonNull final LayoutInflater inflater,
           @Nullable final ViewGroup root, final boolean attachToRoot,
           @Nullable final Object component) {
      // The result of p is cast to StateTextBinding, so a result of another type throws
      // ClassCastException.
      return (StateTextBinding) p(inflater, RecommendLayouts.stateText, root, attachToRoot, component);
   }
}
