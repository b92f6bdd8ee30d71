/*
 * Wraps an inflated register_group_item row of the region picker so its adapter can reach the
 * click area, flag, nation name, language and arrow views through fields. inflate builds the view,
 * and the private constructor finds each field by id once.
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

/** Binding for layout register_group_item: a region group (RegionPickerAdapter). */
public final class GroupItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final View clickArea;
    @NonNull public final ImageView flagImage;
    @NonNull public final TextView nationNameText;
    @NonNull public final TextView nationLanguageText;
    @NonNull public final ImageView arrowImage;

    private GroupItemBinding(@NonNull View root) {
        // The layout's top view must be a LinearLayout, or this cast throws.
        this.rootView = (LinearLayout) root;
        this.clickArea = root.findViewById(R.id.clickArea);
        this.flagImage = root.findViewById(R.id.flagImage);
        this.nationNameText = root.findViewById(R.id.nationNameText);
        this.nationLanguageText = root.findViewById(R.id.nationLanguageText);
        this.arrowImage = root.findViewById(R.id.arrowImage);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GroupItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params here. The view is added to it below only when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(R.layout.register_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GroupItemBinding(root);
    }
}
