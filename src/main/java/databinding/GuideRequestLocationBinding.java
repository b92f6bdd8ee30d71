/*
 * Gives typed access to the location guide's two panels and its close button. inflate builds the
 * tree without attaching it, attaches it only when asked, and the constructor casts the root to
 * FrameLayout. Each panel's subtree is then wrapped in a Panel, which finds its own picture and
 * allow button. Because Panel searches only inside its overlay, both panels reuse the child ids
 * image_view and allow_button without clashing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/**
 * Binding for layout dialog_guide_request_location: the location guide, one panel for the
 * recommend list and one for the moments, and the close button.
 */
public final class GuideRequestLocationBinding implements ViewBinding {

    /** One panel of the guide: its frame, picture and allow button. */
    public static final class Panel {
        @NonNull
        public final View overlay;

        @NonNull
        public final ImageView imageView;

        @NonNull
        public final View allowButton;

        /**
         * Lookups are scoped to overlay, so these find only this panel's image and button, even
         * though the other panel uses the same ids.
         */
        Panel(@NonNull View overlay) {
            this.overlay = overlay;
            this.imageView = overlay.findViewById(R.id.image_view);
            this.allowButton = overlay.findViewById(R.id.allow_button);
        }
    }

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final Panel recommendLayout;

    @NonNull
    public final Panel momentLayout;

    @NonNull
    public final View closeButton;

    private GuideRequestLocationBinding(@NonNull View root) {
        // The cast requires the layout's root element to be a FrameLayout; any other root type
        // throws ClassCastException here.
        this.rootView = (FrameLayout) root;
        // Each panel id is resolved from the root first, and that View is then handed to Panel for
        // the inner lookups.
        this.recommendLayout = new Panel(root.findViewById(R.id.recommend_layout));
        this.momentLayout = new Panel(root.findViewById(R.id.moment_layout));
        this.closeButton = root.findViewById(R.id.close_button);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GuideRequestLocationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_guide_request_location, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GuideRequestLocationBinding(root);
    }
}
