/*
 * Holds the decoration store's tab row and page pager, found by id in the inflated layout
 * decoration_store_tab. inflate builds the layout, adds it to the parent when asked and wraps its
 * root, which getRoot returns as a plain View.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.pelvinix.ixradex.R;

/** Binds the decoration store's tabs (layout decoration_store_tab): the tab row and the pages. */
public final class DecorationStoreTabBinding {
    public final View root;
    public final TabLayout tabLayout;
    public final ViewPager2 viewPager2;

    private DecorationStoreTabBinding(View root) {
        this.root = root;
        this.tabLayout = root.findViewById(R.id.tabLayout);
        this.viewPager2 = root.findViewById(R.id.viewPager2);
    }

    public View getRoot() {
        return root;
    }

    public static DecorationStoreTabBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false keeps the returned view the layout's root rather than the parent.
        View root = inflater.inflate(R.layout.decoration_store_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DecorationStoreTabBinding(root);
    }
}
