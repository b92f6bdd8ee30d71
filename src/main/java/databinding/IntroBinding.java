/*
 * Gives typed access to the intro editor's title bar, text field, counter, hint and save button.
 * Both inflate overloads build activity_edit_intro without attaching it, and the three-argument
 * form adds it to parent on request. The constructor casts the root to LinearLayout before finding
 * each child by id. The one-argument form passes no parent, so the root gets no parent-generated
 * layout params.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.obrovan.core.uikit.view.UiKitTitleBar;
import com.pelvinix.ixradex.R;

/** Binding for layout activity_edit_intro: the self-introduction input, its counter, hint and save. */
public final class IntroBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final EditText editText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView saveButton;

    private IntroBinding(@NonNull View root) {
        // The cast requires activity_edit_intro's root element to be a LinearLayout, otherwise it
        // throws ClassCastException.
        this.rootView = (LinearLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        this.editText = root.findViewById(R.id.edit_text);
        this.countText = root.findViewById(R.id.count_text);
        this.hintText = root.findViewById(R.id.hint_text);
        this.saveButton = root.findViewById(R.id.save_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static IntroBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with null and false, so nothing is attached and the caller must place the
        // returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IntroBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_edit_intro, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new IntroBinding(root);
    }
}
