/*
 * Abstract holder for the views of the chat message layout. Subclasses pass each view, nested
 * binding and the barrier to the constructor, which keeps them in public final fields for callers
 * to read. Two static inflate overloads build an instance from res.LayoutRes.chat_message. The
 * three-argument one supplies F2.f_2.d() as the binding component and delegates to the deprecated
 * four-argument one. That overload hands everything to F2.g_2.p and casts the result, so a result
 * of another type fails with ClassCastException.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;

public abstract class AbstractChatMessageBinding extends F2.g_2 {
    public final Barrier barrier;
    /**
     * ChatMessageBindingImpl builds this from a raw view only when that view exists, so it can be
     * null.
     */
    public final TwoImageFrameBinding frameBinding;
    public final ImageView badgeIcon;
    public final ConstraintLayout bubbleLayout;
    public final TimeBinding timeBinding;
    public final View dividerView;
    public final TextView durationText;
    public final LinearLayout footerLayout;
    public final UiKitEmojiconTextView messageText;
    public final LinearLayout nameLayout;
    public final ImageView statusIcon;
    public final AvatarBinding avatarBinding;
    public final View timeView;
    public final ConstraintLayout contentLayout;

    /**
     * Parameters come in a different order from the field declarations, so subclasses must pass
     * views positionally as listed here. The first three arguments go to the superclass before any
     * field is assigned.
     */
    public AbstractChatMessageBinding(Object _bindingComponent, View _root, int _localFieldCount, Barrier barrier, ConstraintLayout contentLayout, View timeView, View dividerView, ImageView statusIcon, ImageView badgeIcon, AvatarBinding avatarBinding, LinearLayout nameLayout, ConstraintLayout bubbleLayout, TwoImageFrameBinding frameBinding, TimeBinding timeBinding, LinearLayout footerLayout, TextView durationText, UiKitEmojiconTextView messageText) {
        super(_bindingComponent, _root, _localFieldCount);
        this.barrier = barrier;
        this.contentLayout = contentLayout;
        this.timeView = timeView;
        this.dividerView = dividerView;
        this.statusIcon = statusIcon;
        this.badgeIcon = badgeIcon;
        this.avatarBinding = avatarBinding;
        this.nameLayout = nameLayout;
        this.bubbleLayout = bubbleLayout;
        this.frameBinding = frameBinding;
        this.timeBinding = timeBinding;
        this.footerLayout = footerLayout;
        this.durationText = durationText;
        this.messageText = messageText;
    }

    public static AbstractChatMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return AbstractChatMessageBinding.inflate(inflater, parent, attachToParent, F2.f_2.d());
    }

    @Deprecated
    public static AbstractChatMessageBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent, Object _bindingComponent) {
        return (AbstractChatMessageBinding) F2.g_2.p(inflater, res.LayoutRes.chat_message, parent, attachToParent, _bindingComponent);
    }
}
