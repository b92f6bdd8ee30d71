/*
 * Finds the dialog_honorary_title_list views by id once in the private constructor and exposes
 * them as public final fields. The static inflate is the only way in: it inflates against the
 * parent without attaching and then adds the root when asked.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;
import com.pelvinix.ixradex.R;

/**
 * Binds the honorary title list dialog (layout dialog_honorary_title_list): close button, the
 * refresh layout with its list, the loading view and the empty placeholder.
 */
public final class DialogHonoraryTitleListBinding {
    public final View root;
    public final ImageView honoraryDialogClose;
    public final UiKitRefreshLayout honoraryDialogRefresh;
    public final RecyclerView honoraryDialogList;
    public final UiKitLoadingView honoraryDialogLoading;
    public final UiKitPlaceholderView honoraryDialogEmpty;

    /**
     * A missing id leaves its field null; the typed fields cast at assignment, so a view of the
     * wrong type throws ClassCastException here.
     */
    private DialogHonoraryTitleListBinding(View root) {
        this.root = root;
        this.honoraryDialogClose = root.findViewById(R.id.honorary_dialog_close);
        this.honoraryDialogRefresh = root.findViewById(R.id.honorary_dialog_refresh);
        this.honoraryDialogList = root.findViewById(R.id.honorary_dialog_list);
        this.honoraryDialogLoading = root.findViewById(R.id.honorary_dialog_loading);
        this.honoraryDialogEmpty = root.findViewById(R.id.honorary_dialog_empty);
    }

    public View getRoot() {
        return root;
    }

    public static DialogHonoraryTitleListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent still applies its layout params to the root, while attach false keeps
        // the returned view the layout root.
        View root = inflater.inflate(R.layout.dialog_honorary_title_list, parent, false);
        // attachToParent true needs a non-null parent, since addView on null throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogHonoraryTitleListBinding(root);
    }
}
