/*
 * Inflates select_hobby_dialog and gives the caller its close icon, title, confirm text, tab
 * layout and ViewPager2 as fields. The inflate overloads build the tree and may attach it. The
 * private constructor then resolves every child from the root by id, so the tab layout and pager
 * can only be wired after inflate returns.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewpager2.widget.ViewPager2;
import com.obrovan.core.uikit.view.viewpager2.tablayout.UiKitViewPager2TabLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout select_hobby_dialog: the hobby picker (a tab per hobby group over a pager of tags). */
public final class SelectHobbyDialogBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView confirm;

    @NonNull
    public final UiKitViewPager2TabLayout tablayout;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Each findViewById call infers its return type from the field it is assigned to, so a view of
     * another class under the same id fails here with ClassCastException. The root cast requires a
     * LinearLayout.
     */
    private SelectHobbyDialogBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        this.close = root.findViewById(R.id.close);
        this.title = root.findViewById(R.id.title);
        this.confirm = root.findViewById(R.id.confirm);
        this.tablayout = root.findViewById(R.id.tablayout);
        this.viewPager = root.findViewById(R.id.view_pager);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SelectHobbyDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SelectHobbyDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so the parent only supplies layout params. When attachToParent
        // is true, the parent must be non-null for addView.
        View root = inflater.inflate(R.layout.select_hobby_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new SelectHobbyDialogBinding(root);
    }
}
