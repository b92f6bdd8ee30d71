/*
 * Inflates one decoration-centre page and resolves its RecyclerView, placeholder and loading view
 * by id once. Holding all three lets a caller switch the page between its list, empty and loading
 * states without further lookups. The class does not implement ViewBinding, and getRoot returns
 * the root as a plain View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.pelvinix.ixradex.R;

/** Binds one page of the decoration centre (layout live_decoration_center_item): the list, its empty placeholder and loading view. */
public final class LiveDecorationCenterItemBinding {
    public final View root;
    public final RecyclerView recyclerView;
    public final UiKitPlaceholderView placeholderView;
    public final UiKitLoadingView loadingView;

    private LiveDecorationCenterItemBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.placeholderView = root.findViewById(R.id.placeholderView);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    public View getRoot() {
        return root;
    }

    public static LiveDecorationCenterItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params here. The page is added to parent only when
        // attachToParent is true, which then needs a non-null parent.
        View root = inflater.inflate(R.layout.live_decoration_center_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LiveDecorationCenterItemBinding(root);
    }
}
