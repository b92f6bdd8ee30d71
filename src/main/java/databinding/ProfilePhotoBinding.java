/*
 * Inflates fragment_register_character into a LinearLayout root and keeps two count texts, a list
 * and a next button, each found once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_register_character: the character step (PickCharacterFragment). */
public final class ProfilePhotoBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView maxCountText;
    @NonNull public final TextView selectedCountText;
    @NonNull public final RecyclerView recyclerView;
    @NonNull public final TextView nextButton;

    private ProfilePhotoBinding(@NonNull View root) {
        // The cast throws a ClassCastException if the layout root is not a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.maxCountText = root.findViewById(R.id.maxCountText);
        this.selectedCountText = root.findViewById(R.id.selectedCountText);
        // RecyclerView shows nothing until the caller gives it an adapter and a layout manager.
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.nextButton = root.findViewById(R.id.nextButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfilePhotoBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only; the view is added below if asked, so the result is
        // always the inflated root.
        View root = inflater.inflate(R.layout.fragment_register_character, parent, false);
        // A true attachToParent with a null parent throws at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return new ProfilePhotoBinding(root);
    }
}
