/*
 * Gives the Ali face check page typed access to its root frame, the inner container frame and the
 * loading view. Either inflate overload builds face_ali_alive_check and hands the root to the
 * private constructor, which looks up the two children by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.ixradex.R;

/** Binding for layout face_ali_alive_check: the Ali face check page, loading while the check runs. */
public final class FaceAliAliveCheckBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final UiKitLoadingView loadingView;

    private FaceAliAliveCheckBinding(@NonNull View root) {
        // The cast requires the layout's root to be a FrameLayout; any other root type throws
        // ClassCastException here.
        this.rootView = (FrameLayout) root;
        this.container = root.findViewById(R.id.container);
        this.loadingView = root.findViewById(R.id.loading_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FaceAliAliveCheckBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FaceAliAliveCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent without attaching lets the inflater give root layout params suited to
        // that parent; the explicit addView then attaches it with those params.
        View root = inflater.inflate(R.layout.face_ali_alive_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FaceAliAliveCheckBinding(root);
    }
}
