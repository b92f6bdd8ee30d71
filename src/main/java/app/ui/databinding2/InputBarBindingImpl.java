/*
 * Concrete binding for the input bar layout. sViewsWithIds maps seven view ids to slots 1 to 7,
 * and the constructor casts slot 0 and those seven slots into the parent's fields. It keeps no
 * separate root field because slot 0 becomes the inherited rootLayout. dirtyFlags, guarded by the
 * instance lock, starts fully set, and q() narrows it to 1 before calling w().
 */
package app.ui.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

import resources.ViewIds;
import F2.e_2;
import F2.g_2;

public class InputBarBindingImpl extends InputBarBinding {
    public static final g_2.i_2 sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        // The constructor reads these slots as follows: contentLayout 1 to layout, iconImage 2 to
        // sendButton, inputStateLayout 3 to stateLayout, inputField 4, counterText 5, hintText 6,
        // and inputTitleText 7 to titleText.
        sViewsWithIds.put(ViewIds.contentLayout, 1);
        sViewsWithIds.put(ViewIds.iconImage, 2);
        sViewsWithIds.put(ViewIds.inputStateLayout, 3);
        sViewsWithIds.put(ViewIds.inputField, 4);
        sViewsWithIds.put(ViewIds.counterText, 5);
        sViewsWithIds.put(ViewIds.hintText, 6);
        sViewsWithIds.put(ViewIds.inputTitleText, 7);
    }

    // Clears the dirty flags.
    @Override
    public void h() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    // Reports whether any dirty flag is set.
    @Override
    public boolean o() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the flags to 1 under the lock and calls w() after releasing it.
     */
    @Override
    public void q() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        w();
    }

    public InputBarBindingImpl(e_2 bindingComponent, View view) {
        // 8 slots: the root at index 0 plus the seven mapped ids.
        this(bindingComponent, view, t(bindingComponent, view, 8, sIncludes, sViewsWithIds));
    }

    public InputBarBindingImpl(e_2 bindingComponent, View view, Object[] objArr) {
        // Slots 0 and 1 are both ConstraintLayout, and slots 5, 6 and 7 are all TextView. A wrong
        // index among them would compile and run but bind the wrong view.
        super(bindingComponent, view, 0, (TextView) objArr[7], (EditText) objArr[4], (ImageView) objArr[2], (ConstraintLayout) objArr[0], (StateLinearLayout) objArr[3], (ConstraintLayout) objArr[1], (TextView) objArr[6], (TextView) objArr[5]);
        this.dirtyFlags = -1;
        // rootLayout is the inherited field filled from slot 0 by the super call, so it is already
        // assigned here.
        this.rootLayout.setTag(null);
        y(view);
        // q() runs last so every field is assigned before w().
        q();
    }
}
