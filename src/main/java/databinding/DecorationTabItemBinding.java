package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/** Binds one tab of the decoration centre (layout decoration_tab_item): its title; the badge is found by id. */
public final class DecorationTabItemBinding {
    public final View root;
    public final TextView title;

    private DecorationTabItemBinding(View root) {
        this.root = root;
        this.title = root.findViewById(R.id.tabTitle);
    }

    public View getRoot() {
        return root;
    }

    public static DecorationTabItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.decoration_tab_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DecorationTabItemBinding(root);
    }
}
