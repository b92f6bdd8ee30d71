/*
 * Inflates activity_edit_nickname and keeps the title bar, input field, clear button, counter and
 * next button, each found once by id. It has the same fields and ids as ActivityEditCompanyBinding
 * apart from the tip text. The root has to be a LinearLayout.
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

/** Binding for layout activity_edit_nickname: the nickname input, its counter, clear and save. */
public final class ActivityEditNicknameBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final TextView btnClear;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView btnNext;

    private ActivityEditNicknameBinding(@NonNull View root) {
        // The cast throws at inflate time if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.titleBar = root.findViewById(R.id.title_bar);
        // findViewById returns null when the layout has no view with this id.
        this.etInput = root.findViewById(R.id.et_input);
        this.btnClear = root.findViewById(R.id.btn_clear);
        this.tvCount = root.findViewById(R.id.tv_count);
        this.btnNext = root.findViewById(R.id.btn_next);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityEditNicknameBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditNicknameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params; the root is added below only when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_edit_nickname, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityEditNicknameBinding(root);
    }
}
