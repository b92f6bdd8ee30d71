/*
 * Binds the single_image layout: inflate creates it, and bind finds the one required ImageView
 * under IdRes.single_icon, then casts the root to ConstraintLayout.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import res.IdRes;
import res.LayoutRes;

public final class SingleImageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView icon;

    public SingleImageBinding(@NonNull ConstraintLayout root, @NonNull ImageView icon) {
        this.root = root;
        this.icon = icon;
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
    public static SingleImageBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // Inflated detached; the explicit addView needs a non-null parent when attachToParent is
        // true.
        View view = inflater.inflate(LayoutRes.single_image, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static SingleImageBinding bind(@NonNull View rootView) {
        // A missing icon throws NullPointerException naming the id before the root cast is tried;
        // after that, a root that is not a ConstraintLayout throws ClassCastException.
        ImageView icon = (ImageView) ViewBindings.findChildViewById(rootView, IdRes.single_icon);
        if (icon == null) {
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(IdRes.single_icon)));
        }
        return new SingleImageBinding((ConstraintLayout) rootView, icon);
    }
}
