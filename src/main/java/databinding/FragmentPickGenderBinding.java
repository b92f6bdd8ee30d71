/*
 * Holds the gender step's views: the description, a picture and check mark per option, and the
 * next button. inflate loads fragment_register_gender, not a layout named after this class, then
 * the constructor resolves each field once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout fragment_register_gender: the gender step (PickGenderFragment). */
public final class FragmentPickGenderBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final TextView descText;
    @NonNull public final ImageView maleView;
    @NonNull public final ImageView maleCheck;
    @NonNull public final ImageView femaleView;
    @NonNull public final ImageView femaleCheck;
    @NonNull public final TextView nextButton;

    /**
     * The root is cast before any lookup, so a layout whose root is not a LinearLayout fails with
     * ClassCastException before any field is set.
     */
    private FragmentPickGenderBinding(@NonNull View root) {
        this.rootView = (LinearLayout) root;
        // findViewById yields null for an id not in the inflated tree, and the value is kept as
        // is.
        this.descText = root.findViewById(R.id.descText);
        this.maleView = root.findViewById(R.id.maleView);
        this.maleCheck = root.findViewById(R.id.maleCheck);
        this.femaleView = root.findViewById(R.id.femaleView);
        this.femaleCheck = root.findViewById(R.id.femaleCheck);
        this.nextButton = root.findViewById(R.id.nextButton);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentPickGenderBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can derive layout params for the root; the
        // root stays detached until the step below.
        View root = inflater.inflate(R.layout.fragment_register_gender, parent, false);
        // addView is called on parent directly, so attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return new FragmentPickGenderBinding(root);
    }
}
