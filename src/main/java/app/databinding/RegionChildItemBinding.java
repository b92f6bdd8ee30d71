/*
 * Wraps an inflated register_region_child_item row of the region picker, which shows one nation
 * with its flag and name. The private constructor finds both fields by id once.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout register_region_child_item: a region nation (RegionPickerAdapter). */
public final class RegionChildItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView flagImage;
    @NonNull public final TextView nameText;

    private RegionChildItemBinding(@NonNull View root) {
        // The layout's top view must be a LinearLayout, or this cast throws.
        this.rootView = (LinearLayout) root;
        this.flagImage = root.findViewById(R.id.flagImage);
        this.nameText = root.findViewById(R.id.nameText);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegionChildItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent gives layout params only. The row is added below when attachToParent is true,
        // and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.register_region_child_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new RegionChildItemBinding(root);
    }
}
