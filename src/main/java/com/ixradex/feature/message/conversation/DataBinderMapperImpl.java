/*
 * Turns an inflated view and its layout id into the generated binding for one of eleven
 * conversation layouts, and lists six mappers from other modules. A lookup first converts the
 * layout id to a local index through layoutIds, then checks the view's tag against the one string
 * that layout must carry, and builds the paired binding class. Ids this module does not register
 * return null. A registered id with a missing or wrong tag throws. The multi-view lookup never
 * builds a binding.
 */
package com.ixradex.feature.message.conversation;

import app.message.ChatLayouts;

import F2.d_2;
import F2.g_2;

import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import app.conversation.binding.ConversationBannerBinding;
import app.conversation.binding.ItemAvatarListBindingImpl;
import app.conversation.binding.ItemConversationNotificationBinding;
import app.conversation.binding.ItemConversationRecentVisitorBinding;
import app.conversation.binding.ItemConversationSayHiBinding;
import app.conversation.binding.ItemConversationSystemBinding;
import app.conversation.binding.ItemDetailBindingImpl;
import app.conversation.binding.ItemHeaderBindingImpl;
import app.conversation.binding.ItemIconBindingImpl;
import app.conversation.binding.ItemStatsBindingImpl;
import app.conversation.binding.TabPagerBindingImpl;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Sized for the eleven entries the static block puts. The indexes 1 to 11 must match the case
     * labels in getDataBinder.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(11);

    // Maps layout resource ids to the local indexes used in getDataBinder.
    static {
        layoutIds.put(ChatLayouts.FRAGMENT_CONVERSATION, 1);
        layoutIds.put(ChatLayouts.FRAGMENT_MESSAGE_NOTIFY_OPEN, 2);
        layoutIds.put(ChatLayouts.FRAGMENT_TAB_CONVERSATION, 3);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_COIN_SELLER, 4);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_DEFAULT, 5);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_FOLLOWS_FANS, 6);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_NORMAL, 7);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_NOTIFICATION, 8);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_RECENT_VISITOR, 9);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_SAY_HI, 10);
        layoutIds.put(ChatLayouts.ITEM_CONVERSATION_SYSTEM, 11);
    }

    @Override
    public g_2 getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Unknown ids give 0 from SparseIntArray.get, which skips the whole block and reaches the
        // final null.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            // The tag is read only after the id is confirmed as this module's, so views of other
            // layouts are never required to carry a tag here.
            Object tag = view.getTag();
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: an id mapped to 8 needs the tag "layout/item_conversation_notification_0"
            // and yields an ItemConversationNotificationBinding. The same id with the tag
            // "layout/item_conversation_system_0" throws IllegalArgumentException, because the tag
            // is compared only within the case for that id.
            switch (localizedLayoutId) {
                case 1:
                    // Calling equals on the literal accepts a tag of any type. A non-String tag
                    // fails the match and falls to the exception below, with its string form in
                    // the message.
                    if ("layout/fragment_conversation_0".equals(tag)) {
                        return new ConversationBannerBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_conversation is invalid. Received: " + tag);
                case 2:
                    if ("layout/fragment_message_notify_open_0".equals(tag)) {
                        return new ItemStatsBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_notify_open is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_tab_conversation_0".equals(tag)) {
                        return new TabPagerBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_tab_conversation is invalid. Received: " + tag);
                case 4:
                    // The binding class paired with each layout is fixed here. Changing a case
                    // changes which class every view of that layout is bound through.
                    if ("layout/item_conversation_coin_seller_0".equals(tag)) {
                        return new ItemHeaderBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_coin_seller is invalid. Received: " + tag);
                case 5:
                    if ("layout/item_conversation_default_0".equals(tag)) {
                        return new ItemIconBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_default is invalid. Received: " + tag);
                case 6:
                    if ("layout/item_conversation_follows_fans_0".equals(tag)) {
                        return new ItemDetailBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_follows_fans is invalid. Received: " + tag);
                case 7:
                    if ("layout/item_conversation_normal_0".equals(tag)) {
                        return new ItemAvatarListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_normal is invalid. Received: " + tag);
                case 8:
                    if ("layout/item_conversation_notification_0".equals(tag)) {
                        return new ItemConversationNotificationBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_notification is invalid. Received: " + tag);
                case 9:
                    if ("layout/item_conversation_recent_visitor_0".equals(tag)) {
                        return new ItemConversationRecentVisitorBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_recent_visitor is invalid. Received: " + tag);
                case 10:
                    if ("layout/item_conversation_say_hi_0".equals(tag)) {
                        return new ItemConversationSayHiBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_say_hi is invalid. Received: " + tag);
                case 11:
                    if ("layout/item_conversation_system_0".equals(tag)) {
                        return new ItemConversationSystemBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_conversation_system is invalid. Received: " + tag);
            }
        }
        // Reached for unregistered ids and for any positive index without a case label.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Unlike the single-view lookup, this one checks only views[0]. A tagged first view
        // returns null even for a registered layout, and an untagged one throws.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<d_2> collectDependencies() {
        // There are six slots for the six mappers added. The list is built new on each call, so a
        // caller can change it without affecting later calls.
        ArrayList<d_2> result = new ArrayList<>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
        result.add(new com.cynovo.ixradex.data.relation.DataBinderMapperImpl());
        result.add(new com.pelvinix.ixradex.config.setting.DataBinderMapperImpl());
        result.add(new com.pelvinix.ixradex.feature.message.base.DataBinderMapperImpl());
        result.add(new com.obrovan.data.message.DataBinderMapperImpl());
        return result;
    }
}
