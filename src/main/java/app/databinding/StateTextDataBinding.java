/*
 * Concrete StateTextBinding that takes its views from a bindings array filled by t and keeps one
 * long of dirty flags. viewsIndices assigns slots 1 to 3 and slot 0 holds the root
 * ConstraintLayout. The second constructor reads those slots, passes the root to y and finishes by
 * calling q.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import F2.e_2;
import F2.g_2;

import app.main.RecommendIds;

public class StateTextDataBinding extends StateTextBinding {
   public static final g_2.i_2 includedLayouts;

   public static final SparseIntArray viewsIndices;

   static {
      includedLayouts = null;
      viewsIndices = new SparseIntArray();
      // Three IDs plus the root in slot 0 make the 4 passed to t in the first constructor.
      viewsIndices.put(RecommendIds.spacer, 1);
      viewsIndices.put(RecommendIds.textView, 2);
      viewsIndices.put(RecommendIds.stateText, 3);
   }

   /**
    * -1 sets every bit, so o returns true until h clears it.
    */
   public long dirtyFlags = -1L;

   @NonNull
   public final ConstraintLayout constraintRoot;

   public StateTextDataBinding(@Nullable final e_2 component, @NonNull final View root) {
      this(component, root, t(component, root, 4, includedLayouts, viewsIndices));
   }

   // Clears the dirty flags.
   @Override
   public void h() {
      synchronized (this) {
         this.dirtyFlags = 0L;
      }
   }

   // Reports whether any dirty flag is still set.
   @Override
   public boolean o() {
      synchronized (this) {
         if (this.dirtyFlags == 0L) {
            return false;
         } else {
            return true;
         }
      }
   }

   // Marks the binding dirty and asks for a rebind.
   @Override
   public void q() {
      synchronized (this) {
         this.dirtyFlags = 0x1L;
      }
      w();
   }

   public StateTextDataBinding(@Nullable final e_2 component, @NonNull final View root,
           @NonNull final Object[] bindings) {
      // Slots are read to match viewsIndices: stateText is registered at 3, so bindings[3] becomes
      // the StateTextView argument.
      super(component, root, 0
                , (com.obrovan.core.uikit.view.stateview.StateTextView) bindings[3]
                , (android.widget.Space) bindings[1]
                , (android.widget.TextView) bindings[2]
            );
      this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
      this.constraintRoot.setTag(null);
      y(root);
      q();
   }
}
