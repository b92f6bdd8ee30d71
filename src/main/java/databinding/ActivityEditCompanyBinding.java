/*
 * Inflates activity_edit_company and keeps the title bar, tip text, input field, clear button,
 * counter and next button, each found once by id. The root has to be a LinearLayout, since getRoot
 * returns it with that type. The one-argument inflate passes no parent and does not attach.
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

/** Binding for layout activity_edit_company: a one-line profile text (company, school) with its tip, counter, clear and save. */
public final class ActivityEditCompanyBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final UiKitTitleBar titleBar;

    @NonNull
    public final TextView tvTips;

    @NonNull
    public final EditText etInput;

    @NonNull
    public final TextView btnClear;

    @NonNull
    public final TextView tvCount;

    @NonNull
    public final TextView btnNext;

    private ActivityEditCompanyBinding(@NonNull View root) {
        // The cast throws at inflate time if the layout's root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        // These snake_case ids (title_bar, et_input, btn_next) are the same names
        // ActivityEditNicknameBinding looks up in its own layout.
        this.titleBar = root.findViewById(R.id.title_bar);
        this.tvTips = root.findViewById(R.id.tv_tips);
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
    public static ActivityEditCompanyBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent and no attach, so the root's layout_ attributes wait until the caller adds it
        // somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityEditCompanyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only supplies layout params here; attaching is a separate addView.
        View root = inflater.inflate(R.layout.activity_edit_company, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new ActivityEditCompanyBinding(root);
    }
}
