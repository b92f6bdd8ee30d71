/*
 * Inflates the single-wheel picker layout and resolves its title, description, wheel, cancel and
 * confirm views once, by id, against the LinearLayout root. The fields let the texts, the
 * WheelView and both buttons be handled without further lookups.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.contrarywind.view.WheelView;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_edit_info_single_picker: the one-wheel edit-info picker, its title, description, wheel and buttons. */
public final class Live1v1RoomBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView desc;

    @NonNull
    public final WheelView wheel;

    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView tvOk;

    private Live1v1RoomBinding(@NonNull View root) {
        // The cast comes before the lookups, so a root that is not a LinearLayout fails with a
        // ClassCastException before any child is searched.
        this.rootView = (LinearLayout) root;
        this.title = root.findViewById(R.id.title);
        this.desc = root.findViewById(R.id.desc);
        this.wheel = root.findViewById(R.id.wheel);
        this.cancel = root.findViewById(R.id.cancel);
        this.tvOk = root.findViewById(R.id.tv_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Live1v1RoomBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflater ignores the root's own layout_ attributes, because no
        // parent exists to build params from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static Live1v1RoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false, so the view is added manually below. With attachToParent true,
        // parent must be non-null.
        View root = inflater.inflate(R.layout.dialog_edit_info_single_picker, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new Live1v1RoomBinding(root);
    }
}
