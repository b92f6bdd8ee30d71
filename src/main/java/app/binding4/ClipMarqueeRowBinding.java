/*
 * Binds the clip_marquee_row layout. inflate creates the views and passes the root to bind, which
 * resolves eight required children by id and wraps them, together with the root, in one immutable
 * object. Lookup order decides which error is reported: the first absent id, checked from
 * clip_layout through marquee_divider, is the one named. The icon, label, marquee and divider ids
 * are the same ones ClipMarqueeBinding looks up.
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

public final class ClipMarqueeRowBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    /**
     * View found under IdRes.clip_layout, stored under the name viewProgress.
     */
    @NonNull
    public final ClipConstraintLayout viewProgress;

    /**
     * View found under IdRes.row_container. findChildViewById never returns the root itself, so
     * this is a separate view from root, unlike container in ClipMarqueeBinding.
     */
    @NonNull
    public final ConstraintLayout container;

    /**
     * dividerFirst, dividerSecond and dividerThird come from row_divider_first, row_divider_second
     * and row_divider_third; the plain divider field comes from marquee_divider.
     */
    @NonNull
    public final View dividerFirst;

    @NonNull
    public final View dividerSecond;

    @NonNull
    public final View dividerThird;

    @NonNull
    public final ImageView icon;

    @NonNull
    public final TextView label;

    @NonNull
    public final UiKitMarqueeView marquee;

    @NonNull
    public final View divider;

    /**
     * Takes the views in the order the fields are declared and stores them without checks.
     */
    public ClipMarqueeRowBinding(@NonNull ConstraintLayout root,
                                 @NonNull ClipConstraintLayout clipLayout,
                                 @NonNull ConstraintLayout container,
                                 @NonNull View dividerFirst,
                                 @NonNull View dividerSecond,
                                 @NonNull View dividerThird,
                                 @NonNull ImageView icon,
                                 @NonNull TextView label,
                                 @NonNull UiKitMarqueeView marquee,
                                 @NonNull View divider) {
        this.root = root;
        this.viewProgress = clipLayout;
        this.container = container;
        this.dividerFirst = dividerFirst;
        this.dividerSecond = dividerSecond;
        this.dividerThird = dividerThird;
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
    public static ClipMarqueeRowBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent,
                                                boolean attachToParent) {
        // The layout is inflated detached, so the parent only shapes the layout params; a true
        // attachToParent requires a non-null parent for the addView call.
        View view = inflater.inflate(LayoutRes.clip_marquee_row, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static ClipMarqueeRowBinding bind(@NonNull View rootView) {
        // All lookups come before the root cast, so when a child is missing a NullPointerException
        // is raised even if the root's type would also fail.
        ClipConstraintLayout clipLayout = (ClipConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.clip_layout);
        if (clipLayout == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.clip_layout)));
        }
        // findChildViewById returns null when the id is absent below the root, or when the root is
        // not a ViewGroup. The check turns that null into a NullPointerException naming the id.
        ConstraintLayout container = (ConstraintLayout) ViewBindings.findChildViewById(rootView, IdRes.row_container);
        if (container == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.row_container)));
        }
        View dividerFirst = ViewBindings.findChildViewById(rootView, IdRes.row_divider_first);
        if (dividerFirst == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.row_divider_first)));
        }
        View dividerSecond = ViewBindings.findChildViewById(rootView, IdRes.row_divider_second);
        if (dividerSecond == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.row_divider_second)));
        }
        View dividerThird = ViewBindings.findChildViewById(rootView, IdRes.row_divider_third);
        if (dividerThird == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.row_divider_third)));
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
        // The root cast comes last, so a root that is not a ConstraintLayout throws
        // ClassCastException only after all eight children were found.
        return new ClipMarqueeRowBinding((ConstraintLayout) rootView, clipLayout, container, dividerFirst,
                dividerSecond, dividerThird, icon, label, marquee, divider);
    }
}
