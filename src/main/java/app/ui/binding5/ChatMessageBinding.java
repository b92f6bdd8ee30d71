/*
 * Holds typed references to eight child views of the chat message layout plus its ConstraintLayout
 * root, built by inflating that layout or by binding an already inflated view. inflate creates the
 * root and hands it to bind, which checks each required id in a fixed order and either returns a
 * fully populated instance or throws NullPointerException naming the first id whose result was
 * null. The fields are final and set once in the constructor, so an instance does not change after
 * bind returns.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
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

public final class ChatMessageBinding implements a_2 {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final StateTextView messageText;

    @NonNull
    public final FrameLayout contentFrame;

    @NonNull
    public final ImageView avatarImage;

    /**
     * Not tied to its own id: bind assigns the root view here, so bubbleLayout and root are always
     * the same object.
     */
    @NonNull
    public final ConstraintLayout bubbleLayout;

    @NonNull
    public final TextView timeText;

    @NonNull
    public final ImageView statusImage;

    @NonNull
    public final FrameLayout payMethodsChangeFl;

    @NonNull
    public final View payMethodsChangeBt;

    /**
     * Stores the references as given with no null or type checks; only bind guarantees every
     * argument is non-null.
     */
    public ChatMessageBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText,
            @NonNull StateTextView messageText, @NonNull FrameLayout contentFrame,
            @NonNull ImageView avatarImage, @NonNull ConstraintLayout bubbleLayout,
            @NonNull TextView timeText, @NonNull ImageView statusImage,
            @NonNull FrameLayout payMethodsChangeFl, @NonNull View payMethodsChangeBt) {
        this.root = root;
        this.titleText = titleText;
        this.messageText = messageText;
        this.contentFrame = contentFrame;
        this.avatarImage = avatarImage;
        this.bubbleLayout = bubbleLayout;
        this.timeText = timeText;
        this.statusImage = statusImage;
        this.payMethodsChangeFl = payMethodsChangeFl;
        this.payMethodsChangeBt = payMethodsChangeBt;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ChatMessageBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root, while
        // attachToRoot stays false so the returned view is the layout root rather than the parent.
        View root = inflater.inflate(LayoutIds.layout_chat_message, parent, false);
        if (attachToParent) {
            // When attachToParent is true the parent must be non-null, otherwise this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ChatMessageBinding bind(@NonNull View rootView) {
        // Each lookup breaks out with the id of the first missing view.
        int id;
        // The block is left either by the return or by a break, and only a break reaches the
        // exception below, with id still holding the value set just before the failed check. For
        // example, if the title, message and content frame results are non-null but the avatar
        // result is null, id equals ViewIds.chatMessageAvatarImage when the message is built.
        missingId: {
            id = ViewIds.chatMessageTitleText;
            TextView titleText = (TextView) b_2.a(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = ViewIds.chatMessageText;
            StateTextView messageText = (StateTextView) b_2.a(rootView, id);
            if (messageText == null) {
                break missingId;
            }

            id = ViewIds.chatMessageContentFrame;
            FrameLayout contentFrame = (FrameLayout) b_2.a(rootView, id);
            if (contentFrame == null) {
                break missingId;
            }

            id = ViewIds.chatMessageAvatarImage;
            ImageView avatarImage = (ImageView) b_2.a(rootView, id);
            if (avatarImage == null) {
                break missingId;
            }

            // This cast throws ClassCastException if the root is not a ConstraintLayout, before
            // the remaining ids are checked.
            ConstraintLayout bubbleLayout = (ConstraintLayout) rootView;

            id = ViewIds.chatMessageTimeText;
            TextView timeText = (TextView) b_2.a(rootView, id);
            if (timeText == null) {
                break missingId;
            }

            id = ViewIds.chatMessageStatusImage;
            ImageView statusImage = (ImageView) b_2.a(rootView, id);
            if (statusImage == null) {
                break missingId;
            }

            id = ViewIds.chatMessagePayMethodsChangeFl;
            FrameLayout payMethodsChangeFl = (FrameLayout) b_2.a(rootView, id);
            if (payMethodsChangeFl == null) {
                break missingId;
            }

            id = ViewIds.chatMessagePayMethodsChangeBt;
            // No cast here, so the pay-methods button may be any View subclass.
            View payMethodsChangeBt = b_2.a(rootView, id);
            if (payMethodsChangeBt == null) {
                break missingId;
            }

            return new ChatMessageBinding((ConstraintLayout) rootView, titleText, messageText,
                    contentFrame, avatarImage, bubbleLayout, timeText, statusImage, payMethodsChangeFl,
                    payMethodsChangeBt);
        }
        // getResourceName turns the numeric id into its package:type/entry name, and throws
        // Resources.NotFoundException if the id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
