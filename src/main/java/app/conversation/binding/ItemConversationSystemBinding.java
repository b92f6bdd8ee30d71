package app.conversation.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/**
 * Data binding of the system conversation row (layout item_conversation_system), as the conversation module's mapper
 * creates it; nothing in this tree reads its views, so it holds only the root.
 */
public class ItemConversationSystemBinding extends ViewDataBinding {

    public ItemConversationSystemBinding(DataBindingComponent component, View root) {
        super(component, root, 0);
        setRootTag(root);
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
