/*
 * Binds a message row whose layout includes two other binding layouts, the common time item and
 * the common avatar item, alongside plain views. The static tables put the includes in slots 3 and
 * 4 and six plain views in slots 2 and 5 to 9, with the root in slot 0 and an inner LinearLayout
 * in slot 1. The two included bindings are registered as children, so invalidateAll,
 * executeBindings and hasPendingBindings each pass through to both after handling this binding's
 * own dirty mask.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.R;

public class ItemMessageAvatarBinding extends MessageCardBindingBase {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    static {
        // Ten entries, matching the ten slots passed to mapBindings; only entry 0, the root,
        // declares includes.
        includes = new IncludedLayouts(10);
        includes.setIncludes(0, new String[]{"item_message_common_time", "item_message_common_avatar"}
            , new int[]{3, 4}
            , new int[]{R.layout.item_message_common_time, R.layout.item_message_common_avatar});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.avatarRoot, 2);
        viewIds.put(R.id.barrier, 5);
        viewIds.put(R.id.labelLayout, 6);
        viewIds.put(R.id.avatarView, 7);
        viewIds.put(R.id.messageText, 8);
        viewIds.put(R.id.footerLayout, 9);
    }

    public final ConstraintLayout root;
    public final LinearLayout contentLayout2;
    public long dirtyFlags = -1;

    public ItemMessageAvatarBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, includes, viewIds));
    }

    public ItemMessageAvatarBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slot 4, the item_message_common_avatar include, goes to the inherited timeBinding field,
        // and slot 3, the time include, goes to avatarInclude. Code that reads these fields must
        // follow this mapping. Slot 2 is wrapped in a TwoImageFrameBinding only when that view
        // exists; otherwise it is null.
        super(bindingComponent, root, 2
        , (Barrier) bindings[5]
        , (ImageView) bindings[7]
        , (AvatarBinding) bindings[4]
        , (LinearLayout) bindings[6]
        , bindings[2] != null ? TwoImageFrameBinding.bind((View) bindings[2]) : null
        , (TimeBinding) bindings[3]
        , (LinearLayout) bindings[9]
        , (StateTextView) bindings[8]
        );

        // Registers both includes as children of this binding. These calls need the fields that
        // the super constructor has just set.
        setContainedBinding(this.timeBinding);
        setContainedBinding(this.avatarInclude);

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);
        this.contentLayout2 = (LinearLayout) bindings[1];
        this.contentLayout2.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The binding's own mask is cleared before the includes run. The avatarInclude field,
            // which holds the time include, is executed first.
            dirtyFlags = 0L;
        }
        executeBindingsOn(avatarInclude);
        executeBindingsOn(timeBinding);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child makes the whole row pending, even when this binding's own mask is zero.
        if (avatarInclude.hasPendingBindings()) {
            return true;
        }
        if (timeBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Invalidating also marks both includes, and then a single rebind is requested for the
            // row.
            dirtyFlags = 0x4L;
        }
        avatarInclude.invalidateAll();
        timeBinding.invalidateAll();
        requestRebind();

    }

}
