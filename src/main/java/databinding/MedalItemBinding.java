/*
 * Inflates one guardian medal item and keeps its image view; the class does not implement
 * ViewBinding, and its root is held as a plain View.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvinix.ixradex.R;

/**
 * Binds one medal of a guardian (layout guardian_medal_item).
 */
public final class MedalItemBinding {
    public final View root;
    public final ImageView ivMedal;

    private MedalItemBinding(View root) {
        this.root = root;
        this.ivMedal = root.findViewById(R.id.iv_medal);
    }

    public View getRoot() {
        return root;
    }

    /**
     * The parent, if given, only supplies LayoutParams during inflation; attachToParent true
     * requires a non-null parent, since addView is called on it unchecked.
     */
    public static MedalItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.guardian_medal_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MedalItemBinding(root);
    }
}
