/*
 * Binds a profile card layout of 23 views with no variables and no included binding layouts; one
 * plain view, userInclude, is wrapped in an ItemChatTextBinding by hand. mapBindings fills 24
 * slots: slot 0 is the root, slot 1 is the panel layout, and slots 2 to 23 hold the IDs in the
 * static table. The constructor passes them to ProfileDetailBindingBase, clears the tags of the
 * views in slots 0 and 1, and starts the usual dirty-mask cycle.
 */
package app.binding4;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.BaseFlowLayout;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.R;

public class ProfileDetailBinding extends ProfileDetailBindingBase {

    public static final IncludedLayouts includes = null;

    public static final SparseIntArray viewIds;
    static {
        viewIds = new SparseIntArray();
        // Slots 0 and 1 have no entry here: 0 is always the root, and 1 is the panel layout, which
        // mapBindings finds without an entry in this table.
        viewIds.put(R.id.userInclude, 2);
        viewIds.put(R.id.icon1, 3);
        viewIds.put(R.id.icon4, 4);
        viewIds.put(R.id.labelText2, 5);
        viewIds.put(R.id.skillFlow, 6);
        viewIds.put(R.id.bodyLayout, 7);
        viewIds.put(R.id.icon3, 8);
        viewIds.put(R.id.labelText4, 9);
        viewIds.put(R.id.headerLayout, 10);
        viewIds.put(R.id.icon2, 11);
        viewIds.put(R.id.labelText3, 12);
        viewIds.put(R.id.giftList, 13);
        viewIds.put(R.id.photoList, 14);
        viewIds.put(R.id.divider, 15);
        viewIds.put(R.id.interestFlow, 16);
        viewIds.put(R.id.profileBarrier, 17);
        viewIds.put(R.id.actionLayout, 18);
        viewIds.put(R.id.nameText, 19);
        viewIds.put(R.id.profileFooterLayout, 20);
        viewIds.put(R.id.labelText1, 21);
        viewIds.put(R.id.moreList, 22);
        viewIds.put(R.id.tagFlow, 23);
    }

    public final ConstraintLayout root;

    public long dirtyFlags = -1;

    public ProfileDetailBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, includes, viewIds));
    }

    public ProfileDetailBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The userInclude view in slot 2 becomes an ItemChatTextBinding only when it exists;
        // otherwise userBinding is null and callers must check for that.
        super(bindingComponent, root, 0
            , (Barrier) bindings[17]
            , (StateConstraintLayout) bindings[10]
            , (StateConstraintLayout) bindings[7]
            , (BaseFlowLayout) bindings[23]
            , (ImageView) bindings[3]
            , (ImageView) bindings[11]
            , (ImageView) bindings[8]
            , (ImageView) bindings[4]
            , (BaseFlowLayout) bindings[16]
            , bindings[2] != null ? ItemChatTextBinding.bind((View) bindings[2]) : null
            , (LinearLayout) bindings[20]
            , (StateConstraintLayout) bindings[1]
            , (BaseFlowLayout) bindings[6]
            , (LinearLayout) bindings[18]
            , (TextView) bindings[19]
            , (RecyclerView) bindings[14]
            , (RecyclerView) bindings[13]
            , (RecyclerView) bindings[22]
            , (View) bindings[15]
            , (TextView) bindings[21]
            , (TextView) bindings[5]
            , (TextView) bindings[12]
            , (TextView) bindings[9]
        );
        // Uses the inherited field, so it must follow super. It clears the tag of the slot-1 view
        // just as the next lines do for the root.
        this.panelLayout.setTag(null);
        this.root = (ConstraintLayout) bindings[0];
        this.root.setTag(null);

        setRootTag(root);
        // Called last so the rebind it requests starts with every field set; hasPendingBindings
        // stays true until executeBindings clears the mask.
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
