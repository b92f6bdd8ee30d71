/*
 * Holds typed references to the views of the chat message list layout: an ImageView, an EmptyView,
 * a UiKitLoadingView, a ConstraintLayout, a RecyclerView and a TextView. The static inflate
 * methods build an instance from LayoutIds.chatMessageList through g_2.p and cast the result.
 * Subclasses pass in the concrete views, and the constructor only stores them in final fields.
 */
package app.ui.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.cynovo.ixradex.feature.message.base.view.EmptyView;
import com.obrovan.core.uikit.view.UiKitLoadingView;

import resources.LayoutIds;
import F2.f_2;
import F2.g_2;

public abstract class ChatMessageListBinding extends g_2 {
    public final ImageView avatar;
    public final EmptyView emptyView;
    public final UiKitLoadingView loadingView;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    public final TextView titleText;

    /**
     * The int and bindingComponent go straight to g_2. Each view argument is stored as given.
     */
    public ChatMessageListBinding(Object bindingComponent, View view, int i, ImageView imageView, EmptyView emptyView, UiKitLoadingView uiKitLoadingView, ConstraintLayout constraintLayout, RecyclerView recyclerView, TextView textView) {
        super(bindingComponent, view, i);
        this.avatar = imageView;
        this.emptyView = emptyView;
        this.loadingView = uiKitLoadingView;
        this.rootLayout = constraintLayout;
        this.recyclerView = recyclerView;
        this.titleText = textView;
    }

    /**
     * Supplies f_2.d() as the binding component, so callers that have none can use this
     * one-argument form.
     */
    public static ChatMessageListBinding inflate(LayoutInflater layoutInflater) {
        return inflate(layoutInflater, f_2.d());
    }

    @Deprecated
    public static ChatMessageListBinding inflate(LayoutInflater layoutInflater, Object bindingComponent) {
        // Passes null as the parent and false for the attach argument. The cast throws
        // ClassCastException if g_2.p returns a different binding type.
        return (ChatMessageListBinding) g_2.p(layoutInflater, LayoutIds.chatMessageList, null, false, bindingComponent);
    }
}
