/*
 * Inflates register_region_sheet into a LinearLayout root and keeps its title, close icon and
 * country list, found once by id, for the sheet that shows them.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout register_region_sheet: the region's countries sheet (RegionSelectionBottomSheet). */
public final class RegionSheetBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView tvTitle;
    @NonNull public final ImageView ivClose;
    @NonNull public final RecyclerView rvCountry;

    private RegionSheetBinding(@NonNull View root) {
        // The cast throws a ClassCastException if the layout root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.ivClose = root.findViewById(R.id.ivClose);
        // The country list shows nothing until the caller gives it an adapter and a layout
        // manager.
        this.rvCountry = root.findViewById(R.id.rvCountry);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegionSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent gives layout params without attaching, so root is the inflated view cast above.
        View root = inflater.inflate(R.layout.register_region_sheet, parent, false);
        // When true, parent must not be null.
        if (attachToParent) {
            parent.addView(root);
        }
        return new RegionSheetBinding(root);
    }
}
