/*
 * Gives typed access to the ten child views of the LayoutIds.quadeLio layout plus its
 * ConstraintLayout root. inflate builds the tree unattached, optionally adds it to the parent, and
 * passes it to bind. bind looks up each child by its ViewIds constant in a fixed order and
 * constructs the binding only when all ten are present. The first absent child stops the chain,
 * and the method throws a NullPointerException carrying that child's resource name. All fields are
 * final and assigned once in the constructor.
 */
package app.live.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.uikit.gift.GiftPlayerView;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.avatar.UikitConstraintAvatarView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

@SuppressWarnings("all")
public final class QuadeLioBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final UikitConstraintAvatarView avatarView;

    @NonNull
    public final StateConstraintLayout stateLayout;

    @NonNull
    public final GiftPlayerView giftPlayer;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final UikitImageView cornerImage;

    @NonNull
    public final ImageView bannerImage;

    /**
     * A ConstraintLayout reached as a child, separate from root. bind resolves it by ID, whereas
     * root is only cast.
     */
    @NonNull
    public final ConstraintLayout effectLayout;

    @NonNull
    public final UiKitSVGAImageView svgaView;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView countText;

    /**
     * Stores the views as given, without checks. iconImage and bannerImage are both ImageView, and
     * nameText and countText are both TextView, so swapping either pair of arguments still
     * compiles.
     */
    public QuadeLioBinding(
            @NonNull ConstraintLayout root,
            @NonNull UikitConstraintAvatarView avatarView,
            @NonNull StateConstraintLayout stateLayout,
            @NonNull GiftPlayerView giftPlayer,
            @NonNull ImageView iconImage,
            @NonNull UikitImageView cornerImage,
            @NonNull ImageView bannerImage,
            @NonNull ConstraintLayout effectLayout,
            @NonNull UiKitSVGAImageView svgaView,
            @NonNull TextView nameText,
            @NonNull TextView countText) {
        this.root = root;
        this.avatarView = avatarView;
        this.stateLayout = stateLayout;
        this.giftPlayer = giftPlayer;
        this.iconImage = iconImage;
        this.cornerImage = cornerImage;
        this.bannerImage = bannerImage;
        this.effectLayout = effectLayout;
        this.svgaView = svgaView;
        this.nameText = nameText;
        this.countText = countText;
    }

    /**
     * Returns the root captured at construction, typed as ConstraintLayout so no cast is needed.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    /**
     * parent may be null only when attachToParent is false, since attaching calls parent.addView.
     */
    @NonNull
    public static QuadeLioBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflating with false keeps root as the inflated view itself, while a non-null parent
        // still supplies layout parameters. Attaching is done by hand below.
        View root = inflater.inflate(LayoutIds.quadeLio, parent, false);
        // The view is added before bind runs, so it stays attached even if bind throws for a
        // missing child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches rootView's children, not rootView itself, in order from avatarView to countText.
     * The ID of the first one not found is what the exception reports, for example stateLayout
     * when only that view is absent.
     */
    @NonNull
    public static QuadeLioBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so after a failed lookup it still identifies the missing
        // view. Every new lookup must keep this pattern.
        int id = ViewIds.avatarView;
        // A view found under this ID but of an unrelated class throws ClassCastException on
        // assignment rather than giving null.
        UikitConstraintAvatarView avatarView = ViewBindings.findChildViewById(rootView, id);
        if (avatarView != null) {
            id = ViewIds.stateLayout;
            StateConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
            if (stateLayout != null) {
                id = ViewIds.giftPlayer;
                GiftPlayerView giftPlayer = ViewBindings.findChildViewById(rootView, id);
                if (giftPlayer != null) {
                    id = ViewIds.iconImage;
                    ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
                    if (iconImage != null) {
                        id = ViewIds.cornerImage;
                        UikitImageView cornerImage = ViewBindings.findChildViewById(rootView, id);
                        if (cornerImage != null) {
                            id = ViewIds.bannerImage;
                            ImageView bannerImage = ViewBindings.findChildViewById(rootView, id);
                            if (bannerImage != null) {
                                id = ViewIds.effectLayout;
                                ConstraintLayout effectLayout = ViewBindings.findChildViewById(rootView, id);
                                if (effectLayout != null) {
                                    id = ViewIds.svgaView;
                                    UiKitSVGAImageView svgaView = ViewBindings.findChildViewById(rootView, id);
                                    if (svgaView != null) {
                                        id = ViewIds.nameText;
                                        TextView nameText = ViewBindings.findChildViewById(rootView, id);
                                        if (nameText != null) {
                                            id = ViewIds.countText;
                                            TextView countText = ViewBindings.findChildViewById(rootView, id);
                                            if (countText != null) {
                                                // Reached only when all ten lookups succeed. The
                                                // cast here is the only check on rootView's own
                                                // type.
                                                return new QuadeLioBinding((ConstraintLayout) rootView,
                                                        avatarView, stateLayout, giftPlayer, iconImage,
                                                        cornerImage, bannerImage, effectLayout, svgaView,
                                                        nameText, countText);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName throws Resources.NotFoundException instead if the ID is unknown to the
        // resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
