/*
 * Binds the conversation list layout, which combines a RecyclerView with empty, placeholder,
 * loading, retry and footer views under a ConstraintLayout root. inflate builds the tree from
 * ChatLayouts.conversationList, adds it to the parent only when requested, and hands it to bind.
 * bind looks up seven children by ID in declaration order and constructs the binding only if every
 * lookup succeeds. If one is absent, it throws a NullPointerException naming the resource of that
 * first absent ID, so no partially filled binding is ever returned.
 */
package app.conversation.binding;

import res.ChatIds;
import app.message.ChatLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class ConversationListBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final StateTextView emptyText;

    @NonNull
    public final ImageView emptyImage;

    @NonNull
    public final UiKitPlaceholderView placeholder;

    @NonNull
    public final UiKitLoadingView loading;

    @NonNull
    public final RecyclerView list;

    @NonNull
    public final StateTextView retryText;

    @NonNull
    public final TextView footer;

    public ConversationListBinding(@NonNull ConstraintLayout root, @NonNull StateTextView emptyText,
            @NonNull ImageView emptyImage, @NonNull UiKitPlaceholderView placeholder,
            @NonNull UiKitLoadingView loading, @NonNull RecyclerView list,
            @NonNull StateTextView retryText, @NonNull TextView footer) {
        this.root = root;
        this.emptyText = emptyText;
        this.emptyImage = emptyImage;
        this.placeholder = placeholder;
        this.loading = loading;
        this.list = list;
        this.retryText = retryText;
        this.footer = footer;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ConversationListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater gets parent for layout parameters but never attaches; attaching is done by
        // addView so that bind still receives the layout root.
        View root = inflater.inflate(ChatLayouts.conversationList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("MissingResourceId")
    @NonNull
    public static ConversationListBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // Order matters only for error reporting: with both placeholder and footer absent, id
        // stops at ChatIds.placeholder and that name appears in the message.
        missingId: {
            id = ChatIds.emptyText;
            // emptyText and retryText share the StateTextView type but are resolved by separate
            // IDs, so each must exist on its own.
            StateTextView emptyText = ViewBindings.findChildViewById(rootView, id);
            if (emptyText == null) {
                break missingId;
            }

            id = ChatIds.emptyImage;
            ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
            if (emptyImage == null) {
                break missingId;
            }

            id = ChatIds.placeholder;
            UiKitPlaceholderView placeholder = ViewBindings.findChildViewById(rootView, id);
            if (placeholder == null) {
                break missingId;
            }

            id = ChatIds.loading;
            UiKitLoadingView loading = ViewBindings.findChildViewById(rootView, id);
            if (loading == null) {
                break missingId;
            }

            // list is required like the state views around it, so a layout variant without the
            // RecyclerView cannot be bound at all.
            id = ChatIds.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = ChatIds.retryText;
            StateTextView retryText = ViewBindings.findChildViewById(rootView, id);
            if (retryText == null) {
                break missingId;
            }

            id = ChatIds.footer;
            TextView footer = ViewBindings.findChildViewById(rootView, id);
            if (footer == null) {
                break missingId;
            }

            // All seven children are non-null at this point, and the root itself must be a
            // ConstraintLayout for the cast to succeed.
            return new ConversationListBinding((ConstraintLayout) rootView, emptyText, emptyImage,
                    placeholder, loading, list, retryText, footer);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
