/*
 * Binds the chat message row layout: icons, an avatar, a marquee text, a nickname, a barrier and
 * two dividers under a ConstraintLayout root. inflate creates the tree from
 * ChatLayouts.chatMessage and always passes it to bind, which resolves eight children by ID in a
 * fixed order. The first child that cannot be found stops the search and becomes a
 * NullPointerException naming its resource. A returned binding therefore has every field non-null,
 * and each field refers to a view inside the inflated tree.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.cynovo.ixradex.feature.message.base.view.MarqueeText;
import com.obrovan.core.uikit.view.UikitImageView;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public final class ChatMessageBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final UikitImageView leftIcon;

    @NonNull
    public final UikitImageView rightIcon;

    @NonNull
    public final MarqueeText marqueeText;

    @NonNull
    public final Barrier barrier;

    @NonNull
    public final StateTextView nickname;

    @NonNull
    public final UikitImageView avatarImage;

    @NonNull
    public final View dividerTop;

    @NonNull
    public final View dividerBottom;

    public ChatMessageBinding(@NonNull ConstraintLayout root, @NonNull UikitImageView leftIcon,
            @NonNull UikitImageView rightIcon, @NonNull MarqueeText marqueeText,
            @NonNull Barrier barrier, @NonNull StateTextView nickname,
            @NonNull UikitImageView avatarImage, @NonNull View dividerTop,
            @NonNull View dividerBottom) {
        this.root = root;
        this.leftIcon = leftIcon;
        this.rightIcon = rightIcon;
        this.marqueeText = marqueeText;
        this.barrier = barrier;
        this.nickname = nickname;
        this.avatarImage = avatarImage;
        this.dividerTop = dividerTop;
        this.dividerBottom = dividerBottom;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here; when attachToParent is true the root is added to parent
        // afterward, so the same view object is both in the parent and returned by getRoot.
        View root = inflater.inflate(ChatLayouts.chatMessage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("MissingResourceId")
    @NonNull
    public static ChatMessageBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // The lookups run leftIcon, rightIcon, marqueeText, barrier, nickname, avatarImage,
        // dividerTop, dividerBottom; if both leftIcon and nickname are absent, only leftIcon is
        // reported because the block exits at the first miss.
        missingId: {
            id = ChatIds.leftIcon;
            UikitImageView leftIcon = ViewBindings.findChildViewById(rootView, id);
            if (leftIcon == null) {
                break missingId;
            }

            id = ChatIds.rightIcon;
            UikitImageView rightIcon = ViewBindings.findChildViewById(rootView, id);
            if (rightIcon == null) {
                break missingId;
            }

            id = ChatIds.marqueeText;
            MarqueeText marqueeText = ViewBindings.findChildViewById(rootView, id);
            if (marqueeText == null) {
                break missingId;
            }

            // The barrier has no visible content, but it is still required here: a layout without
            // this ID fails binding just like one missing a visible view.
            id = ChatIds.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier == null) {
                break missingId;
            }

            id = ChatIds.nickname;
            StateTextView nickname = ViewBindings.findChildViewById(rootView, id);
            if (nickname == null) {
                break missingId;
            }

            id = ChatIds.avatarImage;
            UikitImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            // Both dividers are typed as plain View, so any view class placed under these IDs
            // satisfies the lookup.
            id = ChatIds.dividerTop;
            View dividerTop = ViewBindings.findChildViewById(rootView, id);
            if (dividerTop == null) {
                break missingId;
            }

            id = ChatIds.dividerBottom;
            View dividerBottom = ViewBindings.findChildViewById(rootView, id);
            if (dividerBottom == null) {
                break missingId;
            }

            // The root is cast to ConstraintLayout only after every child was found, so a wrong
            // root type surfaces as a ClassCastException and not as the missing-view error.
            return new ChatMessageBinding((ConstraintLayout) rootView, leftIcon, rightIcon,
                    marqueeText, barrier, nickname, avatarImage, dividerTop, dividerBottom);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
