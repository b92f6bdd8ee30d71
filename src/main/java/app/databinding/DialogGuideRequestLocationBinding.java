package app.databinding;

import android.view.View;

import F2.e_2;
import databinding.ViewDataBinding;

/**
 * Data binding of the location guide dialog (layout dialog_guide_request_location), as the home recommend module's mapper creates it; nothing in
 * this tree reads its views, so it holds only the root.
 */
public class DialogGuideRequestLocationBinding extends ViewDataBinding {

    public DialogGuideRequestLocationBinding(e_2 component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
