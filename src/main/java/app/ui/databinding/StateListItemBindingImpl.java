/*
 * Concrete binding for the state list item layout. Twelve view ids get slots 1 to 12 of a
 * thirteen-entry bindings array. Slot 0 is the root ConstraintLayout, kept in rootLayout because
 * the parent has no field for it. The three-argument constructor casts each slot into the parent's
 * parameter order. mDirtyFlags tracks pending bindings under the object's lock: -1 at first, 0
 * after executeBindings, 1 after invalidateAll.
 */
package app.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;

import app.messageresources.MessageViewIds;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

public class StateListItemBindingImpl extends StateListItemBinding  {

    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Slots follow no field order, so the constructor must read each index as the matching
        // type; textFirst is slot 12, read as bindings[12] and passed as the first TextView
        // argument.
        sViewsWithIds.put(MessageViewIds.imageFirst, 1);
        sViewsWithIds.put(MessageViewIds.containerFirst, 2);
        sViewsWithIds.put(MessageViewIds.textThird, 3);
        sViewsWithIds.put(MessageViewIds.textFourth, 4);
        sViewsWithIds.put(MessageViewIds.containerSecond, 5);
        sViewsWithIds.put(MessageViewIds.textFifth, 6);
        sViewsWithIds.put(MessageViewIds.stateLayoutSecond, 7);
        sViewsWithIds.put(MessageViewIds.imageThird, 8);
        sViewsWithIds.put(MessageViewIds.textSecond, 9);
        sViewsWithIds.put(MessageViewIds.stateLayoutFirst, 10);
        sViewsWithIds.put(MessageViewIds.imageSecond, 11);
        sViewsWithIds.put(MessageViewIds.textFirst, 12);
    }

    public final ConstraintLayout rootLayout;
    /**
     * -1 sets every bit, so hasPendingBindings is true until executeBindings first runs.
     */
    public long mDirtyFlags = -1;

    public StateListItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        // 13 covers slot 0 for the root plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));

    }
    public StateListItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor, not slot order: stateLayoutFirst comes from
        // bindings[10] and stateLayoutSecond from bindings[7].
        super(bindingComponent, root, 0
            , (StateLinearLayout) bindings[10]
            , (StateLinearLayout) bindings[7]
            , (ImageView) bindings[1]
            , (ImageView) bindings[11]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[2]
            , (ConstraintLayout) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[9]
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            );
        // Slot 0 is cast only after the super call, and only its tag is cleared.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        q();
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Marks the binding pending again under the lock; w() is then called outside it.
            mDirtyFlags = 0x1L;
        }
        w();
    }

}
