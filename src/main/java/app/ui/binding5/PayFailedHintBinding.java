/*
 * Inflates pay_failed_hint and holds seven views found once in the constructor. Six of them are
 * text views; the close view is typed only as View, so it can be wired for clicks but not given
 * text.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the pay-failed hint dialog (layout pay_failed_hint): title, subtitle, content, the profile
 * and refresh hints, the button and the close icon.
 */
public final class PayFailedHintBinding {
    public final View root;
    public final TextView tvTitle;
    public final TextView tvSubtitle;
    public final TextView tvContent;
    public final TextView tvNavigateToProfile;
    public final TextView tvRefresh;
    public final TextView tvButton;
    public final View ivClose;

    private PayFailedHintBinding(View root) {
        this.root = root;
        this.tvTitle = root.findViewById(R.id.tvTitle);
        this.tvSubtitle = root.findViewById(R.id.tvSubtitle);
        this.tvContent = root.findViewById(R.id.tvContent);
        this.tvNavigateToProfile = root.findViewById(R.id.tvNavigateToProfile);
        this.tvRefresh = root.findViewById(R.id.tvRefresh);
        this.tvButton = root.findViewById(R.id.tvButton);
        this.ivClose = root.findViewById(R.id.ivClose);
    }

    public View getRoot() {
        return root;
    }

    public static PayFailedHintBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the root gets params from the parent's
        // type yet stays detached until the explicit addView. That call only runs for a true flag,
        // and then parent must be non-null.
        View root = inflater.inflate(R.layout.pay_failed_hint, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new PayFailedHintBinding(root);
    }
}
