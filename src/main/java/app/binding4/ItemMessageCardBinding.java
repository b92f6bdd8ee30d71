/*
 * Binds a message card layout that includes the common time layout in slot 1 and has three plain
 * views in slots 2 to 4, with the root in slot 0. The base class receives these views and the
 * included TimeBinding. contentBinding is not declared here, so it comes from that base; it is
 * registered as a child and is invalidated, executed and polled together with this binding's own
 * dirty mask.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.R;

public class ItemMessageCardBinding extends AbstractTextStateBinding {

    public static final IncludedLayouts includes;
    public static final SparseIntArray viewIds;
    static {
        includes = new IncludedLayouts(5);
        // Only the root, entry 0, includes a layout, which goes into slot 1; the other four
        // entries stay empty.
        includes.setIncludes(0, new String[]{"item_message_common_time"}, new int[]{1}, new int[]{R.layout.item_message_common_time});
        viewIds = new SparseIntArray();
        viewIds.put(R.id.barrier, 2);
        viewIds.put(R.id.labelLayout, 3);
        viewIds.put(R.id.textState, 4);
    }

    public final ConstraintLayout root;

    public long dirtyFlags = -1;

    public ItemMessageCardBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIds));
    }

    public ItemMessageCardBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 1
        , (Barrier) bindings[2]
        , (LinearLayout) bindings[3]
        , (TimeBinding) bindings[1]
        , (StateTextView) bindings[4]
        );
        // Must come after super, because contentBinding is only assigned there.
        setContainedBinding(this.contentBinding);

        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            dirtyFlags = 0L;
        }
        executeBindingsOn(contentBinding);

    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child makes the card pending even after its own mask has been cleared.
        if (contentBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            dirtyFlags = 0x2L;
        }
        // The child is invalidated before the rebind request, so the next pass refreshes both.
        contentBinding.invalidateAll();
        requestRebind();

    }

}
