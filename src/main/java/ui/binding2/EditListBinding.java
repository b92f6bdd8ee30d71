/*
 * Binds the layout LayoutResources.editList to typed references: the root ConstraintLayout and
 * eleven child views, the same set as ChatSearchBinding minus the clip layout. inflate builds the
 * tree and passes it to bind. bind resolves each child by ID in a fixed order and returns a
 * binding only if all of them resolve. Otherwise it throws a NullPointerException naming the first
 * ID that found nothing.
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

import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.LayoutResources;
import app.resources.ResourceIds;

public final class EditListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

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

    /**
     * No checks run here, so a caller other than bind must itself pass the root and eleven
     * non-null children.
     */
    public EditListBinding(@NonNull ConstraintLayout rootView, @NonNull EditText editText,
            @NonNull ImageView imageView, @NonNull LinearLayout linearLayout, @NonNull UiKitLoadingView loadingView,
            @NonNull RecyclerView recyclerView, @NonNull TextView headerText, @NonNull TextView subheaderText,
            @NonNull TextView nameText, @NonNull TextView detailText, @NonNull TextView extraText,
            @NonNull TextView actionText) {
        this.rootView = rootView;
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
    public static EditListBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent for layout params and no attach.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static EditListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The inflater sees parent only to derive layout params. Attaching happens in the addView
        // below, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(LayoutResources.editList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // A missing child surfaces here as the exception thrown by bind, after the optional attach
        // has already taken place.
        return bind(root);
    }

    @NonNull
    public static EditListBinding bind(@NonNull View rootView) {
        // Updated before every lookup, so at the break it still names the child that was not
        // found.
        int id;
        // Any missing child leaves the block with the offending ID.
        missingId: {
            // The order here is the order of reporting: with imageView missing, editText is found
            // first, then the block breaks with id at imageView's ID and the nine later lookups
            // are skipped.
            id = ResourceIds.editText;
            // Searches the descendants of rootView and returns null, not an exception, when no
            // view has this ID.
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

            // Runs only once all eleven lookups have returned views. The root cast is the last
            // step that can fail.
            return new EditListBinding((ConstraintLayout) rootView, editText, imageView, linearLayout, loadingView,
                    recyclerView, headerText, subheaderText, nameText, detailText, extraText, actionText);
        }
        // The numeric ID is turned into its resource name, so the message shows a readable name
        // rather than a number.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
