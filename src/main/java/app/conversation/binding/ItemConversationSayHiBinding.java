package app.conversation.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/**
 * Data binding of the say-hi conversation row (layout item_conversation_say_hi), as the conversation module's mapper
 * creates it; nothing in this tree reads its views, so it holds only the root.
 */
public class ItemConversationSayHiBinding extends ViewDataBinding {

    public ItemConversationSayHiBinding(DataBindingComponent component, View root) {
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
