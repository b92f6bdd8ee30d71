/*
 * Wraps the common_web_view_fragment layout: a root frame, the ConstraintLayout that receives the
 * web content, and a close image. inflate builds the tree unattached, adds it to parent on
 * request, then hands it to bind to resolve both children. bind can also wrap a view inflated
 * elsewhere.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvinix.ixradex.R;

/**
 * Binds the common web view fragment (common_web_view_fragment): the layout the web container
 * fills and the close button over it.
 */
public final class CommonWebViewFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout container;

    @NonNull
    public final ImageView closeButton;

    /**
     * Children arrive already resolved, so the constructor does no lookups and bind is the only
     * place ids are searched.
     */
    private CommonWebViewFragmentBinding(@NonNull FrameLayout rootView,
            @NonNull ConstraintLayout container, @NonNull ImageView closeButton) {
        this.rootView = rootView;
        this.container = container;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommonWebViewFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.common_web_view_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommonWebViewFragmentBinding bind(@NonNull View rootView) {
        // A missing id yields a null field despite the NonNull mark, while a child of the wrong
        // type throws ClassCastException here.
        return new CommonWebViewFragmentBinding((FrameLayout) rootView,
                (ConstraintLayout) rootView.findViewById(R.id.container),
                (ImageView) rootView.findViewById(R.id.closeButton));
    }
}
