/*
 * Wraps one register_country_item row: a flag image and a country name text, looked up once by id
 * so each row can be filled directly.
 */
package databinding;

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

/** Binding for layout register_country_item: a country of the region sheet (CountryAdapter). */
public final class CountryItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView ivFlag;
    @NonNull public final TextView tvCountryName;

    private CountryItemBinding(@NonNull View root) {
        // The root is cast before the lookups, so a root that is not a LinearLayout fails here
        // with ClassCastException before any field is set.
        this.rootView = (LinearLayout) root;
        this.ivFlag = root.findViewById(R.id.ivFlag);
        this.tvCountryName = root.findViewById(R.id.tvCountryName);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CountryItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent true needs a non-null parent. Rows for a RecyclerView must pass false.
        View root = inflater.inflate(R.layout.register_country_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new CountryItemBinding(root);
    }
}
