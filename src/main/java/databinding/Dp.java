/*
 * ViewBinding for live_room_close_dialog that separates lookup from construction. inflate inflates
 * the layout and optionally attaches it, bind finds the four TextViews and casts the root, and the
 * private constructor only stores what bind passes in.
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

import com.pelvinix.ixradex.R;

/** Binds the live room close dialog (live_room_close_dialog): title, description, cancel and confirm. */
public final class Dp implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView descText;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView confirmButton;

    /**
     * Only assigns its arguments, so any view lookup or cast error surfaces in bind, never here.
     */
    private Dp(@NonNull LinearLayout rootView, @NonNull TextView titleText, @NonNull TextView descText,
            @NonNull TextView cancelButton, @NonNull TextView confirmButton) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.descText = descText;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static Dp inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.live_room_close_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Delegating to bind gives freshly inflated roots and roots inflated elsewhere the same
        // lookup path.
        return bind(root);
    }

    @NonNull
    public static Dp bind(@NonNull View rootView) {
        // Each explicit cast throws ClassCastException if the view under that id is not a
        // TextView, and the root must be a LinearLayout. A missing id yields null, which passes
        // the cast and leaves that field null.
        return new Dp((LinearLayout) rootView, (TextView) rootView.findViewById(R.id.titleText),
                (TextView) rootView.findViewById(R.id.descText), (TextView) rootView.findViewById(R.id.cancelButton),
                (TextView) rootView.findViewById(R.id.confirmButton));
    }
}
