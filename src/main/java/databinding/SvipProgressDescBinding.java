/*
 * Inflates svip_progress_desc and exposes its description text and its confirm and close views,
 * each found by id once when the binding is built. It implements no ViewBinding, so getRoot here
 * is a plain method.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the SVIP progress description dialog (layout svip_progress_desc): the description, the
 * confirm and the close button.
 */
public final class SvipProgressDescBinding {
    public final View root;
    public final TextView descText;
    public final View confirmButton;
    public final View closeButton;

    private SvipProgressDescBinding(View root) {
        this.root = root;
        this.descText = root.findViewById(R.id.descText);
        this.confirmButton = root.findViewById(R.id.confirmButton);
        this.closeButton = root.findViewById(R.id.closeButton);
    }

    public View getRoot() {
        return root;
    }

    /**
     * Passing attachToParent true with a null parent fails at addView. Passing false leaves
     * placing getRoot() to the caller.
     */
    public static SvipProgressDescBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.svip_progress_desc, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SvipProgressDescBinding(root);
    }
}
