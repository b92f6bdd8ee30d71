/*
 * Gives typed access to the views of dialog_edit_info_writing. inflate builds the view tree, and
 * the private constructor finds each child once, so callers read the children as fields. The root
 * must be a LinearLayout, because it is cast to that type and getRoot returns it as one.
 */
package kf;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout dialog_edit_info_writing: the edit-info text dialog. */
public final class DialogEditInfoWritingBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleView;

    @NonNull
    public final TextView descView;

    @NonNull
    public final ImageView closeView;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView counterView;

    @NonNull
    public final TextView hintView;

    @NonNull
    public final TextView textOk;

    /**
     * Reads each child by its id under the given root. The cast throws ClassCastException if the
     * layout's root is not a LinearLayout.
     */
    private DialogEditInfoWritingBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.titleView = root.findViewById(R.id.title_view);
        this.descView = root.findViewById(R.id.desc_view);
        this.closeView = root.findViewById(R.id.close_view);
        this.editText = root.findViewById(R.id.edit_text);
        this.counterView = root.findViewById(R.id.counter_view);
        this.hintView = root.findViewById(R.id.hint_view);
        this.textOk = root.findViewById(R.id.text_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogEditInfoWritingBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the view gets no parent layout params and is left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogEditInfoWritingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching makes the call return the layout's own root, not the parent.
        // A true attachToParent then adds that root itself, which needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_edit_info_writing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogEditInfoWritingBinding(root);
    }
}
