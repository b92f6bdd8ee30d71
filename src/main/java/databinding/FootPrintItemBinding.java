/*
 * Gives one page of the footprint info flipper typed access to its nickname and description texts.
 * Each inflate call creates a new, independent tree from foot_print_item, so each page needs its
 * own binding. The private constructor finds both texts once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.pelvinix.ixradex.R;

/** Binding for layout foot_print_item: one page of the friend footprint float's info flipper, a nickname and the living text. */
public final class FootPrintItemBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView nicknameTv;

    @NonNull
    public final TextView descTv;

    private FootPrintItemBinding(@NonNull View root) {
        // The root must be a LinearLayout, or this cast throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.nicknameTv = root.findViewById(R.id.nickname_tv);
        this.descTv = root.findViewById(R.id.desc_tv);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FootPrintItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FootPrintItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToParent true, parent must be non-null; the one-argument overload passes null
        // and false.
        View root = inflater.inflate(R.layout.foot_print_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new FootPrintItemBinding(root);
    }
}
