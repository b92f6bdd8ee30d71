/*
 * Wraps one guardian tab, exposing its title text and indicator view. inflate creates
 * item_guardian_tab without attaching it and adds it to parent only when asked. The constructor
 * resolves both children by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds one tab of the guardian list (layout item_guardian_tab): its title and indicator.
 */
public final class ItemGuardianTabBinding {
    public final View root;
    public final TextView label;
    public final View tabIndicator;

    private ItemGuardianTabBinding(View root) {
        this.root = root;
        // The field is label but the layout id is tab_title, so keep the two in step when renaming
        // either one.
        this.label = root.findViewById(R.id.tab_title);
        this.tabIndicator = root.findViewById(R.id.tab_indicator);
    }

    public View getRoot() {
        return root;
    }

    public static ItemGuardianTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_guardian_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ItemGuardianTabBinding(root);
    }
}
