/*
 * Abstract data binding holding typed references to the chat_card layout's barrier, content
 * LinearLayout and three nested bindings, all supplied by a subclass constructor such as
 * ChatBubbleBindingImpl. The static inflate methods inflate chat_card through inflateInternal and
 * cast the result to this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Barrier;

import res.LayoutRes;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

public abstract class ChatCardBinding extends ViewDataBinding {

    @NonNull
    public final Barrier barrier;
    /**
     * Holds an AvatarBinding; ChatBubbleBindingImpl fills it from its slot 4.
     */
    @NonNull
    public final AvatarBinding timeBinding;
    @NonNull
    public final LinearLayout contentLayout;
    /**
     * ChatBubbleBindingImpl fills this with MessageItemBinding.bind on its slot 2 view, or with
     * null when that slot is empty.
     */
    @NonNull
    public final MessageItemBinding avatarBinding;
    /**
     * Holds a TimeBinding, which ChatBubbleBindingImpl fills from its slot 3.
     */
    @NonNull
    public final TimeBinding bodyBinding;

    public ChatCardBinding(Object bindingComponent, View root, int localFieldCount, Barrier barrier, AvatarBinding timeBinding, LinearLayout contentLayout, MessageItemBinding avatarBinding, TimeBinding bodyBinding) {
        super(bindingComponent, root, localFieldCount);
        this.barrier = barrier;
        this.timeBinding = timeBinding;
        this.contentLayout = contentLayout;
        this.avatarBinding = avatarBinding;
        this.bodyBinding = bodyBinding;
    }

    @Deprecated
    public static ChatCardBinding inflateWithComponent(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (ChatCardBinding) inflateInternal(inflater, LayoutRes.chat_card, parent, attachToParent, component);
    }

    @NonNull
    public static ChatCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplies DataBindingUtil's default component so callers need not pass one;
        // inflateWithComponent still accepts an explicit one.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
