/*
 * Binds the profile header layout: avatar and close images plus name, age, city and bio texts
 * under a ConstraintLayout root. inflate builds the root detached and passes it to bind, which
 * checks the six ids in order and throws NullPointerException naming the first whose result is
 * null, so a returned instance always has all six views set.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.LayoutIds;
import app.res.ViewIds;
import com.obrovan.core.uikit.view.stateview.StateTextView;
import E3.a_2;
import E3.b_2;

public final class ProfileHeaderBinding2 implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ImageView avatarImage;

    /**
     * A StateTextView rather than a plain TextView; bind's cast requires that type for this id.
     */
    @NonNull
    public final StateTextView nameText;

    @NonNull
    public final TextView ageText;

    @NonNull
    public final TextView cityText;

    @NonNull
    public final TextView bioText;

    @NonNull
    public final ImageView closeImage;

    /**
     * Plain assignment with no checks; bind is the path that guarantees non-null arguments.
     */
    public ProfileHeaderBinding2(@NonNull ConstraintLayout root, @NonNull ImageView avatarImage,
            @NonNull StateTextView nameText, @NonNull TextView ageText, @NonNull TextView cityText,
            @NonNull TextView bioText, @NonNull ImageView closeImage) {
        this.root = root;
        this.avatarImage = avatarImage;
        this.nameText = nameText;
        this.ageText = ageText;
        this.cityText = cityText;
        this.bioText = bioText;
        this.closeImage = closeImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ProfileHeaderBinding2 inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout params to the inflater; a true attachToParent with a
        // null parent throws at addView.
        View root = inflater.inflate(LayoutIds.layout_profile_header2, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileHeaderBinding2 bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // Checks run avatar, name, age, city, bio, close; if the first four succeed and the bio
        // result is null, the break leaves id at ViewIds.profileHeaderBioText for the message.
        missingId: {
            id = ViewIds.profileHeaderAvatarImage;
            ImageView avatarImage = (ImageView) b_2.a(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            id = ViewIds.profileHeaderNameText;
            StateTextView nameText = (StateTextView) b_2.a(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ViewIds.profileHeaderAgeText;
            TextView ageText = (TextView) b_2.a(rootView, id);
            if (ageText == null) {
                break missingId;
            }

            id = ViewIds.profileHeaderCityText;
            TextView cityText = (TextView) b_2.a(rootView, id);
            if (cityText == null) {
                break missingId;
            }

            id = ViewIds.profileHeaderBioText;
            TextView bioText = (TextView) b_2.a(rootView, id);
            if (bioText == null) {
                break missingId;
            }

            id = ViewIds.profileHeaderCloseImage;
            ImageView closeImage = (ImageView) b_2.a(rootView, id);
            if (closeImage == null) {
                break missingId;
            }

            // The root is cast only after all six checks pass, so a root of another type throws
            // ClassCastException here.
            return new ProfileHeaderBinding2((ConstraintLayout) rootView, avatarImage, nameText,
                    ageText, cityText, bioText, closeImage);
        }
        // getResourceName throws Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
