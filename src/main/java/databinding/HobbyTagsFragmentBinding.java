/*
 * Gives access to a scrolling flexbox that holds one category's tags. Both inflate overloads build
 * the tree from hobby_tags_fragment without attaching it, and the three-argument form can then add
 * it to parent. The constructor casts the root to ScrollView and finds the FlexboxLayout by id.
 * Tag views are added to container from outside; this class only holds the references.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.google.android.flexbox.FlexboxLayout;
import com.pelvinix.ixradex.R;

/** Binding for layout hobby_tags_fragment: one category's hobby tags, wrapping in a flexbox. */
public final class HobbyTagsFragmentBinding implements ViewBinding {

    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final FlexboxLayout container;

    private HobbyTagsFragmentBinding(@NonNull View root) {
        // Requires the layout root to be a ScrollView, otherwise this cast throws
        // ClassCastException.
        this.rootView = (ScrollView) root;
        this.container = root.findViewById(R.id.container);
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static HobbyTagsFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing null and false means no parent-generated layout params and no attachment, so the
        // caller must place the returned root itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HobbyTagsFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.hobby_tags_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HobbyTagsFragmentBinding(root);
    }
}
