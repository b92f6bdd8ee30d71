/*
 * Concrete binding for the moment detail layout: it finds the 29 views by id, casts each one to
 * the type the parent class declares and hands them to the superclass constructor. The public
 * constructor has ViewDataBinding.mapBindings fill a 30-slot array using VIEW_ID_MAP, and the
 * second constructor reads that array by slot. No variables are bound, so the only state is
 * mDirtyFlags. Construction and invalidateAll set it nonzero and request a rebind, executeBindings
 * clears it, and hasPendingBindings reports whether it is set.
 */
package app.moment.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;
import com.pelvinix.ixradex.R;

public class MomentDetailBindingImpl extends MomentDetailBinding  {

    /**
     * Null tells mapBindings that the layout has no included layouts to resolve.
     */
    public static final IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    // Maps each view id to its slot in the bindings array.
    static {
          // Slots run from 1 to 29 with no gaps or repeats; slot 0 is reserved for the root.
          // Adding a view needs a new slot here, a larger array size in the first constructor, and
          // a matching superclass argument.
          VIEW_ID_MAP.put(R.id.commentInputView, 1);
          VIEW_ID_MAP.put(R.id.rlLayoutForeground, 2);
          VIEW_ID_MAP.put(R.id.doubleClicklayout, 3);
          VIEW_ID_MAP.put(R.id.vpImageContainer, 4);
          VIEW_ID_MAP.put(R.id.flSurfaceContainer, 5);
          VIEW_ID_MAP.put(R.id.videoTextureView, 6);
          VIEW_ID_MAP.put(R.id.videoView, 7);
          VIEW_ID_MAP.put(R.id.videoCover, 8);
          VIEW_ID_MAP.put(R.id.loadingIv, 9);
          VIEW_ID_MAP.put(R.id.fivBack, 10);
          VIEW_ID_MAP.put(R.id.vPerson, 11);
          VIEW_ID_MAP.put(R.id.ivSmallComment, 12);
          VIEW_ID_MAP.put(R.id.tvMomentPersonName, 13);
          VIEW_ID_MAP.put(R.id.rlLivingButton, 14);
          VIEW_ID_MAP.put(R.id.tvMomentTime, 15);
          VIEW_ID_MAP.put(R.id.tvMomentContent, 16);
          VIEW_ID_MAP.put(R.id.vExpand, 17);
          VIEW_ID_MAP.put(R.id.llMomentInfo, 18);
          VIEW_ID_MAP.put(R.id.tvTags, 19);
          VIEW_ID_MAP.put(R.id.vLocation, 20);
          VIEW_ID_MAP.put(R.id.tvLocation, 21);
          VIEW_ID_MAP.put(R.id.inputCommentButton, 22);
          VIEW_ID_MAP.put(R.id.likeButton, 23);
          VIEW_ID_MAP.put(R.id.tvLikeCount, 24);
          VIEW_ID_MAP.put(R.id.bottomLikeButton, 25);
          VIEW_ID_MAP.put(R.id.bottomCommentButton, 26);
          VIEW_ID_MAP.put(R.id.tvCommentCount, 27);
          VIEW_ID_MAP.put(R.id.wBigLove, 28);
          VIEW_ID_MAP.put(R.id.svgaGuideHotPic, 29);
    }
    /**
     * Guarded by synchronized(this) in every method here that reads or writes it. It starts at -1
     * with all bits set; invalidateAll sets it to 1 and executeBindings sets it to 0, so any
     * nonzero value means bindings are pending.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;


    /**
     * Delegates to the array constructor once mapBindings has filled the array using VIEW_ID_MAP.
     */
    public MomentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 30 is the array length: root slot 0 plus 29 mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 30, INCLUDES, VIEW_ID_MAP));
    }

    /**
     * This binding declares no variables or expressions, so there is nothing to write to the
     * views; it only clears the dirty flags under the lock, which makes hasPendingBindings return
     * false.
     */
    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    /**
     * Reads the flags under the same lock as the writers. It returns true from construction until
     * the first executeBindings, and again after each invalidateAll.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sets the single flag bit 1 and then calls requestRebind only after the lock has been
     * released.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public MomentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The local field count is 0. Each argument is the slot VIEW_ID_MAP gave its id, listed in
      // the superclass's parameter order (for example slot 1 for R.id.commentInputView). A slot
      // index out of step with the map casts the wrong view or throws ClassCastException.
      super(bindingComponent, root, 0
            , (com.ixradex.feature.moment.display.view.input.MomentCommentInputView) bindings[1]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.ixradex.feature.moment.display.view.NewDoubleClickLayout) bindings[3]
            , (com.ixradex.feature.moment.display.view.ImageIndicatorView) bindings[4]
            , (android.widget.FrameLayout) bindings[5]
            , (com.ixradex.feature.moment.display.view.MomentEmptyControlVideoView) bindings[6]
            , (com.ixradex.feature.moment.display.view.MomentCustomVideoView) bindings[7]
            , (android.widget.ImageView) bindings[8]
            , (com.obrovan.core.uikit.view.UiKitLoadingView) bindings[9]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.TextView) bindings[13]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[15]
            , (com.ixradex.feature.moment.common.view.MomentExpandableEmojiTextView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.LinearLayout) bindings[18]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (com.ixradex.feature.moment.display.view.MomentLaudButton) bindings[25]
            , (android.widget.ImageView) bindings[26]
            , (android.widget.TextView) bindings[27]
            , (com.obrovan.core.uikit.view.UiKitSVGAImageView) bindings[28]
            , (com.obrovan.core.uikit.view.UiKitSVGAImageView) bindings[29]
            );
        // Slot 0 holds the root; its tag is cleared, and setRootTag is then called with the root.
        // invalidateAll runs last, after every field is assigned, so a new binding starts with
        // pending bindings and has already requested a rebind.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

}
