/*
 * Wraps the appraise_dialog layout: a description text, a recycler view for the stars, and
 * negative and positive buttons. inflate builds the tree unattached and adds it to parent only on
 * request. The constructor then finds the four children by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout appraise_dialog: the rating dialog's text, stars and its two buttons. */
public final class AppraiseDialogBinding implements ViewBinding {

    @NonNull
    private final View rootView;

    @NonNull
    public final TextView descText;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView negativeBtn;

    @NonNull
    public final TextView appraiseDialogPositiveBtn;

    /**
     * The root is kept as a plain View with no cast, so this binding accepts any container type at
     * the layout's root. A missing id leaves its field null.
     */
    private AppraiseDialogBinding(@NonNull View root) {
        this.rootView = root;
        this.descText = root.findViewById(R.id.descText);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.negativeBtn = root.findViewById(R.id.negativeBtn);
        this.appraiseDialogPositiveBtn = root.findViewById(R.id.appraiseDialogPositiveBtn);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static AppraiseDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.appraise_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new AppraiseDialogBinding(root);
    }
}
