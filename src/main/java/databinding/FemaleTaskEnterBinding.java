/*
 * Wraps the female task entry layout, whose whole tree is one ImageView, so the root itself is the
 * only view handle.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvinix.ixradex.R;

/**
 * Binds the female task entry (layout female_task_enter): its root is the tappable entry icon.
 */
public final class FemaleTaskEnterBinding {
    public final ImageView root;

    private FemaleTaskEnterBinding(ImageView root) {
        this.root = root;
    }

    public ImageView getRoot() {
        return root;
    }

    public static FemaleTaskEnterBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.female_task_enter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast requires female_task_enter's root to be an ImageView; with attachToParent true,
        // parent must be non-null.
        return new FemaleTaskEnterBinding((ImageView) root);
    }
}
