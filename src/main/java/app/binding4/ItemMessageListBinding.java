/*
 * Binds a list panel layout of eleven plain views with no includes and no variables, so the
 * binding does no work beyond holding the views. mapBindings fills a 12-slot array from the root:
 * slot 0 is the root ConstraintLayout and slots 1 to 11 hold the IDs in the static table. The
 * constructor hands them to AbstractListPanelBinding in that class's parameter order. The dirty
 * mask follows the same cycle as the other bindings here: invalidateAll sets it to 0x1,
 * executeBindings clears it, and hasPendingBindings tests it for nonzero.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.DisableRecyclerView;

import app.R;

public class ItemMessageListBinding extends AbstractListPanelBinding {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slot numbers are only indexes into the mapBindings array; the highest, 11, sets the
        // array size to 12.
        viewIds.put(R.id.topLayout, 1);
        viewIds.put(R.id.listImage, 2);
        viewIds.put(R.id.titleText, 3);
        viewIds.put(R.id.recyclerView, 4);
        viewIds.put(R.id.bottomLayout, 5);
        viewIds.put(R.id.disableRecyclerView, 6);
        viewIds.put(R.id.frameLayout, 7);
        viewIds.put(R.id.flipper, 8);
        viewIds.put(R.id.listBarrier, 9);
        viewIds.put(R.id.listDivider, 10);
        viewIds.put(R.id.listIcon, 11);
    }

    public final ConstraintLayout root;

    public long dirtyFlags = -1;

    public ItemMessageListBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, includes, viewIds));
    }

    public ItemMessageListBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots 4 and 6 are cast to RecyclerView and DisableRecyclerView respectively, so the
        // views with IDs recyclerView and disableRecyclerView must have those types or the cast
        // throws.
        super(bindingComponent, root, 0
        , (Barrier) bindings[9]
        , (View) bindings[10]
        , (ConstraintLayout) bindings[1]
        , (ConstraintLayout) bindings[5]
        , (ViewFlipper) bindings[8]
        , (FrameLayout) bindings[7]
        , (ImageView) bindings[11]
        , (ImageView) bindings[2]
        , (RecyclerView) bindings[4]
        , (DisableRecyclerView) bindings[6]
        , (TextView) bindings[3]
        );

        this.root = (ConstraintLayout) bindings[0];
        // Clears the root's layout tag after its slot has been read.
        this.root.setTag(null);

        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void executeBindings() {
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
