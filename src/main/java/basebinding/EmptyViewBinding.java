package basebinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvinix.ixradex.R;

/**
 * Binding of layout/empty_view: the icon and text of the message part's EmptyView.
 */
public final class EmptyViewBinding implements ViewBinding {

    @NonNull
    private final View root;
    @NonNull
    public final ImageView imageView;
    @NonNull
    public final TextView textView;

    private EmptyViewBinding(@NonNull View root, @NonNull ImageView imageView, @NonNull TextView textView) {
        this.root = root;
        this.imageView = imageView;
        this.textView = textView;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    /**
     * The layout's root is a merge tag, so the views are always added to parent.
     */
    @NonNull
    public static EmptyViewBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent, boolean attachToParent) {
        inflater.inflate(R.layout.empty_view, parent);
        return new EmptyViewBinding(parent,
                ViewBindings.findChildViewById(parent, R.id.image_view),
                ViewBindings.findChildViewById(parent, R.id.text_view));
    }
}
