/*
 * Binds Layouts.relationship_status, a ConstraintLayout holding fifteen required views: five
 * TextViews, a StateTextView, an EditText, an ImageView, a UikitImageView, a LinearLayout, a
 * StateConstraintLayout, a RecyclerView, a UiKitLoadingView and two plain Views. Both inflate
 * overloads end in bind, which looks up each child by ID in field declaration order, with one
 * nested null check per view. The first missing view stops the chain with a NullPointerException
 * naming its ID. Otherwise every reference goes to the constructor, so a binding returned by bind
 * has no null fields.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.res3.Ids;
import res.Layouts;

public final class ProfileEditBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found by Ids.action_text. bind requires the view there to be a StateTextView, so any other
     * view class at that ID fails with ClassCastException.
     */
    @NonNull
    public final StateTextView actionText;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final EditText inputEdit;

    @NonNull
    public final ImageView backImage;

    @NonNull
    public final UikitImageView avatarImage;

    @NonNull
    public final LinearLayout optionsLayout;

    /**
     * Looked up by Ids.input_layout and typed as StateConstraintLayout, so any other class
     * declared at that ID fails the cast in bind.
     */
    @NonNull
    public final StateConstraintLayout inputLayout;

    /**
     * Typed as plain View, so any view class at Ids.divider_view satisfies bind; only its presence
     * is checked.
     */
    @NonNull
    public final View dividerView;

    @NonNull
    public final RecyclerView itemList;

    @NonNull
    public final TextView hintText;

    @NonNull
    public final TextView countText;

    @NonNull
    public final TextView limitText;

    @NonNull
    public final TextView tipText;

    @NonNull
    public final UiKitLoadingView loadingView;

    /**
     * Like dividerView, accepts any view class at Ids.bottom_view; it is the last lookup in bind.
     */
    @NonNull
    public final View bottomView;

    /**
     * Parameter order matches the lookup order in bind. Nothing here checks for null, so the
     * presence guarantee comes only from bind.
     */
    public ProfileEditBinding(@NonNull ConstraintLayout rootView, @NonNull StateTextView actionText,
                              @NonNull TextView headerText, @NonNull EditText inputEdit, @NonNull ImageView backImage,
                              @NonNull UikitImageView avatarImage, @NonNull LinearLayout optionsLayout,
                              @NonNull StateConstraintLayout inputLayout, @NonNull View dividerView,
                              @NonNull RecyclerView itemList, @NonNull TextView hintText, @NonNull TextView countText,
                              @NonNull TextView limitText, @NonNull TextView tipText, @NonNull UiKitLoadingView loadingView,
                              @NonNull View bottomView) {
        this.rootView = rootView;
        this.actionText = actionText;
        this.headerText = headerText;
        this.inputEdit = inputEdit;
        this.backImage = backImage;
        this.avatarImage = avatarImage;
        this.optionsLayout = optionsLayout;
        this.inputLayout = inputLayout;
        this.dividerView = dividerView;
        this.itemList = itemList;
        this.hintText = hintText;
        this.countText = countText;
        this.limitText = limitText;
        this.tipText = tipText;
        this.loadingView = loadingView;
        this.bottomView = bottomView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attachment. The root therefore gets no layout params from a
     * container, and the caller must add getRoot() to one itself.
     */
    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileEditBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
                                             boolean attachToParent) {
        // parent, if given, supplies layout params, and attachment is deferred to the explicit
        // addView. The order is always inflate, optional add, then bind.
        View root = inflater.inflate(Layouts.relationship_status, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileEditBinding bind(@NonNull View rootView) {
        int id;
        // id holds the ID of the lookup in progress and is read by the failure path below, so each
        // step must assign id before calling findChildViewById.
        id = Ids.action_text;
        StateTextView actionText = ViewBindings.findChildViewById(rootView, id);
        if (actionText != null) {
            id = Ids.header_text;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText != null) {
                id = Ids.input_edit;
                EditText inputEdit = ViewBindings.findChildViewById(rootView, id);
                if (inputEdit != null) {
                    id = Ids.back_image;
                    ImageView backImage = ViewBindings.findChildViewById(rootView, id);
                    if (backImage != null) {
                        id = Ids.avatar_image;
                        UikitImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
                        if (avatarImage != null) {
                            id = Ids.options_layout;
                            LinearLayout optionsLayout = ViewBindings.findChildViewById(rootView, id);
                            if (optionsLayout != null) {
                                id = Ids.input_layout;
                                StateConstraintLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
                                if (inputLayout != null) {
                                    id = Ids.divider_view;
                                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                                    if (dividerView != null) {
                                        id = Ids.item_list;
                                        RecyclerView itemList = ViewBindings.findChildViewById(rootView, id);
                                        if (itemList != null) {
                                            id = Ids.hint_text;
                                            TextView hintText = ViewBindings.findChildViewById(rootView, id);
                                            if (hintText != null) {
                                                id = Ids.count_text;
                                                TextView countText = ViewBindings.findChildViewById(rootView, id);
                                                if (countText != null) {
                                                    id = Ids.limit_text;
                                                    TextView limitText = ViewBindings.findChildViewById(rootView, id);
                                                    if (limitText != null) {
                                                        id = Ids.tip_text;
                                                        TextView tipText = ViewBindings.findChildViewById(rootView, id);
                                                        if (tipText != null) {
                                                            id = Ids.loading_view;
                                                            UiKitLoadingView loadingView =
                                                                    ViewBindings.findChildViewById(rootView, id);
                                                            if (loadingView != null) {
                                                                id = Ids.bottom_view;
                                                                View bottomView = ViewBindings.findChildViewById(rootView, id);
                                                                if (bottomView != null) {
                                                                    // Reached only after all fifteen lookups succeed.
                                                                    // The root is cast to ConstraintLayout last, so a
                                                                    // wrong root type is detected only when every child
                                                                    // exists.
                                                                    return new ProfileEditBinding((ConstraintLayout) rootView,
                                                                            actionText, headerText, inputEdit, backImage,
                                                                            avatarImage, optionsLayout, inputLayout, dividerView,
                                                                            itemList, hintText, countText, limitText, tipText,
                                                                            loadingView, bottomView);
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
                        }
                    }
                }
            }
        }
        // Example: if the first nine views resolve but Ids.hint_text does not, the chain exits at
        // the tenth check with id equal to Ids.hint_text. getResourceName turns that into the
        // package-qualified name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
