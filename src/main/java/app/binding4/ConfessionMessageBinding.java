/*
 * Binds the views of a layout that has no variables and no included layouts. The static table
 * gives each view ID a slot, mapBindings fills an 18-slot array from the root view, and the second
 * constructor casts those slots into the fields of MessageListBindingBase. Slot 0 always holds the
 * root ConstraintLayout. One dirty mask, guarded by the instance lock, tracks state: invalidateAll
 * sets it, executeBindings clears it without touching any view, and hasPendingBindings reports
 * whether it is nonzero.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;

import com.ixradex.feature.foundation.widget.ScreenShotConstrainLayout;
import com.pelvinix.ixradex.feature.message.detail.view.MessageConfessionView;
import com.obrovan.core.uikit.view.UikitImageView;

import app.R;

public class ConfessionMessageBinding extends MessageListBindingBase {

    /**
     * Null because the layout includes no other binding layouts, so mapBindings has no included
     * slots to fill.
     */
    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIds;
    static {
        // Slots 1 to 17 each name one view and slot 0 is kept for the root, so the array size
        // passed below is 18.
        viewIds = new SparseIntArray();
        viewIds.put(R.id.slotFrame9, 1);
        viewIds.put(R.id.slotFrame7, 2);
        viewIds.put(R.id.slotFrame1, 3);
        viewIds.put(R.id.slotFrame10, 4);
        viewIds.put(R.id.contentLayout, 5);
        viewIds.put(R.id.messageView, 6);
        viewIds.put(R.id.slotFrame4, 7);
        viewIds.put(R.id.slotFrame3, 8);
        viewIds.put(R.id.wrapperLayout, 9);
        viewIds.put(R.id.slotFrame8, 10);
        viewIds.put(R.id.slotFrame2, 11);
        viewIds.put(R.id.slotFrame6, 12);
        viewIds.put(R.id.slotFrame5, 13);
        viewIds.put(R.id.topFrame, 14);
        viewIds.put(R.id.screenshotLayout, 15);
        viewIds.put(R.id.avatarImage, 16);
        viewIds.put(R.id.iconView, 17);
    }

    public final ConstraintLayout root;

    /**
     * Starts at -1 with all bits set, so the binding counts as pending until executeBindings runs;
     * the constructor's invalidateAll narrows it to 0x1.
     */
    public long dirtyFlags = -1;

    public ConfessionMessageBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 18, includes, viewIds));
    }

    public ConfessionMessageBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // These casts follow the parameter order of the base constructor, not the slot order. A
        // slot holding a view of another type fails here with ClassCastException.
        super(bindingComponent, root, 0
            , (FrameLayout) bindings[14]
            , (MessageConfessionView) bindings[6]
            , (ConstraintLayout) bindings[5]
            , (ConstraintLayout) bindings[9]
            , (ScreenShotConstrainLayout) bindings[15]
            , (FrameLayout) bindings[3]
            , (FrameLayout) bindings[11]
            , (FrameLayout) bindings[8]
            , (FrameLayout) bindings[7]
            , (FrameLayout) bindings[13]
            , (FrameLayout) bindings[12]
            , (FrameLayout) bindings[2]
            , (FrameLayout) bindings[10]
            , (FrameLayout) bindings[1]
            , (FrameLayout) bindings[4]
            , (ImageView) bindings[17]
            , (UikitImageView) bindings[16]
        );

        this.root = (ConstraintLayout) bindings[0];
        // Clears the tag that the layout put on the root, once its slot has been read.
        this.root.setTag(null);

        setRootTag(root);
        // Runs last so that the rebind it requests sees every field already assigned.
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        // There are no expressions to evaluate, so clearing the mask under the lock is all this
        // does; hasPendingBindings then returns false until invalidateAll runs again.
        synchronized(this) {
            dirtyFlags = 0L;
        }

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x1L;
        }
        requestRebind();

    }

}
