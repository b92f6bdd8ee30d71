/*
 * Wraps the plain_view layout's root without any child lookups, so bind accepts any View and
 * getRoot returns that same view.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import androidx.viewbinding.ViewBinding;

import res.LayoutRes;

public final class PlainViewBinding implements ViewBinding {

    @NonNull
    public final View rootView;

    public PlainViewBinding(@NonNull View rootView) {
        this.rootView = rootView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    /**
     * 说明： 将布局填充到父容器并返回绑定对象。
     */
    @NonNull
    public static PlainViewBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // A true attachToParent requires a non-null parent for the addView call.
        View view = inflater.inflate(LayoutRes.plain_view, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    /**
     * 说明： 直接绑定已有视图。
     */
    @NonNull
    public static PlainViewBinding bind(@NonNull View rootView) {
        // A null root ends binding with a NullPointerException whose message is rootView.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new PlainViewBinding(rootView);
    }
}
