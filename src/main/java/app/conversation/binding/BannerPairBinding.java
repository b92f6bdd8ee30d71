/*
 * Gives typed access to a layout that stacks two ConversationBannerItemView children under a
 * ConstraintLayout root. inflate creates the tree from ChatLayouts.bannerPair, adds it to the
 * parent when asked, and delegates to bind. bind resolves both banners by ID and builds the
 * binding, or reports the first absent ID through a NullPointerException carrying its resource
 * name.
 */
package app.conversation.binding;

import res.ChatIds;
import app.message.ChatLayouts;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.ixradex.feature.message.conversation.widget.ConversationBannerItemView;

public final class BannerPairBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ConversationBannerItemView topBanner;

    @NonNull
    public final ConversationBannerItemView bottomBanner;

    public BannerPairBinding(@NonNull ConstraintLayout root,
            @NonNull ConversationBannerItemView topBanner,
            @NonNull ConversationBannerItemView bottomBanner) {
        this.root = root;
        this.topBanner = topBanner;
        this.bottomBanner = bottomBanner;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static BannerPairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout is inflated without attaching so that the returned view is the layout root,
        // which bind then casts and searches.
        View root = inflater.inflate(ChatLayouts.bannerPair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @SuppressLint("MissingResourceId")
    @NonNull
    public static BannerPairBinding bind(@NonNull View rootView) {
        // Any missing child view breaks out to the exception below.
        int id;
        // topBanner is checked before bottomBanner, so when both are absent the exception names
        // only the topBanner resource.
        missingId: {
            id = ChatIds.topBanner;
            ConversationBannerItemView topBanner = ViewBindings.findChildViewById(rootView, id);
            if (topBanner == null) {
                break missingId;
            }

            id = ChatIds.bottomBanner;
            ConversationBannerItemView bottomBanner = ViewBindings.findChildViewById(rootView, id);
            if (bottomBanner == null) {
                break missingId;
            }

            // The root must be a ConstraintLayout for this cast to succeed.
            return new BannerPairBinding((ConstraintLayout) rootView, topBanner, bottomBanner);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
