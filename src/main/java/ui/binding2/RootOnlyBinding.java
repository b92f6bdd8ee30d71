/*
 * Wraps the layout LayoutResources.rootOnly, whose only bound view is its root ConstraintLayout.
 * inflate builds it, and bind casts the root without any child lookups.
 */
package ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import resources.LayoutResources;

public final class RootOnlyBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    public RootOnlyBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RootOnlyBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RootOnlyBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is only for layout params. With attachToParent true, it must be non-null for the
        // addView below.
        View root = inflater.inflate(LayoutResources.rootOnly, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RootOnlyBinding bind(@NonNull View rootView) {
        // An explicit check, since there are no child lookups to fail first. A null root gives a
        // NullPointerException with the message "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of another type throws a ClassCastException here.
        return new RootOnlyBinding((ConstraintLayout) rootView);
    }
}
