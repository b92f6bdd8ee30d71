/*
 * Wraps the single tag icon of a member row's tag list, looked up once when inflate builds the
 * binding.
 */
package member.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.pelvinix.ixradex.R;

/** Binds one tag icon of a member row (layout tag_item). */
public final class TagItemBinding {
    public final View root;
    public final ImageView ivTag;

    private TagItemBinding(View root) {
        this.root = root;
        this.ivTag = root.findViewById(R.id.ivTag);
    }

    public View getRoot() {
        return root;
    }

    public static TagItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params; attachment happens through addView when asked, and
        // then parent must not be null.
        View root = inflater.inflate(R.layout.tag_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new TagItemBinding(root);
    }
}
