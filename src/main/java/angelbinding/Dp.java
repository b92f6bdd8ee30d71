/*
 * Inflates angel_process_end_dialog and holds its root and its three text views, each found by id
 * once at construction. inflate is the only way to build one: it inflates without attaching, adds
 * the root to the parent when asked, then hands the root to the private constructor.
 */
package angelbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout angel_process_end_dialog: the Angel 7 end-of-process question and its two answers. */
public final class Dp implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView processEndDialogContent;

    @NonNull
    public final TextView processEndDialogNegativeBtn;

    @NonNull
    public final TextView processEndDialogPositiveBtn;

    private Dp(@NonNull View root) {
        // The cast needs the layout's root to be a LinearLayout; any other root type throws
        // ClassCastException here.
        this.rootView = (LinearLayout) root;
        this.processEndDialogContent = root.findViewById(R.id.process_end_dialog_content);
        this.processEndDialogNegativeBtn = root.findViewById(R.id.process_end_dialog_negative_btn);
        this.processEndDialogPositiveBtn = root.findViewById(R.id.process_end_dialog_positive_btn);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Dp inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated detached, so attaching is decided only by attachToParent below.
        View root = inflater.inflate(R.layout.angel_process_end_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new Dp(root);
    }
}
