/*
 * Gives the confirm dialog's root and its content, cancel and OK texts as fields, found by id once
 * when inflate builds the binding. The one-argument inflate passes a null parent and does not
 * attach.
 */
package memberbinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout member_common: the member pages' confirm dialog, its text, cancel and OK. */
public final class MemberCommonBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvContent;

    @NonNull
    public final TextView tvCancel;

    @NonNull
    public final TextView tvOk;

    private MemberCommonBinding(@NonNull View root) {
        // The layout's top view must be a LinearLayout, or this cast fails.
        this.rootView = (LinearLayout) root;
        this.tvContent = root.findViewById(R.id.tv_content);
        this.tvCancel = root.findViewById(R.id.tv_cancel);
        this.tvOk = root.findViewById(R.id.tv_ok);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MemberCommonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MemberCommonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // A given parent only lends layout params; the addView below does the attaching, and only
        // when asked.
        View root = inflater.inflate(R.layout.member_common, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new MemberCommonBinding(root);
    }
}
