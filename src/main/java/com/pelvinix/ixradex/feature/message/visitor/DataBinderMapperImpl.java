/*
 * Maps a layout id to its generated binding class: LAYOUT_IDS turns the shared layout ids into
 * local codes, and the single-view getDataBinder checks the view's tag before building
 * MessageListBindingImpl or StateListItemBindingImpl.
 */
package com.pelvinix.ixradex.feature.message.visitor;

import android.util.SparseIntArray;
import android.view.View;

import app.messageresources.MessageLayoutIds;
import app.ui.databinding.MessageListBindingImpl;
import app.ui.databinding.StateListItemBindingImpl;
import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

/** The recent visitors module's mapper: the visitor list screen and its rows. */
public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Local codes start at 1 because SparseIntArray.get returns 0 for an absent key, which
     * getDataBinder reads as a layout outside this module.
     */
    private static final int LAYOUT_MESSAGE_LIST = 1;

    private static final int LAYOUT_STATE_LIST_ITEM = 2;

    private static final SparseIntArray LAYOUT_IDS = new SparseIntArray(2);

    static {
        LAYOUT_IDS.put(MessageLayoutIds.messageList, LAYOUT_MESSAGE_LIST);
        LAYOUT_IDS.put(MessageLayoutIds.stateListItem, LAYOUT_STATE_LIST_ITEM);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        int local = LAYOUT_IDS.get(layoutId);
        if (local == 0) {
            return null;
        }
        Object tag = view.getTag();
        // The tag must match as well: messageList with tag layout/message_list_0 gives
        // MessageListBindingImpl, while any other tag for a known layout falls through to the
        // exception.
        if (local == LAYOUT_MESSAGE_LIST && "layout/message_list_0".equals(tag)) {
            return new MessageListBindingImpl(component, view);
        }
        if (local == LAYOUT_STATE_LIST_ITEM && "layout/state_list_item_0".equals(tag)) {
            return new StateListItemBindingImpl(component, view);
        }
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        return null;
    }
}
