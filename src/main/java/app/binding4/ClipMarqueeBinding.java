/*
 * Holds typed references to the views of the clip_marquee layout. inflate builds the tree and
 * passes its root to bind. bind looks up the four required children by id and throws on the first
 * one that is absent. The root ConstraintLayout is exposed twice, as root and as container.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.uikit.view.UiKitMarqueeView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes;

public final class ClipMarqueeBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConstraintLayout container;

    /**
     * Holds the view found under IdRes.clip_layout; the constructor parameter is named clipLayout,
     * but the field is named viewProgress.
     */
    @NonNull
    public final ClipConstraintLayout viewProgress;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final UiKitMarqueeView marquee;

    @NonNull
    public final View divider;

    /**
     * Assigns each argument as given; the clipLayout argument is stored in viewProgress.
     */
    public ClipMarqueeBinding(@NonNull ConstraintLayout root,
                              @NonNull ConstraintLayout container,
                              @NonNull ClipConstraintLayout clipLayout,
                              @NonNull ImageView icon,
                              @NonNull TextView label,
                              @NonNull UiKitMarqueeView marquee,
                              @NonNull View divider) {
        this.root = root;
        this.container = container;
        this.viewProgress = clipLayout;
        this.icon = icon;
        this.label = label;
        this.marquee = marquee;
        this.divider = divider;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static ClipMarqueeBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // The parent only provides layout params during inflation, and the explicit addView below
        // does the attaching, so a true attachToParent needs a non-null parent.
        View view = inflater.inflate(LayoutRes.clip_marquee, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static ClipMarqueeBinding bind(@NonNull View rootView) {
        // The root is cast before any lookup, so a root that is not a ConstraintLayout fails with
        // ClassCastException before any missing child can be reported.
        ConstraintLayout root = (ConstraintLayout) rootView;
        // Each lookup searches below the root and yields null when there is no match. The first
        // null aborts with a NullPointerException whose message ends in the id's full resource
        // name.
        ClipConstraintLayout clipLayout = (ClipConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.clip_layout);
        if (clipLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.clip_layout)));
        }
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.marquee_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.marquee_icon)));
        }
        TextView label = (TextView) ViewBindings.findChildViewById(rootView, IdRes.marquee_label);
        if (label == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.marquee_label)));
        }
        UiKitMarqueeView marquee = (UiKitMarqueeView) ViewBindings.findChildViewById(rootView, IdRes.marquee_view);
        if (marquee == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.marquee_view)));
        }
        View divider = ViewBindings.findChildViewById(rootView, IdRes.marquee_divider);
        if (divider == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.marquee_divider)));
        }
        // root is passed for both root and container, so both fields point to the same view.
        return new ClipMarqueeBinding(root, root, clipLayout, icon, label, marquee, divider);
    }
}
