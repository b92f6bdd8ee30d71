/*
 * Binds the text_view layout, whose root is itself a TextView, so there are no child lookups: bind
 * casts the root and stores it twice.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import res.LayoutRes;

public final class TextViewBinding implements ViewBinding {

    @NonNull
    public final TextView textRoot;

    /**
     * When created by bind, this is the same object as textRoot.
     */
    @NonNull
    public final TextView textSecond;

    public TextViewBinding(@NonNull TextView textRoot, @NonNull TextView textSecond) {
        this.textRoot = textRoot;
        this.textSecond = textSecond;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return textRoot;
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static TextViewBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        View view = inflater.inflate(LayoutRes.text_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static TextViewBinding bind(@NonNull View rootView) {
        // A null root gives a NullPointerException with message rootView, and a root that is not a
        // TextView throws ClassCastException at the cast below.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView textView = (TextView) rootView;
        // One view fills both slots.
        return new TextViewBinding(textView, textView);
    }
}
