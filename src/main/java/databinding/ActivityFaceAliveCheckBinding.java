/*
 * Inflates activity_face_alive_check and keeps the container, the face-check SDK's
 * NISCameraPreview, the result tip view, loading view, title, icon and action text, each found
 * once by id. The root has to be a FrameLayout, which the typed getRoot returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.netease.nis.alivedetected.NISCameraPreview;
import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.pelvinix.feature.face.check.ui.FaceCheckTipView;
import com.pelvinix.ixradex.R;

/** Binding for layout activity_face_alive_check: the NetEase face check, its camera preview, tip, verdict and action. */
public final class ActivityFaceAliveCheckBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final LinearLayout containerView;

    /**
     * The field is typed NISCameraPreview, so the layout's surface_view element has to be that
     * class.
     */
    @NonNull
    public final NISCameraPreview surfaceView;

    @NonNull
    public final FaceCheckTipView resultView;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final ImageView iconView;

    @NonNull
    public final TextView actionView;

    private ActivityFaceAliveCheckBinding(@NonNull View root) {
        // The cast throws at inflate time if the layout's root is not a FrameLayout.
        this.rootView = (FrameLayout) root;
        this.containerView = root.findViewById(R.id.container_view);
        this.surfaceView = root.findViewById(R.id.surface_view);
        this.resultView = root.findViewById(R.id.result_view);
        this.loadingView = root.findViewById(R.id.loading_view);
        this.titleView = root.findViewById(R.id.title_view);
        this.iconView = root.findViewById(R.id.icon_view);
        this.actionView = root.findViewById(R.id.action_view);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityFaceAliveCheckBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_ attributes wait until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFaceAliveCheckBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params; attaching happens below only on request.
        View root = inflater.inflate(R.layout.activity_face_alive_check, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding is built on the inflated root, whether or not it was attached.
        return new ActivityFaceAliveCheckBinding(root);
    }
}
