/*
 * Abstract data binding for the message_input layout, exposing its RecyclerView and
 * MessageInputView, both of which MessageInputBindingImpl supplies. The static inflate methods
 * inflate message_input through inflateInternal and cast the result.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.pelvinix.ixradex.feature.message.detail.view.MessageInputView;
import res.LayoutRes;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

public abstract class MessageInputBinding extends ViewDataBinding {
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final MessageInputView inputView;

    /**
     * The first view argument is stored in inputView and the second in recyclerView;
     * MessageInputBindingImpl passes slot 2 and then slot 1 to match.
     */
    public MessageInputBinding(Object bindingComponent, View root, int localFieldCount, MessageInputView messageView, RecyclerView inputView) {
        super(bindingComponent, root, localFieldCount);
        this.inputView = messageView;
        this.recyclerView = inputView;
    }

    @Deprecated
    public static MessageInputBinding inflateWithComponent(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent, @Nullable Object component) {
        return (MessageInputBinding) inflateInternal(inflater, LayoutRes.message_input, parent, attachToParent, component);
    }

    @NonNull
    public static MessageInputBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Uses DataBindingUtil's default component.
        return inflateWithComponent(inflater, parent, attachToParent, DataBindingUtil.getDefaultComponent());
    }
}
