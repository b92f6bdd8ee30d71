/*
 * Wraps one inflated hall tab and exposes its icon, name and count views. inflate creates the view
 * from honor_hall_item without attaching it and adds it to parent only when attachToParent is
 * true. The constructor resolves the three children by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds an honour hall's tab of the member honour page (layout honor_hall_item): its icon, name and count.
 */
public final class HallItemBinding {
    public final View root;
    public final ImageView ivIcon;
    public final TextView tvName;
    public final TextView tvCount;

    /**
     * The root is kept as a plain View, so any root type in the layout works; only the three child
     * lookups depend on the layout's ids.
     */
    private HallItemBinding(View root) {
        this.root = root;
        this.ivIcon = root.findViewById(R.id.iv_icon);
        this.tvName = root.findViewById(R.id.tv_name);
        this.tvCount = root.findViewById(R.id.tv_count);
    }

    public View getRoot() {
        return root;
    }

    public static HallItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.honor_hall_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HallItemBinding(root);
    }
}
