/*
 * Gives a banner image page typed access to its image and caption text, found once by id under the
 * root that inflate builds from fragment_live_image.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds a room banner's image page (layout fragment_live_image): the image and its caption.
 */
public final class FragmentLiveImageBinding {
    public final View root;
    public final ImageView image;
    public final TextView text;

    private FragmentLiveImageBinding(View root) {
        this.root = root;
        this.image = root.findViewById(R.id.image);
        this.text = root.findViewById(R.id.text);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentLiveImageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated against parent for its layout params and attached only through the addView
        // below; attaching requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_live_image, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentLiveImageBinding(root);
    }
}
