/*
 * Binds Layouts.team_item_d1, whose root is itself a TextView, so no child lookup happens. bind
 * casts the root and stores it as both rootView and textView.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import res.Layouts;

public final class TextViewBinding implements ViewBinding {

    @NonNull
    public final TextView rootView;

    @NonNull
    public final TextView textView;

    public TextViewBinding(@NonNull TextView rootView, @NonNull TextView textView) {
        this.rootView = rootView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(Layouts.team_item_d1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // An explicit null check gives a NullPointerException with the message rootView before the
        // cast is attempted.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root that is not a TextView throws ClassCastException here. Otherwise both fields
        // point to the same object.
        final TextView view = (TextView) rootView;
        return new TextViewBinding(view, view);
    }
}
