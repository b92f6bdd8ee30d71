/*
 * Declares the data-binding holder for the conversation screen layout: retry and empty-state
 * views, a banner container, the message list inside a refresh layout, two text views and a root
 * ConstraintLayout. Being abstract, it is completed by a concrete subclass that passes the located
 * views into the constructor. Its fields are final but not annotated as non-null. Both inflate
 * methods route through ViewDataBinding.inflateInternal with ChatLayouts.conversationFragment, and
 * the shorter one fills in the default binding component.
 */
package app.conversation.binding;

import app.message.ChatLayouts;

import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.feature.message.conversation.widget.ConversationBannerContainerView;
import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitRefreshLayout;

public abstract class ConversationFragmentBinding extends ViewDataBinding {

    public final Button retryButton;
    public final ImageView emptyIcon;
    public final EmptyView emptyView;
    public final ConversationBannerContainerView bannerContainer;
    public final RecyclerView messageList;
    public final UiKitRefreshLayout refreshLayout;
    public final TextView titleText;
    public final TextView subtitleText;
    public final ConstraintLayout rootLayout;

    /**
     * The first three arguments go to ViewDataBinding unchanged. The view arguments arrive in a
     * different order from the field declarations, with rootLayout second, so callers must match
     * the parameter order and not the field order.
     */
    public ConversationFragmentBinding(Object obj, View view, int i, Button retryButton,
                                          ConstraintLayout rootLayout, ImageView emptyIcon,
                                          EmptyView emptyView, ConversationBannerContainerView bannerContainer,
                                          RecyclerView messageList, UiKitRefreshLayout refreshLayout,
                                          TextView titleText, TextView subtitleText) {
        super(obj, view, i);
        this.retryButton = retryButton;
        this.rootLayout = rootLayout;
        this.emptyIcon = emptyIcon;
        this.emptyView = emptyView;
        this.bannerContainer = bannerContainer;
        this.messageList = messageList;
        this.refreshLayout = refreshLayout;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    @NonNull
    public static ConversationFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Supplies DataBindingUtil.getDefaultComponent() as the component and otherwise behaves
        // like the four-argument overload.
        return inflate(layoutInflater, viewGroup, z, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static ConversationFragmentBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z, @Nullable Object obj) {
        // Unlike the ViewBinding classes, attachment to viewGroup is decided inside
        // inflateInternal by z, and the result is cast to this abstract type.
        return (ConversationFragmentBinding) ViewDataBinding.inflateInternal(layoutInflater, ChatLayouts.conversationFragment, viewGroup, z, obj);
    }
}
