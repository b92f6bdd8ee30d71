/*
 * Inflates message_follow and holds its close button, refresh layout, list, empty view and loading
 * view, so a screen can switch between the list, empty and loading states through these fields.
 * Both inflate forms share one path, and the parentless one passes null and false.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/** Binding for layout message_follow: the chat's follow list with its close button, empty and loading views. */
public final class MessageFollowBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final View closeButton;

    @NonNull
    public final UiKitRefreshLayout smartRefresh;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final EmptyView emptyView;

    @NonNull
    public final UiKitLoadingView loadingView;

    /**
     * Root is kept as a plain View, so no cast is made on it; each child is found by id once here,
     * searching the whole subtree under root.
     */
    private MessageFollowBinding(@NonNull View root) {
        this.rootView = root;
        this.closeButton = root.findViewById(R.id.closeButton);
        this.smartRefresh = root.findViewById(R.id.smartRefresh);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MessageFollowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegating with null and false means the view is never attached and gets no layout
        // params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MessageFollowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is used only for layout params; attaching is done separately so the binding's
        // root is always the inflated view, never parent.
        View root = inflater.inflate(R.layout.message_follow, parent, false);
        // A true attachToParent with a null parent throws a NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return new MessageFollowBinding(root);
    }
}
