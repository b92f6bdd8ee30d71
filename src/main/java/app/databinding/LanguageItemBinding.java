/*
 * Wraps an inflated register_language_item row of the region picker: its click area, its language
 * name and the flexbox that holds the language's flags. inflate creates the view, and the private
 * constructor finds each field by id once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.google.android.flexbox.FlexboxLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout register_language_item: a region language (RegionPickerAdapter). */
public final class LanguageItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final View clickArea;
    @NonNull public final TextView nameText;
    @NonNull public final FlexboxLayout pickRegionItemFlags;

    private LanguageItemBinding(@NonNull View root) {
        // The layout's top view must be a LinearLayout, or this cast throws.
        this.rootView = (LinearLayout) root;
        this.clickArea = root.findViewById(R.id.clickArea);
        this.nameText = root.findViewById(R.id.nameText);
        this.pickRegionItemFlags = root.findViewById(R.id.pickRegionItemFlags);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LanguageItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is used for layout params only. The row is added below when attachToParent is
        // true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.register_language_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new LanguageItemBinding(root);
    }
}
