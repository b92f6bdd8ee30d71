/*
 * Concrete binding for the main view layout. It maps the views in the array from t onto
 * MainViewBinding's fields and tracks dirty state in one long. viewsIndices gives each view ID its
 * slot, with slot 0 holding the root ConstraintLayout, and the second constructor reads those
 * slots by fixed index. h, o and q access dirtyFlags while synchronized on the binding, and the
 * constructor ends by calling q.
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

public class MainDataBinding extends MainViewBinding {
   /**
    * Always null here, and passed to t as is.
    */
   public static final g_2.i_2 includedLayouts;

   public static final SparseIntArray viewsIndices;

   static {
      includedLayouts = null;
      viewsIndices = new SparseIntArray();
      // Slots 1 to 9 are used. With the root at slot 0, the array needs 10 entries, which is the
      // count passed to t in the first constructor.
      viewsIndices.put(RecommendIds.pagerTabLayout, 1);
      viewsIndices.put(RecommendIds.mainSpacer, 2);
      viewsIndices.put(RecommendIds.imageView, 3);
      viewsIndices.put(RecommendIds.barrier, 4);
      viewsIndices.put(RecommendIds.frameTwo, 5);
      viewsIndices.put(RecommendIds.linearContainer, 6);
      viewsIndices.put(RecommendIds.tipView, 7);
      viewsIndices.put(RecommendIds.pager, 8);
      viewsIndices.put(RecommendIds.frameOne, 9);
   }

   /**
    * Starts with every bit set (-1), so o reports true until h first clears it.
    */
   public long dirtyFlags = -1L;

   @NonNull
   public final ConstraintLayout constraintRoot;

   public MainDataBinding(@Nullable final e_2 component, @NonNull final View root) {
      this(component, root, t(component, root, 10, includedLayouts, viewsIndices));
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

   public MainDataBinding(@Nullable final e_2 component, @NonNull final View root,
           @NonNull final Object[] bindings) {
      // Each slot is cast to the type of the matching MainViewBinding parameter, and the index
      // must agree with viewsIndices. For example, barrier is registered at 4, so bindings[4] goes
      // to the Barrier parameter. _localFieldCount is 0.
      super(component, root, 0
                , (androidx.constraintlayout.widget.Barrier) bindings[4]
                , (android.widget.LinearLayout) bindings[6]
                , (android.widget.FrameLayout) bindings[9]
                , (android.widget.FrameLayout) bindings[5]
                , (android.widget.ImageView) bindings[3]
                , (com.obrovan.core.uikit.view.UiKitTipView) bindings[7]
                , (com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout) bindings[1]
                , (androidx.viewpager2.widget.ViewPager2) bindings[8]
                , (android.widget.Space) bindings[2]
            );
      this.constraintRoot = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
      this.constraintRoot.setTag(null);
      // q runs last, after the fields are assigned and y has received the root. It sets dirtyFlags
      // to 1 and calls w.
      y(root);
      q();
   }
}
