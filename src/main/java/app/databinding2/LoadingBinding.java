/*
 * Binds a loading layout: inflate creates it, and bind checks five required children in order
 * (background, container, group, loading view, close icon) before building the binding. Each
 * failing check stores its id in the shared background variable in its else branch, so the single
 * throw at the end names the first child that was missing. The root view is cast to
 * ConstraintLayout and stored as both root and loader.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.uikit.view.UiKitLoadingView;

public final class LoadingBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView background;

    public final FrameLayout container;

    public final Group group;

    /**
     * Same object as root, since bind passes the cast root view for both.
     */
    public final ConstraintLayout loader;

    public final UiKitLoadingView loadingView;

    public final ImageView closeIcon;

    public LoadingBinding(@NonNull ConstraintLayout root, @NonNull ImageView background, @NonNull FrameLayout container, @NonNull Group group, @NonNull ConstraintLayout loader, @NonNull UiKitLoadingView loadingView, @NonNull ImageView closeIcon) {
        this.root = root;
        this.background = background;
        this.container = container;
        this.group = group;
        this.loader = loader;
        this.loadingView = loadingView;
        this.closeIcon = closeIcon;
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(LayoutIds.loading, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View view) {
        // Starts as the background id, which the throw uses if the first lookup fails; otherwise
        // an else branch below overwrites it with the id that failed.
        int background;
        background = ViewIds.background;
        ImageView backgroundView = ((ImageView) ViewBindings.findChildViewById(view, background));
        if (backgroundView != null) {
            int container = ViewIds.container;
            FrameLayout containerView = ((FrameLayout) ViewBindings.findChildViewById(view, container));
            if (containerView != null) {
            	int group = ViewIds.group;
                Group groupView = ((Group) ViewBindings.findChildViewById(view, group));
                if (groupView != null) {
                    // The cast happens only once the first three children are found, and it throws
                    // ClassCastException if the root is not a ConstraintLayout.
                    ConstraintLayout loader = (ConstraintLayout) view;
                    int loadingView = ViewIds.loadingView;
                    UiKitLoadingView loaderView = ((UiKitLoadingView) ViewBindings.findChildViewById(view, loadingView));
                    if (loaderView != null) {
                        int closeIcon = ViewIds.closeIcon;
                        ImageView closeIconView = ((ImageView) ViewBindings.findChildViewById(view, closeIcon));
                        if (closeIconView != null) {
                            return new LoadingBinding(loader, backgroundView, containerView, groupView, loader, loaderView, closeIconView);
                        } else {
                            // Example: if everything up to the loading view is found but the close
                            // icon is not, background becomes ViewIds.closeIcon and the message
                            // names that resource.
                            background = closeIcon;
                        }
                    } else {
                        background = loadingView;
                    }
                } else {
                    background = group;
                }
            } else {
                background = container;
            }
        }
        String resourceName = view.getResources().getResourceName(background);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
