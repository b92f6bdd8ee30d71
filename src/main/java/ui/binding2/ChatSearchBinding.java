/*
 * Binds the layout LayoutResources.chatSearch to typed references: its root ConstraintLayout plus
 * twelve child views, held in final public fields. Both inflate overloads build the view tree and
 * hand its root to bind, which looks up each child by ID in a fixed order. A binding is built only
 * when every lookup succeeds. Otherwise the first missing ID ends the search and is named in a
 * NullPointerException.
 */
package ui.binding2;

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

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.LayoutResources;
import app.resources.ResourceIds;

public final class ChatSearchBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ClipConstraintLayout clipLayout;

    @NonNull
    public final EditText editText;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final LinearLayout linearLayout;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final TextView headerText;

    @NonNull
    public final TextView subheaderText;

    @NonNull
    public final TextView nameText;

    @NonNull
    public final TextView detailText;

    @NonNull
    public final TextView extraText;

    @NonNull
    public final TextView actionText;

    public ChatSearchBinding(@NonNull ConstraintLayout rootView, @NonNull ClipConstraintLayout clipLayout,
            @NonNull EditText editText, @NonNull ImageView imageView, @NonNull LinearLayout linearLayout,
            @NonNull UiKitLoadingView loadingView, @NonNull RecyclerView recyclerView, @NonNull TextView headerText,
            @NonNull TextView subheaderText, @NonNull TextView nameText, @NonNull TextView detailText,
            @NonNull TextView extraText, @NonNull TextView actionText) {
        this.rootView = rootView;
        this.clipLayout = clipLayout;
        this.editText = editText;
        this.imageView = imageView;
        this.linearLayout = linearLayout;
        this.loadingView = loadingView;
        this.recyclerView = recyclerView;
        this.headerText = headerText;
        this.subheaderText = subheaderText;
        this.nameText = nameText;
        this.detailText = detailText;
        this.extraText = extraText;
        this.actionText = actionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has none to build layout params from, and the new root is
        // left unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ChatSearchBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // parent goes to the inflater only for its layout params. Attaching is left to the
        // explicit addView below, so attachToParent true with a null parent throws a
        // NullPointerException there.
        View root = inflater.inflate(LayoutResources.chatSearch, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing child throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static ChatSearchBinding bind(@NonNull View rootView) {
        // Holds the last ID tried, which is the one the exception names when the block is left
        // early.
        int id;
        // Any missing child leaves the block with the offending ID.
        missingId: {
            // Lookup order decides what is reported: if editText and nameText are both absent,
            // clipLayout is found, editText comes back null, the block breaks with id at
            // editText's ID, and nameText is never checked.
            id = ResourceIds.clipLayout;
            // findChildViewById searches the views under rootView, not rootView itself, and yields
            // null instead of throwing when none matches.
            ClipConstraintLayout clipLayout = ViewBindings.findChildViewById(rootView, id);
            if (clipLayout == null) {
                break missingId;
            }

            id = ResourceIds.editText;
            EditText editText = ViewBindings.findChildViewById(rootView, id);
            if (editText == null) {
                break missingId;
            }

            id = ResourceIds.imageView;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = ResourceIds.linearLayout;
            LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout == null) {
                break missingId;
            }

            id = ResourceIds.loadingView;
            UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
            if (loadingView == null) {
                break missingId;
            }

            id = ResourceIds.recyclerView;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }

            id = ResourceIds.headerText;
            TextView headerText = ViewBindings.findChildViewById(rootView, id);
            if (headerText == null) {
                break missingId;
            }

            id = ResourceIds.subheaderText;
            TextView subheaderText = ViewBindings.findChildViewById(rootView, id);
            if (subheaderText == null) {
                break missingId;
            }

            id = ResourceIds.nameText;
            TextView nameText = ViewBindings.findChildViewById(rootView, id);
            if (nameText == null) {
                break missingId;
            }

            id = ResourceIds.detailText;
            TextView detailText = ViewBindings.findChildViewById(rootView, id);
            if (detailText == null) {
                break missingId;
            }

            id = ResourceIds.extraText;
            TextView extraText = ViewBindings.findChildViewById(rootView, id);
            if (extraText == null) {
                break missingId;
            }

            id = ResourceIds.actionText;
            TextView actionText = ViewBindings.findChildViewById(rootView, id);
            if (actionText == null) {
                break missingId;
            }

            // Reached only after all twelve lookups returned views.
            return new ChatSearchBinding((ConstraintLayout) rootView, clipLayout, editText, imageView,
                    linearLayout, loadingView, recyclerView, headerText, subheaderText, nameText, detailText,
                    extraText, actionText);
        }
        // getResourceName turns the numeric ID into its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
