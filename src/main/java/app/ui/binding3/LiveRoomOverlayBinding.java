/*
 * Wraps an inflated overlay layout whose root is a FrameLayout, exposing a fixed set of its
 * descendant views as typed final fields so callers never look them up by id again. inflate builds
 * the view tree from LayoutIds.liveRoomOverlay, optionally adds it to a parent, and passes the
 * root to bind. bind looks up each id in a fixed order, stops at the first lookup that returns
 * null and throws a NullPointerException naming that id; only when every lookup succeeds does it
 * call the constructor. The root is held twice, as rootView (returned by getRoot) and as
 * rootLayout. Fields are assigned once in the constructor and no other state exists.
 */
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

import com.ixradex.feature.foundation.widget.ScreenShotConstrainLayout;
import com.ixradex.feature.live.room.weidget.ClipFloatConstraintLayout;
import com.ixradex.feature.live.room.weidget.LiveDispatcherView;
import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.UikitImageView;

import app.res3.Ids;
import app.resources.LayoutIds;

/**
 * Instances are normally made through inflate or bind; the public constructor trusts whatever
 * views it is handed.
 */
public final class LiveRoomOverlayBinding implements ViewBinding {
    /**
     * The root of the inflated tree and the value getRoot returns; when built by bind it is the
     * same object as rootLayout.
     */
    @NonNull
    public final FrameLayout rootView;

    /**
     * Found under Ids.constraintLayout; bind looks it up after container20 and before container21,
     * which is also its place in the constructor's parameter list.
     */
    @NonNull
    public final ConstraintLayout constraintLayout;

    /**
     * Typed as ClipFloatConstraintLayout, so a view with this id but another class fails with
     * ClassCastException in bind rather than with the missing-view exception.
     */
    @NonNull
    public final ClipFloatConstraintLayout clipFloatLayout;

    /**
     * Looked up sixth in bind, right after imageView1.
     */
    @NonNull
    public final UikitImageView uikitImageView;

    /**
     * Every name here except rootLayout is found by its own id; rootLayout is the root cast to
     * FrameLayout. The numbering skips 6, 11 and 18, and nothing in this class binds those names.
     */
    @NonNull
    public final FrameLayout rootLayout,container1,container2,container3,container4,container5,container7,
            container8,container9,container10,container12,container13,container14,container15,container16,
            container17,container19,container20,container21,container22,container23,container24,container25,
            container26,container27,container28;

    /**
     * Looked up eighth in bind, after clipFloatLayout and before container2.
     */
    @NonNull
    public final LiveDispatcherView liveDispatcherView;

    /**
     * The first id bind checks, so when it is absent the exception names it even if other views
     * are also missing.
     */
    @NonNull
    public final ScreenShotConstrainLayout screenShotLayout;

    /**
     * Looked up third in bind; only its TextView type is relied on here.
     */
    @NonNull
    public final TextView textView;

    /**
     * Four separate ImageView lookups in bind: imageView1 comes fifth, imageView2 and imageView3
     * twelfth and thirteenth, and imageView4 fifteenth.
     */
    @NonNull
    public final ImageView imageView1,imageView2,imageView3,imageView4;

    /**
     * Looked up sixteenth in bind, between imageView4 and container5.
     */
    @NonNull
    public final UiKitSVGAImageView svgaImageView;

    /**
     * The three float layouts are found second, eleventh and eighteenth in bind; floatLayout3 is
     * the last lookup before the root is cast to rootLayout.
     */
    @NonNull
    public final UiKitFloatConstraintLayout floatLayout1,floatLayout2,floatLayout3;

    /**
     * Stores each argument as given without checking it, so the non-null promise of the fields
     * rests on callers such as bind. Most parameters share the FrameLayout type, so swapping two
     * positional arguments still compiles but binds the wrong view; bind's call lists them in
     * exactly this order.
     */
    public LiveRoomOverlayBinding(
            @NonNull FrameLayout rootView,
            @NonNull ScreenShotConstrainLayout screenShotLayout,
            @NonNull UiKitFloatConstraintLayout floatLayout1,
            @NonNull TextView textView,
            @NonNull FrameLayout container1,
            @NonNull ImageView imageView1,
            @NonNull UikitImageView uikitImageView,
            @NonNull ClipFloatConstraintLayout clipFloatLayout,
            @NonNull LiveDispatcherView liveDispatcherView,
            @NonNull FrameLayout container2,
            @NonNull FrameLayout container3,
            @NonNull UiKitFloatConstraintLayout floatLayout2,
            @NonNull ImageView imageView2,
            @NonNull ImageView imageView3,
            @NonNull FrameLayout container4,
            @NonNull ImageView imageView4,
            @NonNull UiKitSVGAImageView svgaImageView,
            @NonNull FrameLayout container5,
            @NonNull UiKitFloatConstraintLayout floatLayout3,
            @NonNull FrameLayout rootLayout,
            @NonNull FrameLayout container7,
            @NonNull FrameLayout container8,
            @NonNull FrameLayout container9,
            @NonNull FrameLayout container10,
            @NonNull FrameLayout container12,
            @NonNull FrameLayout container13,
            @NonNull FrameLayout container14,
            @NonNull FrameLayout container15,
            @NonNull FrameLayout container16,
            @NonNull FrameLayout container17,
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
            @NonNull FrameLayout container28

      ) {
        // rootView comes first here but is not one of the id lookups; bind passes the root itself.
        this.rootView = rootView;
        this.screenShotLayout = screenShotLayout;
        this.floatLayout1 = floatLayout1;
        this.textView = textView;
        this.container1 = container1;
        this.imageView1 = imageView1;
        this.uikitImageView = uikitImageView;
        this.clipFloatLayout = clipFloatLayout;
        this.liveDispatcherView = liveDispatcherView;
        this.container2 = container2;
        this.container3 = container3;
        this.floatLayout2 = floatLayout2;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.container4 = container4;
        this.imageView4 = imageView4;
        this.svgaImageView = svgaImageView;
        this.container5 = container5;
        this.floatLayout3 = floatLayout3;
        // When built by bind this is the same object as rootView, so changes through either field
        // affect one view.
        this.rootLayout = rootLayout;
        this.container7 = container7;
        this.container8 = container8;
        this.container9 = container9;
        this.container10 = container10;
        this.container12 = container12;
        this.container13 = container13;
        this.container14 = container14;
        this.container15 = container15;
        this.container16 = container16;
        this.container17 = container17;
        this.container19 = container19;
        this.container20 = container20;
        // Placed between container20 and container21 to match both the parameter order and the
        // lookup order in bind.
        this.constraintLayout = constraintLayout;
        this.container21 = container21;
        this.container22 = container22;
        this.container23 = container23;
        this.container24 = container24;
        this.container25 = container25;
        this.container26 = container26;
        this.container27 = container27;
        // The last assignment; after this every field is final and the binding holds no other
        // state.
        this.container28 = container28;

    }
    /**
     * Narrows ViewBinding.getRoot from View to FrameLayout, so callers can use FrameLayout methods
     * on the root without a cast.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        // Returns the same root that was passed in, never a copy or a child.
        return rootView;
    }

    /**
     * When attachToParent is true, parent must be non-null, because parent.addView is called on it
     * directly; with false, parent may be null and the root stays unattached.
     */
    @NonNull
    public static LiveRoomOverlayBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater build layout params suited to
        // the parent without attaching, so a later addView keeps the sizes declared in the layout.
        View root = inflater.inflate(LayoutIds.liveRoomOverlay, parent, false);
        if (attachToParent) {
            // Attaching here instead of through the inflater means the returned root is the
            // overlay's own FrameLayout, not the parent, so bind below receives the right view.
            parent.addView(root);
        }
        // Lookup and the missing-view check are shared with callers that already hold an inflated
        // root.
        return bind(root);
    }

    /**
     * Expects a root that is a FrameLayout and contains all 39 ids checked below; a root of
     * another class fails at the cast only after the first eighteen lookups succeed.
     */
    @NonNull
    public static LiveRoomOverlayBinding bind(@NonNull View rootView) {
        // Declared outside the nested checks so that, when a lookup fails and control falls out of
        // the ifs, it still holds the id that failed, which the error message reports.
        int id;
        // Each step sets id before searching, keeping id and the current lookup in step; skipping
        // an assignment would make the error name the wrong view.
        id = Ids.screenShotLayout;
        // findChildViewById searches the root's children and their descendants, not the root
        // itself, which is why rootLayout is taken by cast rather than by id.
        ScreenShotConstrainLayout screenShotLayout = ViewBindings.findChildViewById(rootView, id);
        // Each null check nests the rest of the lookups, so the first missing view ends the search
        // and falls through to the throw at the end of the method.
        if (screenShotLayout != null) {
            id = Ids.floatLayout1;
            UiKitFloatConstraintLayout floatLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (floatLayout1 != null) {
                id = Ids.textView;
                TextView textView = ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = Ids.container1;
                    FrameLayout container1 = ViewBindings.findChildViewById(rootView, id);
                    if (container1 != null) {
                        id = Ids.imageView1;
                        ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
                        if (imageView1 != null) {
                            id = Ids.uikitImageView;
                            UikitImageView uikitImageView = ViewBindings.findChildViewById(rootView, id);
                            if (uikitImageView != null) {
                                // Like every typed lookup here, the result is cast to the declared
                                // type at assignment, so a wrong-class view throws
                                // ClassCastException instead of reaching the throw below.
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
                                                    id = Ids.imageView2;
                                                    ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
                                                    if (imageView2 != null) {
                                                        id = Ids.imageView3;
                                                        ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
                                                        if (imageView3 != null) {
                                                            id = Ids.container4;
                                                            FrameLayout container4 = ViewBindings.findChildViewById(rootView, id);
                                                            if (container4 != null) {
                                                                id = Ids.imageView4;
                                                                ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                                                                if (imageView4 != null) {
                                                                    id = Ids.svgaImageView;
                                                                    // Looked up like the others; a missing view here
                                                                    // makes the exception name Ids.svgaImageView,
                                                                    // because id was set just before.
                                                                    UiKitSVGAImageView svgaImageView =ViewBindings.findChildViewById(rootView, id);
                                                                    if (svgaImageView != null) {
                                                                        id = Ids.container5;
                                                                        FrameLayout container5 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (container5 != null) {
                                                                            id = Ids.floatLayout3;
                                                                            UiKitFloatConstraintLayout floatLayout3 = ViewBindings.findChildViewById(rootView, id);
                                                                            // Passing this check is the point where the root
                                                                            // cast that follows runs; the cast needs no id and
                                                                            // cannot produce the missing-view exception.
                                                                            if (floatLayout3 != null) {
                                                                                // The root view is also bound as its own field.
                                                                                FrameLayout rootLayout = (FrameLayout) rootView;
                                                                                // From here the lookups resume on the same root; the
                                                                                // cast above does not change what is searched.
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
                                                                                                // The lookup order jumps from container10 to
                                                                                                // container12; each step still overwrites id before
                                                                                                // searching.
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
                                                                                                                id = Ids.container16;
                                                                                                                FrameLayout container16 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (container16 != null) {
                                                                                                                    id = Ids.container17;
                                                                                                                    FrameLayout container17 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (container17 != null) {
                                                                                                                        // The order skips from container17 to container19,
                                                                                                                        // matching the field declarations and the
                                                                                                                        // constructor parameters.
                                                                                                                        id = Ids.container19;
                                                                                                                        FrameLayout container19 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (container19 != null) {
                                                                                                                            id = Ids.container20;
                                                                                                                            FrameLayout container20 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (container20 != null) {
                                                                                                                                // The one ConstraintLayout field without a more
                                                                                                                                // specific subclass type; it sits in the middle of
                                                                                                                                // the container lookups in the same order the
                                                                                                                                // constructor expects.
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
                                                                                                                                                                // The last lookup; for example, if only container28
                                                                                                                                                                // were missing, all 38 earlier lookups would succeed
                                                                                                                                                                // and the error would name Ids.container28.
                                                                                                                                                                id = Ids.container28;
                                                                                                                                                                FrameLayout container28 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (container28 != null) {

                                                                                                                                                                    // Reached only when every lookup returned a view.
                                                                                                                                                                    // The root is cast again here, so rootView and
                                                                                                                                                                    // rootLayout receive the same object, and the
                                                                                                                                                                    // arguments follow the constructor's parameter order
                                                                                                                                                                    // exactly.
                                                                                                                                                                    return new LiveRoomOverlayBinding((FrameLayout) rootView, screenShotLayout, floatLayout1,textView,
                                                                                                                                                                            container1, imageView1, uikitImageView, clipFloatLayout,liveDispatcherView,container2,container3,
                                                                                                                                                                            floatLayout2, imageView2, imageView3,container4,imageView4,svgaImageView,
                                                                                                                                                                            container5,floatLayout3,rootLayout,container7,container8, container9,container10,container12,container13,
                                                                                                                                                                            container14, container15,container16,container17,container19,container20, constraintLayout,
                                                                                                                                                                            container21, container22, container23,container24, container25, container26,container27,container28
                                                                                                                                                                    );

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
                            }
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null, with id still holding that lookup's id;
        // getResourceName turns it into the package, type and entry name, and throws
        // Resources.NotFoundException if id is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Callers handling a bad layout should expect NullPointerException here, whose message
        // ends with the resource name of the first missing view in lookup order.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
