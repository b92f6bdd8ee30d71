/*
 * Holds the profile tab's views from layout member_detail_tab, each looked up once by id in the
 * private constructor. The static inflate builds the layout, optionally adds it to the parent and
 * passes its root in; getRoot hands back that root typed as the NestedScrollView the layout starts
 * with.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout member_detail_tab: the member detail's profile tab (tags, profile rows, company, education, school, language, intro, characters, moments). */
public final class Live1v1RoomBinding implements ViewBinding {
    /**
     * The scrolling root of the layout; every public field below is a view inside it, found by its
     * own id.
     */
    @NonNull private final androidx.core.widget.NestedScrollView rootView;
    @NonNull public final android.widget.TextView hobbyTitle;
    @NonNull public final androidx.recyclerview.widget.RecyclerView hobbyTags;
    @NonNull public final androidx.recyclerview.widget.RecyclerView profileList;
    @NonNull public final android.widget.LinearLayout infoLayout;
    /**
     * Company, education, school and language each come as a LinearLayout row and the TextView
     * that shows its value, looked up by separate ids.
     */
    @NonNull public final android.widget.LinearLayout companyLayout;
    @NonNull public final android.widget.TextView companyText;
    @NonNull public final android.widget.LinearLayout educationLayout;
    @NonNull public final android.widget.TextView educationText;
    @NonNull public final android.widget.LinearLayout schoolLayout;
    @NonNull public final android.widget.TextView schoolText;
    @NonNull public final android.widget.LinearLayout languageLayout;
    @NonNull public final android.widget.TextView languageText;
    @NonNull public final android.widget.TextView introTitle;
    @NonNull public final android.widget.TextView introText;
    @NonNull public final android.widget.LinearLayout characterLayout;
    @NonNull public final androidx.recyclerview.widget.RecyclerView rvGroupCharacters;

    private Live1v1RoomBinding(@NonNull View root) {
        // The cast needs the layout's root element to be a NestedScrollView; any other root makes
        // construction throw ClassCastException.
        this.rootView = (androidx.core.widget.NestedScrollView) root;
        this.hobbyTitle = root.findViewById(R.id.hobby_title);
        this.hobbyTags = root.findViewById(R.id.hobby_tags);
        this.profileList = root.findViewById(R.id.profile_list);
        this.infoLayout = root.findViewById(R.id.info_layout);
        this.companyLayout = root.findViewById(R.id.company_layout);
        this.companyText = root.findViewById(R.id.company_text);
        this.educationLayout = root.findViewById(R.id.education_layout);
        this.educationText = root.findViewById(R.id.education_text);
        this.schoolLayout = root.findViewById(R.id.school_layout);
        this.schoolText = root.findViewById(R.id.school_text);
        this.languageLayout = root.findViewById(R.id.language_layout);
        this.languageText = root.findViewById(R.id.language_text);
        this.introTitle = root.findViewById(R.id.intro_title);
        this.introText = root.findViewById(R.id.intro_text);
        this.characterLayout = root.findViewById(R.id.character_layout);
        this.rvGroupCharacters = root.findViewById(R.id.rv_group_characters);
    }

    @Override
    @NonNull
    public androidx.core.widget.NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static Live1v1RoomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the layout's root rather than the parent, and the
        // parent still supplies layout params; adding happens below only when attachToParent is
        // true.
        View root = inflater.inflate(R.layout.member_detail_tab, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // Built only after any adding, so the binding wraps the same root whether or not it was
        // attached.
        return new Live1v1RoomBinding(root);
    }
}
