/*
 * Pairs the inflated banner page's root with its caption view, which is found once by id when the
 * binding is built.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds a room banner's web page (layout fragment_live_web): the web view's container and the
 * caption.
 */
public final class FragmentLiveWebBinding {
    public final View root;
    public final TextView text;

    private FragmentLiveWebBinding(View root) {
        this.root = root;
        this.text = root.findViewById(R.id.text);
    }

    public View getRoot() {
        return root;
    }

    public static FragmentLiveWebBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_live_web, parent, false);
        // parent is dereferenced whenever attachToParent is true, so attaching needs a non-null
        // parent. Above, with false, parent only lends its layout params.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentLiveWebBinding(root);
    }
}
