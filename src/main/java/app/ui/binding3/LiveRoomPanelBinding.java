package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.ixradex.feature.live.room.weidget.ClipFloatConstraintLayout;
import com.ixradex.feature.live.room.weidget.LiveDispatcherView;
import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;

import app.res3.Ids;
import app.resources.LayoutIds;

/**
 * Typed references to every view of the liveRoomPanel layout, resolved once by bind. Every field
 * is non-null after construction, because bind throws rather than returning a partial binding.
 * rootView and rootLayout reference the same FrameLayout when built by bind.
 */
public final class LiveRoomPanelBinding implements ViewBinding {
    @NonNull
    public final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout constraintLayout;

    @NonNull
    public final ClipFloatConstraintLayout clipFloatLayout;

    /**
     * These fields share one type, so mix-ups between them are invisible to the compiler. The
     * names match the Ids constants looked up in bind. There is no container4, container16 or
     * container17 field here.
     */
    @NonNull
    public final FrameLayout container1,container2,container3,container5,container6,rootLayout,container7,container8,container9,container10,container11,
            container12,container13,container14,container15,container18,container19,container20,container21,container22,container23,container24,container25,container26,container27,container28;

    @NonNull
    public final LiveDispatcherView liveDispatcherView;

    @NonNull
    public final TextView textView;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final UiKitSVGAImageView svgaImageView;

    /**
     * Only floatLayout2 and floatLayout3 are bound here, and imageView4 is the only ImageView.
     * This binding has no floatLayout1, imageView1 to imageView3, uikitImageView or
     * screenShotLayout.
     */
    @NonNull
    public final UiKitFloatConstraintLayout floatLayout3,floatLayout2;


    /**
     * Parameter order differs from the field declarations and must match the argument list in
     * bind. Most parameters are FrameLayout, so a swapped pair compiles silently and binds the
     * wrong views. No null checks run here.
     */
    public LiveRoomPanelBinding(
            @NonNull FrameLayout rootView,
            @NonNull TextView textView,
            @NonNull FrameLayout container1,
            @NonNull ClipFloatConstraintLayout clipFloatLayout,
            @NonNull LiveDispatcherView liveDispatcherView,
            @NonNull FrameLayout container2,
            @NonNull FrameLayout container3,
            @NonNull UiKitFloatConstraintLayout floatLayout2,
            @NonNull ImageView imageView4,
            @NonNull UiKitSVGAImageView svgaImageView,
            @NonNull FrameLayout container5,
            @NonNull UiKitFloatConstraintLayout floatLayout3,
            @NonNull FrameLayout container6,
            @NonNull FrameLayout rootLayout,
            @NonNull FrameLayout container7,
            @NonNull FrameLayout container8,
            @NonNull FrameLayout container9,
            @NonNull FrameLayout container10,
            @NonNull FrameLayout container11,
            @NonNull FrameLayout container12,
            @NonNull FrameLayout container13,
            @NonNull FrameLayout container14,
            @NonNull FrameLayout container15,
            @NonNull FrameLayout container18,
            @NonNull FrameLayout container19,
            @NonNull FrameLayout container20,
            @NonNull ConstraintLayout constraintLayout,
            @NonNull FrameLayout container21,
            @NonNull FrameLayout container22,
            @NonNull FrameLayout container23,
            @NonNull FrameLayout container24,
            @NonNull FrameLayout container25,
            @NonNull FrameLayout container26,
            @NonNull FrameLayout container27,
            @NonNull FrameLayout container28) {
        this.rootView = rootView;
        this.textView = textView;
        this.container1 = container1;
        this.clipFloatLayout = clipFloatLayout;
        this.liveDispatcherView = liveDispatcherView;
        this.container2 = container2;
        this.container3 = container3;
        this.floatLayout2 = floatLayout2;
        this.imageView4 = imageView4;
        this.svgaImageView = svgaImageView;
        this.container5 = container5;
        this.floatLayout3 = floatLayout3;

        this.container6 = container6;
        this.rootLayout = rootLayout;
        this.container7 = container7;
        this.container8 = container8;
        this.container9 = container9;
        this.container10 = container10;
        this.container11 = container11;
        this.container12 = container12;
        this.container13 = container13;
        this.container14 = container14;
        this.container15 = container15;
        this.container18 = container18;
        this.container19 = container19;
        this.container20 = container20;
        this.constraintLayout = constraintLayout;
        this.container21 = container21;
        this.container22 = container22;
        this.container23 = container23;
        this.container24 = container24;
        this.container25 = container25;
        this.container26 = container26;
        this.container27 = container27;
        this.container28 = container28;
    }

    /**
     * The layout's top-level view, the same instance as rootLayout.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates liveRoomPanel and binds it. attachToParent affects only whether root ends up in
     * parent.
     */
    @NonNull
    public static LiveRoomPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout's own root, which bind needs.
        // With true, inflate would return parent, and bind would cast and search the wrong view.
        // parent still supplies layout params for the root.
        View root = inflater.inflate(LayoutIds.liveRoomPanel, parent, false);
        // Adding root to parent by hand keeps root as the value passed to bind.
        if (attachToParent) {
            // parent must be non-null whenever attachToParent is true, or this throws
            // NullPointerException before binding starts.
            parent.addView(root);
        }
        // bind runs after addView, so if it throws, root stays attached to parent.
        return bind(root);
    }

    /**
     * Resolves 33 required views under rootView in a fixed order and stops at the first one
     * missing. It uses the same Ids constants as LiveRoomOverlayBinding, so one id name refers to
     * one id in both layouts. rootView must be a FrameLayout.
     */
    @NonNull
    public static LiveRoomPanelBinding bind(@NonNull View rootView) {
        // id always holds the last id tried. On a null lookup, control falls past every remaining
        // block to the throw with id still naming that view. So only the first missing view in
        // this order is reported.
        int id;

        id = Ids.textView;
        // The generic lookup casts to the declared type. A view carrying this id but of another
        // class throws ClassCastException here, not the missing-view exception.
        TextView textView = ViewBindings.findChildViewById(rootView, id);
        if (textView != null) {
            id = Ids.container1;
            FrameLayout container1 = ViewBindings.findChildViewById(rootView, id);
            if (container1 != null) {
                id = Ids.clipFloatLayout;
                ClipFloatConstraintLayout clipFloatLayout = ViewBindings.findChildViewById(rootView, id);
                if (clipFloatLayout != null) {
                    id = Ids.liveDispatcherView;
                    LiveDispatcherView liveDispatcherView = ViewBindings.findChildViewById(rootView, id);
                    if (liveDispatcherView != null) {
                        id = Ids.container2;
                        FrameLayout container2 = ViewBindings.findChildViewById(rootView, id);
                        if (container2 != null) {
                            id = Ids.container3;
                            FrameLayout container3 = ViewBindings.findChildViewById(rootView, id);
                            if (container3 != null) {
                                id = Ids.floatLayout2;
                                UiKitFloatConstraintLayout floatLayout2 = ViewBindings.findChildViewById(rootView, id);
                                if (floatLayout2 != null) {
                                    id = Ids.imageView4;
                                    ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                                    if (imageView4 != null) {
                                        id = Ids.svgaImageView;
                                        UiKitSVGAImageView svgaImageView = ViewBindings.findChildViewById(rootView, id);
                                        if (svgaImageView != null) {
                                            id = Ids.container5;
                                            FrameLayout container5 = ViewBindings.findChildViewById(rootView, id);
                                            if (container5 != null) {
                                                id = Ids.floatLayout3;
                                                UiKitFloatConstraintLayout floatLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                if (floatLayout3 != null) {
                                                    id = Ids.container6;
                                                    FrameLayout container6 = ViewBindings.findChildViewById(rootView, id);
                                                    // After container6 is found, the root is cast to
                                                    // FrameLayout below without a lookup, so id is not
                                                    // updated. A non-FrameLayout root fails with
                                                    // ClassCastException rather than the missing-view
                                                    // message.
                                                    if (container6 != null) {
                                                        // The root view is also bound as its own field.
                                                        FrameLayout rootLayout = (FrameLayout) rootView;
                                                        id = Ids.container7;
                                                        FrameLayout container7 = ViewBindings.findChildViewById(rootView, id);
                                                        if (container7 != null) {
                                                            id = Ids.container8;
                                                            FrameLayout container8 = ViewBindings.findChildViewById(rootView, id);
                                                            if (container8 != null) {
                                                                id = Ids.container9;
                                                                FrameLayout container9 = ViewBindings.findChildViewById(rootView, id);
                                                                if (container9 != null) {
                                                                    id = Ids.container10;
                                                                    FrameLayout container10 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (container10 != null) {
                                                                        id = Ids.container11;
                                                                        FrameLayout container11 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (container11 != null) {
                                                                            id = Ids.container12;
                                                                            FrameLayout container12 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (container12 != null) {
                                                                                id = Ids.container13;
                                                                                FrameLayout container13 = ViewBindings.findChildViewById(rootView, id);
                                                                                if (container13 != null) {
                                                                                    id = Ids.container14;
                                                                                    FrameLayout container14 = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (container14 != null) {
                                                                                        id = Ids.container15;
                                                                                        FrameLayout container15 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (container15 != null) {
                                                                                            id = Ids.container18;
                                                                                            FrameLayout container18 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (container18 != null) {
                                                                                                id = Ids.container19;
                                                                                                FrameLayout container19 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (container19 != null) {
                                                                                                    id = Ids.container20;
                                                                                                    FrameLayout container20 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (container20 != null) {
                                                                                                        // Where this lookup sits decides which id is
                                                                                                        // reported when constraintLayout and later views are
                                                                                                        // both missing.
                                                                                                        id = Ids.constraintLayout;
                                                                                                        ConstraintLayout constraintLayout = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (constraintLayout != null) {
                                                                                                            id = Ids.container21;
                                                                                                            FrameLayout container21 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (container21 != null) {
                                                                                                                id = Ids.container22;
                                                                                                                FrameLayout container22 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (container22 != null) {
                                                                                                                    id = Ids.container23;
                                                                                                                    FrameLayout container23 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (container23 != null) {
                                                                                                                        id = Ids.container24;
                                                                                                                        FrameLayout container24 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (container24 != null) {
                                                                                                                            id = Ids.container25;
                                                                                                                            FrameLayout container25 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (container25 != null) {
                                                                                                                                id = Ids.container26;
                                                                                                                                FrameLayout container26 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (container26 != null) {
                                                                                                                                    id = Ids.container27;
                                                                                                                                    FrameLayout container27 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (container27 != null) {
                                                                                                                                        id = Ids.container28;
                                                                                                                                        FrameLayout container28 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        // All 33 lookups and the root cast succeeded. This
                                                                                                                                        // is the only return in the method.
                                                                                                                                        if (container28 != null) {

                                                                                                                                            // rootView is cast again here, so the first argument
                                                                                                                                            // and rootLayout are the same object.
                                                                                                                                            return new LiveRoomPanelBinding((FrameLayout) rootView,
                                                                                                                                                    textView, container1, clipFloatLayout, liveDispatcherView, container2, container3,
                                                                                                                                                    floatLayout2, imageView4, svgaImageView, container5, floatLayout3,
                                                                                                                                                    container6,rootLayout, container7,container8,container9,container10,
                                                                                                                                                    container11,container12,container13,container14,container15,container18,container19,
                                                                                                                                                    container20, constraintLayout, container21, container22, container23,container24,
                                                                                                                                                    container25,container26, container27, container28);

                                                                                                                                        }
                                                                                                                                    }
                                                                                                                                }
                                                                                                                            }
                                                                                                                        }
                                                                                                                    }
                                                                                                                }
                                                                                                            }
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // Reached only after a lookup returned null, with id still set to that view.
        // getResourceName turns it into the package:type/entry form for the message.
        String missingId = rootView.getResources().getResourceName(id);

        // bind never returns null. Callers get a complete binding or this exception.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
