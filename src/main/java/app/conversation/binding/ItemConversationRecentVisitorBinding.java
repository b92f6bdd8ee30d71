package app.conversation.binding;

import android.view.View;

import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/**
 * Data binding of the recent visitor conversation row (layout item_conversation_recent_visitor), as the conversation module's mapper
 * creates it; nothing in this tree reads its views, so it holds only the root.
 */
public class ItemConversationRecentVisitorBinding extends ViewDataBinding {

    public ItemConversationRecentVisitorBinding(DataBindingComponent component, View root) {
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
