/*
 * Abstract data binding for the message_bubble layout, holding its barrier, content LinearLayout,
 * emoji-capable content text view and two nested included bindings. A subclass such as
 * MessageBubbleBindingImpl supplies them; the static inflate methods inflate message_bubble
 * through inflateInternal and cast the result.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import com.obrovan.core.uikit.emoji.view.UiKitEmojiconTextView;
import res.LayoutRes;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

public abstract class MessageBubbleBinding extends ViewDataBinding {

    @NonNull
    public final Barrier barrier;
    /**
     * Typed as AvatarBinding; MessageBubbleBindingImpl fills it from the
     * item_message_common_avatar include in slot 2.
     */
    @NonNull
    public final AvatarBinding timeBinding;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * Typed as TimeBinding; MessageBubbleBindingImpl fills it from the item_message_common_time
     * include in slot 1.
     */
    @NonNull
    public final TimeBinding avatarBinding;
    @NonNull
    public final UiKitEmojiconTextView contentText;

    public MessageBubbleBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier, AvatarBinding timeBinding, LinearLayout contentLayout, TimeBinding avatarBinding, UiKitEmojiconTextView contentText) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.timeBinding = timeBinding;
        this.contentLayout = contentLayout;
        this.avatarBinding = avatarBinding;
        this.contentText = contentText;
    }

    @Deprecated
    public static MessageBubbleBinding inflateWithComponent(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (MessageBubbleBinding) inflateInternal(inflater, LayoutRes.message_bubble, parent, attachToParent, component);
    }

    @NonNull
    public static MessageBubbleBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes DataBindingUtil's default component, so callers need not supply one.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }

}
