package app.moment.binding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;
import app.res3.Ids;

/**
 * Concrete binding for Layouts.momentDetail. It has no variables to bind, so a rebind only clears
 * the dirty flag.
 */
public class MomentDetailBindingImpl extends MomentDetailBinding  {

    /**
     * There are no included layouts, so mapBindings has no nested bindings to build.
     */
    public static final IncludedLayouts INCLUDES = null;
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    // Maps each view id to its slot in the bindings array.
    static {
          // Slots run from 1 to 41 with no gaps or repeats; slot 0 is reserved for the root.
          // Adding a view needs a new slot here, a larger array size in the first constructor, and
          // a matching superclass argument.
          VIEW_ID_MAP.put(Ids.doubleClickLayout, 1);
          VIEW_ID_MAP.put(Ids.emptyLayout, 2);
          VIEW_ID_MAP.put(Ids.customVideoView, 3);
          VIEW_ID_MAP.put(Ids.emptyVideoView, 4);
          VIEW_ID_MAP.put(Ids.commentIcon, 5);
          VIEW_ID_MAP.put(Ids.detailLoadingView, 6);
          VIEW_ID_MAP.put(Ids.imageIndicator, 7);
          VIEW_ID_MAP.put(Ids.contentLayout, 8);
          VIEW_ID_MAP.put(Ids.stateText, 9);
          VIEW_ID_MAP.put(Ids.bottomLayout, 10);
          VIEW_ID_MAP.put(Ids.muteImage, 11);
          VIEW_ID_MAP.put(Ids.emojiImage, 12);
          VIEW_ID_MAP.put(Ids.shareLayout, 13);
          VIEW_ID_MAP.put(Ids.headerLayout, 14);
          VIEW_ID_MAP.put(Ids.liveSvgView, 15);
          VIEW_ID_MAP.put(Ids.avatarView, 16);
          VIEW_ID_MAP.put(Ids.detailMoreImage, 17);
          VIEW_ID_MAP.put(Ids.giftSvgView, 18);
          VIEW_ID_MAP.put(Ids.closeImage, 19);
          VIEW_ID_MAP.put(Ids.likeLayout, 20);
          VIEW_ID_MAP.put(Ids.detailTimeText, 21);
          VIEW_ID_MAP.put(Ids.shareCountText, 22);
          VIEW_ID_MAP.put(Ids.detailScrollView, 23);
          VIEW_ID_MAP.put(Ids.detailContentText, 24);
          VIEW_ID_MAP.put(Ids.detailVideoContainer, 25);
          VIEW_ID_MAP.put(Ids.actionLayout, 26);
          VIEW_ID_MAP.put(Ids.playImage, 27);
          VIEW_ID_MAP.put(Ids.detailNameText, 28);
          VIEW_ID_MAP.put(Ids.likeIcon, 29);
          VIEW_ID_MAP.put(Ids.divider, 30);
          VIEW_ID_MAP.put(Ids.commentLayout, 31);
          VIEW_ID_MAP.put(Ids.followLayout, 32);
          VIEW_ID_MAP.put(Ids.detailLaudButton, 33);
          VIEW_ID_MAP.put(Ids.likeCountText, 34);
          VIEW_ID_MAP.put(Ids.footerLayout, 35);
          VIEW_ID_MAP.put(Ids.shareImage, 36);
          VIEW_ID_MAP.put(Ids.commentCountText, 37);
          VIEW_ID_MAP.put(Ids.giftSvgaImage, 38);
          VIEW_ID_MAP.put(Ids.commentView, 39);
          VIEW_ID_MAP.put(Ids.commentInputView, 40);
          VIEW_ID_MAP.put(Ids.svgaImageView, 41);
    }
    /**
     * -1 sets every bit, so the binding counts as pending even before the constructor calls
     * invalidateAll.
     */
    public long mDirtyFlags = -1;
    @NonNull
    public final androidx.constraintlayout.widget.ConstraintLayout mboundView0;


    public MomentDetailBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
      // 42 is the array length: root slot 0 plus 41 mapped views.
      this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 42, INCLUDES, VIEW_ID_MAP));
    }

    @Override
    public void executeBindings() {
        // Locked so that this reset cannot interleave with invalidateAll or hasPendingBindings on
        // the same instance.
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The flag is set under the lock before requestRebind, so hasPendingBindings already
            // reports true when the rebind is requested.
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    public MomentDetailBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
      // The local field count is 0. Each argument is the slot VIEW_ID_MAP gave its id, listed in
      // the superclass's parameter order (for example slot 40 for Ids.commentInputView). A slot
      // index out of step with the map casts the wrong view or throws ClassCastException.
      super(bindingComponent, root, 0
            , (com.ixradex.feature.moment.display.view.input.MomentCommentInputView) bindings[40]
            , (com.obrovan.core.uikit.view.UiKitSVGAImageView) bindings[41]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.ImageView) bindings[17]
            , (android.widget.ImageView) bindings[36]
            , (android.widget.ImageView) bindings[29]
            , (android.widget.ImageView) bindings[5]
            , (com.ixradex.feature.moment.display.view.ImageIndicatorView) bindings[7]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[27]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[12]
            , (android.widget.RelativeLayout) bindings[14]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
            , (android.widget.LinearLayout) bindings[35]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.LinearLayout) bindings[31]
            , (android.widget.LinearLayout) bindings[20]
            , (com.ixradex.feature.moment.display.view.MomentLaudButton) bindings[33]
            , (android.widget.LinearLayout) bindings[32]
            , (android.widget.LinearLayout) bindings[13]
            , (com.ixradex.feature.moment.display.view.NewDoubleClickLayout) bindings[1]
            , (com.obrovan.core.uikit.view.UiKitLiveVideoSvgView) bindings[15]
            , (com.ixradex.feature.moment.display.view.MomentCommentView) bindings[39]
            , (android.widget.RelativeLayout) bindings[10]
            , (android.widget.ScrollView) bindings[23]
            , (com.obrovan.core.uikit.view.UiKitLiveVideoSvgView) bindings[18]
            , (com.obrovan.core.uikit.view.UiKitSVGAImageView) bindings[38]
            , (android.widget.TextView) bindings[28]
            , (com.ixradex.feature.moment.common.view.MomentExpandableEmojiTextView) bindings[24]
            , (android.widget.TextView) bindings[21]
            , (android.widget.TextView) bindings[34]
            , (android.widget.TextView) bindings[37]
            , (android.widget.TextView) bindings[22]
            , (android.widget.FrameLayout) bindings[25]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[2]
            , (com.obrovan.core.uikit.view.UiKitLoadingView) bindings[6]
            , (com.obrovan.core.uikit.view.stateview.StateTextView) bindings[9]
            , (android.view.View) bindings[30]
            , (com.ixradex.feature.moment.display.view.MomentEmptyControlVideoView) bindings[4]
            , (com.ixradex.feature.moment.display.view.MomentCustomVideoView) bindings[3]
            );
        // Slot 0 holds the root itself, so the layout's root must be a ConstraintLayout.
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the new binding as pending so the first rebind runs.
        invalidateAll();
    }

}
