/*
 * Wraps the recommended-rooms layout and keeps its refresh layout, preloading list, placeholder
 * and loading view, found once when the binding is made. The root is held as a plain View, so the
 * constructor makes no cast and accepts any root type.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.obrovan.core.uikit.view.recycleview.UiKitPreLoadRecyclerView;
import com.pelvinix.ixradex.R;

/** The live tab's recommended rooms (layout live_room_person_list): the list in its refresh layout, the empty and loading views. */
public final class LiveRoomPersonListBinding implements ViewBinding {
    @NonNull private final View root;
    @NonNull public final UiKitRefreshLayout liveRecommendRefreshView;
    @NonNull public final UiKitPreLoadRecyclerView liveRecommendRecyclerView;
    @NonNull public final UiKitPlaceholderView liveRecommendPlaceholderView;
    @NonNull public final UiKitLoadingView liveRecommendLoadingView;

    /**
     * All four lookups search whatever view is passed in, which is not always the layout's root
     * (see inflate).
     */
    private LiveRoomPersonListBinding(@NonNull View root) {
        this.root = root;
        liveRecommendRefreshView = root.findViewById(R.id.liveRecommendRefreshView);
        liveRecommendRecyclerView = root.findViewById(R.id.liveRecommendRecyclerView);
        liveRecommendPlaceholderView = root.findViewById(R.id.liveRecommendPlaceholderView);
        liveRecommendLoadingView = root.findViewById(R.id.liveRecommendLoadingView);
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static LiveRoomPersonListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The flag goes straight to LayoutInflater. With attachToParent true and a non-null
        // parent, LayoutInflater returns the parent itself, so getRoot then yields the parent and
        // the four lookups search the parent's whole tree. With false, or with a null parent, it
        // returns the layout's own root.
        return new LiveRoomPersonListBinding(inflater.inflate(R.layout.live_room_person_list, parent, attachToParent));
    }
}
