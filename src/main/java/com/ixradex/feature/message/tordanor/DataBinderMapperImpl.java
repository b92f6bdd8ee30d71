/*
 * Builds data bindings for the seven layouts this module registers and names four mappers it
 * depends on. getDataBinder translates a layout id through layoutIds into a local index from 1 to
 * 7, requires the view to carry a tag, and compares that tag to a single expected string before
 * constructing the paired binding. Unregistered ids return null, while registered ones with
 * missing or mismatched tags throw. The array overload either returns null or throws, and builds
 * no binding.
 */
package com.ixradex.feature.message.tordanor;

import F2.d_2;
import F2.g_2;

import databinding.DataBinderMapper;
import databinding.DataBindingComponent;
import databinding.ViewDataBinding;

import android.util.SparseIntArray;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ai.hello.di.TordaNorBR;

import app.ui.databinding2.ChatMessageListBindingImpl;
import app.ui.databinding2.IconTextBindingImpl;
import app.ui.databinding2.InputBarBindingImpl;
import app.ui.databinding2.RecyclerLoadingBindingImpl;
import app.ui.databinding2.StateTextItemBindingImpl;
import app.ui.databinding2.TextItemBindingImpl;
import app.ui.databinding2.ViewPagerTabBindingImpl;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * The capacity of 7 matches the static block. Adding a layout takes a new put, a new index and
     * a matching case; with a put but no case, the id returns null.
     */
    public static final SparseIntArray layoutIds = new SparseIntArray(7);

    // Maps layout resource ids to the local indexes used in getDataBinder.
    static {
        layoutIds.put(TordaNorBR.ACTIVITY_MESSAGE_AI_HELLO_DETAIL, 1);
        layoutIds.put(TordaNorBR.DIALOG_MESSAGE_AI_HELLO, 2);
        layoutIds.put(TordaNorBR.FRAGMENT_MESSAGE_AI_HELLO_ADD, 3);
        layoutIds.put(TordaNorBR.FRAGMENT_MESSAGE_AI_HELLO_LIST, 4);
        layoutIds.put(TordaNorBR.ITEM_AI_HELLO_DETAIL, 5);
        layoutIds.put(TordaNorBR.ITEM_AI_HELLO_TYPE_CONTENT, 6);
        layoutIds.put(TordaNorBR.ITEM_AI_HELLO_TYPE_TIPS, 7);
    }

    @Override
    public g_2 getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // SparseIntArray.get gives 0 for ids not put into the table, so only registered ids pass
        // the next check.
        int localizedLayoutId = layoutIds.get(layoutId);
        if (localizedLayoutId > 0) {
            Object tag = view.getTag();
            // For a registered layout, a view without a tag is an error rather than a null result,
            // unlike ids that are not registered.
            if (tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            // Example: TordaNorBR.ITEM_AI_HELLO_TYPE_TIPS maps to 7, so the tag must equal
            // "layout/item_ai_hello_type_tips_0" exactly; any other tag throws
            // IllegalArgumentException rather than returning null. With no default case, an index
            // outside 1 to 7 falls through to null.
            switch (localizedLayoutId) {
                case 1:
                    if ("layout/activity_message_ai_hello_detail_0".equals(tag)) {
                        // The binding receives both the component and the view. The tag check
                        // above ensures it is built only for the layout it is paired with.
                        return new ChatMessageListBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for activity_message_ai_hello_detail is invalid. Received: " + tag);
                case 2:
                    if ("layout/dialog_message_ai_hello_0".equals(tag)) {
                        return new ViewPagerTabBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for dialog_message_ai_hello is invalid. Received: " + tag);
                case 3:
                    if ("layout/fragment_message_ai_hello_add_0".equals(tag)) {
                        return new InputBarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_ai_hello_add is invalid. Received: " + tag);
                case 4:
                    if ("layout/fragment_message_ai_hello_list_0".equals(tag)) {
                        return new RecyclerLoadingBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for fragment_message_ai_hello_list is invalid. Received: " + tag);
                case 5:
                    if ("layout/item_ai_hello_detail_0".equals(tag)) {
                        return new IconTextBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ai_hello_detail is invalid. Received: " + tag);
                case 6:
                    if ("layout/item_ai_hello_type_content_0".equals(tag)) {
                        return new TextItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ai_hello_type_content is invalid. Received: " + tag);
                case 7:
                    if ("layout/item_ai_hello_type_tips_0".equals(tag)) {
                        return new StateTextItemBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_ai_hello_type_tips is invalid. Received: " + tag);
            }
        }
        // Reached by ids that are not registered, since every case either returns or throws.
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only views[0] is inspected. The null and empty checks come first so indexing cannot
        // fail, and a tagged first view returns null.
        if (views == null || views.length == 0 || layoutIds.get(layoutId) <= 0 || views[0].getTag() != null) {
            return null;
        }
        throw new RuntimeException("view must have a tag");
    }

    @Override
    public List<d_2> collectDependencies() {
        // Four mappers go into a list sized 4. Each call produces a fresh list and fresh
        // instances.
        ArrayList<d_2> result = new ArrayList<>(4);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.ixradex.feature.foundation.DataBinderMapperImpl());
        result.add(new com.pelvinix.ixradex.feature.message.base.DataBinderMapperImpl());
        result.add(new com.obrovan.data.message.DataBinderMapperImpl());
        return result;
    }
}
