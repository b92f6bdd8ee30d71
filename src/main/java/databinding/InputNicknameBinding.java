/*
 * Holds the nickname step's views: the input field, clear icon, two hint texts and next button.
 * inflate builds fragment_register_nickname without attaching it and adds it to parent only when
 * asked. The constructor casts the root to LinearLayout and finds each child by id once. The
 * fields are final, so they keep pointing into this one tree for the binding's lifetime.
 */
package databinding;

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

/** Binding for layout fragment_register_nickname: the nickname step (InputNicknameFragment). */
public final class InputNicknameBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final EditText etInput;
    @NonNull public final ImageView ivClear;
    @NonNull public final TextView tvCharHint;
    @NonNull public final TextView tvInputHint;
    @NonNull public final TextView btnNext;

    private InputNicknameBinding(@NonNull View root) {
        // Requires the layout root to be a LinearLayout; any other root type throws
        // ClassCastException.
        this.rootView = (LinearLayout) root;
        // These ids match the field names exactly, so a renamed layout id needs the matching
        // lookup changed here too.
        this.etInput = root.findViewById(R.id.etInput);
        this.ivClear = root.findViewById(R.id.ivClear);
        this.tvCharHint = root.findViewById(R.id.tvCharHint);
        this.tvInputHint = root.findViewById(R.id.tvInputHint);
        this.btnNext = root.findViewById(R.id.btnNext);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static InputNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_register_nickname, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new InputNicknameBinding(root);
    }
}
