/*
 * Binds a small container layout with a StateConstraintLayout root, a title, an icon and a
 * FrameLayout that other content can be placed into. inflate creates the tree from
 * LayoutIds.frameContainer and hands it to bind. bind checks title, then icon, then frame, and
 * throws on the first absent one.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameContainerBinding implements ViewBinding {
    @NonNull
    public final StateConstraintLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final FrameLayout frame;

    public FrameContainerBinding(@NonNull StateConstraintLayout rootView, @NonNull TextView title,
            @NonNull ImageView icon, @NonNull FrameLayout frame) {
        this.rootView = rootView;
        this.title = title;
        this.icon = icon;
        this.frame = frame;
    }

    @NonNull
    @Override
    public StateConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static FrameContainerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Passing the parent with attachToRoot false gives the root layout params from that parent
        // while leaving it unattached. A true attachToParent then requires a non-null parent for
        // the addView below.
        View root = inflater.inflate(LayoutIds.frameContainer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FrameContainerBinding bind(@NonNull View rootView) {
        // Lookups run title, then icon, then frame, and each reassigns id before searching so the
        // error can name it.
        int id = ViewIds.frameContainerTitle;
        TextView title = ViewBindings.findChildViewById(rootView, id);
        if (title != null) {
            id = ViewIds.frameContainerIcon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon != null) {
                id = ViewIds.frameContainerFrame;
                FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
                if (frame != null) {
                    // Reached only with all three children present. The frame is stored as found,
                    // with no children cleared or added.
                    return new FrameContainerBinding((StateConstraintLayout) rootView, title, icon,
                            frame);
                }
            }
        }
        // Any missing child ends here, and the exception carries its resource name rather than the
        // bare integer id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
