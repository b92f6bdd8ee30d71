/*
 * Holds typed references to the views of one stage layout, so callers can reach them without
 * repeated ID lookups. inflate builds the view tree from LayoutIds.liveRelationStage without
 * attaching it, optionally adds it to the parent, and then hands it to bind. bind looks up each
 * required child by its ViewIds constant in a fixed order and constructs the binding only when all
 * forty-six are found, casting the root to ConstraintLayout. The first lookup that yields null
 * ends the chain, and the method throws a NullPointerException naming that view's resource. Every
 * field is final and set once in the constructor, so a binding never changes after it is created.
 */
package app.live.layout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.ixradex.feature.foundation.widget.ClipConstraintLayout;
import com.ixradex.feature.live.relation.room.stage.view.LiveRelationStageLineEffectView;
import com.obrovan.core.uikit.view.UiKitFloatConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * The suppression covers the whole class. Its fields are public, so callers read views directly,
 * and the set of views is fixed by the constructor's signature.
 */
@SuppressWarnings("all")
public final class LiveRelationStageBinding implements ViewBinding {
    /**
     * Root of the bound tree. It comes from bind's argument after a cast, is never looked up by
     * ID, and is what getRoot returns.
     */
    @NonNull
    public final ConstraintLayout root;

    @NonNull
    public final ClipConstraintLayout clipContainer;

    /**
     * Typed as UiKitFloatConstraintLayout, unlike the three ClipConstraintLayout fields around it,
     * so the view at ViewIds.floatContainer must be that class or a subclass, or the assignment in
     * bind throws ClassCastException.
     */
    @NonNull
    public final UiKitFloatConstraintLayout floatContainer;

    /**
     * bottomClipContainer is looked up before topClipContainer, so a layout lacking both reports
     * bottomClipContainer.
     */
    @NonNull
    public final ClipConstraintLayout bottomClipContainer;

    @NonNull
    public final ClipConstraintLayout topClipContainer;

    /**
     * fragmentContainer1 to fragmentContainer10 are bound in ascending numeric order as lookups 5
     * to 14 of 46. A layout missing several of them reports the lowest missing number.
     */
    @NonNull
    public final FragmentContainerView fragmentContainer1;

    @NonNull
    public final FragmentContainerView fragmentContainer2;

    @NonNull
    public final FragmentContainerView fragmentContainer3;

    @NonNull
    public final FragmentContainerView fragmentContainer4;

    @NonNull
    public final FragmentContainerView fragmentContainer5;

    @NonNull
    public final FragmentContainerView fragmentContainer6;

    @NonNull
    public final FragmentContainerView fragmentContainer7;

    @NonNull
    public final FragmentContainerView fragmentContainer8;

    @NonNull
    public final FragmentContainerView fragmentContainer9;

    @NonNull
    public final FragmentContainerView fragmentContainer10;

    /**
     * gapSpace1 to gapSpace4 come between the fragment containers and the images in lookup order,
     * while gapSpace5 to gapSpace10 are looked up last. The Space numbering therefore does not
     * form one contiguous block of lookups.
     */
    @NonNull
    public final Space gapSpace1;

    @NonNull
    public final Space gapSpace2;

    @NonNull
    public final Space gapSpace3;

    @NonNull
    public final Space gapSpace4;

    /**
     * backgroundImage and foregroundImage share the ImageView type, so any ImageView subclass at
     * their IDs is accepted, and swapping their constructor arguments still compiles.
     */
    @NonNull
    public final ImageView backgroundImage;

    @NonNull
    public final ImageView foregroundImage;

    /**
     * stageLineEffect1 to stageLineEffect20 are twenty fields of one type, bound in numeric order
     * as lookups 21 to 40 of 46.
     */
    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect1;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect2;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect3;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect4;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect5;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect6;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect7;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect8;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect9;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect10;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect11;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect12;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect13;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect14;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect15;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect16;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect17;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect18;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect19;

    @NonNull
    public final LiveRelationStageLineEffectView stageLineEffect20;

    /**
     * gapSpace5 to gapSpace10 are the final six lookups, 41 to 46, made only after all twenty line
     * effect views were found.
     */
    @NonNull
    public final Space gapSpace5;

    @NonNull
    public final Space gapSpace6;

    @NonNull
    public final Space gapSpace7;

    @NonNull
    public final Space gapSpace8;

    @NonNull
    public final Space gapSpace9;

    @NonNull
    public final Space gapSpace10;

    /**
     * Stores each view as given, with no null check or lookup of its own. bind passes only views
     * it has found, but a direct caller must supply all forty-seven in exactly this order. Many
     * neighbouring parameters share a type, so a misplaced argument still compiles.
     */
    public LiveRelationStageBinding(
            @NonNull ConstraintLayout root,
            @NonNull ClipConstraintLayout clipContainer,
            @NonNull UiKitFloatConstraintLayout floatContainer,
            @NonNull ClipConstraintLayout bottomClipContainer,
            @NonNull ClipConstraintLayout topClipContainer,
            @NonNull FragmentContainerView fragmentContainer1,
            @NonNull FragmentContainerView fragmentContainer2,
            @NonNull FragmentContainerView fragmentContainer3,
            @NonNull FragmentContainerView fragmentContainer4,
            @NonNull FragmentContainerView fragmentContainer5,
            @NonNull FragmentContainerView fragmentContainer6,
            @NonNull FragmentContainerView fragmentContainer7,
            @NonNull FragmentContainerView fragmentContainer8,
            @NonNull FragmentContainerView fragmentContainer9,
            @NonNull FragmentContainerView fragmentContainer10,
            @NonNull Space gapSpace1,
            @NonNull Space gapSpace2,
            @NonNull Space gapSpace3,
            @NonNull Space gapSpace4,
            @NonNull ImageView backgroundImage,
            @NonNull ImageView foregroundImage,
            @NonNull LiveRelationStageLineEffectView stageLineEffect1,
            @NonNull LiveRelationStageLineEffectView stageLineEffect2,
            @NonNull LiveRelationStageLineEffectView stageLineEffect3,
            @NonNull LiveRelationStageLineEffectView stageLineEffect4,
            @NonNull LiveRelationStageLineEffectView stageLineEffect5,
            @NonNull LiveRelationStageLineEffectView stageLineEffect6,
            @NonNull LiveRelationStageLineEffectView stageLineEffect7,
            @NonNull LiveRelationStageLineEffectView stageLineEffect8,
            @NonNull LiveRelationStageLineEffectView stageLineEffect9,
            @NonNull LiveRelationStageLineEffectView stageLineEffect10,
            @NonNull LiveRelationStageLineEffectView stageLineEffect11,
            @NonNull LiveRelationStageLineEffectView stageLineEffect12,
            @NonNull LiveRelationStageLineEffectView stageLineEffect13,
            @NonNull LiveRelationStageLineEffectView stageLineEffect14,
            @NonNull LiveRelationStageLineEffectView stageLineEffect15,
            @NonNull LiveRelationStageLineEffectView stageLineEffect16,
            @NonNull LiveRelationStageLineEffectView stageLineEffect17,
            @NonNull LiveRelationStageLineEffectView stageLineEffect18,
            @NonNull LiveRelationStageLineEffectView stageLineEffect19,
            @NonNull LiveRelationStageLineEffectView stageLineEffect20,
            @NonNull Space gapSpace5,
            @NonNull Space gapSpace6,
            @NonNull Space gapSpace7,
            @NonNull Space gapSpace8,
            @NonNull Space gapSpace9,
            @NonNull Space gapSpace10) {
        // Each assignment copies one parameter into the final field of the same name. Their order
        // has no effect, and this constructor is the only place any field is set.
        this.root = root;
        this.clipContainer = clipContainer;
        this.floatContainer = floatContainer;
        this.bottomClipContainer = bottomClipContainer;
        this.topClipContainer = topClipContainer;
        this.fragmentContainer1 = fragmentContainer1;
        this.fragmentContainer2 = fragmentContainer2;
        this.fragmentContainer3 = fragmentContainer3;
        this.fragmentContainer4 = fragmentContainer4;
        this.fragmentContainer5 = fragmentContainer5;
        this.fragmentContainer6 = fragmentContainer6;
        this.fragmentContainer7 = fragmentContainer7;
        this.fragmentContainer8 = fragmentContainer8;
        this.fragmentContainer9 = fragmentContainer9;
        this.fragmentContainer10 = fragmentContainer10;
        this.gapSpace1 = gapSpace1;
        this.gapSpace2 = gapSpace2;
        this.gapSpace3 = gapSpace3;
        this.gapSpace4 = gapSpace4;
        this.backgroundImage = backgroundImage;
        this.foregroundImage = foregroundImage;
        this.stageLineEffect1 = stageLineEffect1;
        this.stageLineEffect2 = stageLineEffect2;
        this.stageLineEffect3 = stageLineEffect3;
        this.stageLineEffect4 = stageLineEffect4;
        this.stageLineEffect5 = stageLineEffect5;
        this.stageLineEffect6 = stageLineEffect6;
        this.stageLineEffect7 = stageLineEffect7;
        this.stageLineEffect8 = stageLineEffect8;
        this.stageLineEffect9 = stageLineEffect9;
        this.stageLineEffect10 = stageLineEffect10;
        this.stageLineEffect11 = stageLineEffect11;
        this.stageLineEffect12 = stageLineEffect12;
        this.stageLineEffect13 = stageLineEffect13;
        this.stageLineEffect14 = stageLineEffect14;
        this.stageLineEffect15 = stageLineEffect15;
        this.stageLineEffect16 = stageLineEffect16;
        this.stageLineEffect17 = stageLineEffect17;
        this.stageLineEffect18 = stageLineEffect18;
        this.stageLineEffect19 = stageLineEffect19;
        this.stageLineEffect20 = stageLineEffect20;
        this.gapSpace5 = gapSpace5;
        this.gapSpace6 = gapSpace6;
        this.gapSpace7 = gapSpace7;
        this.gapSpace8 = gapSpace8;
        this.gapSpace9 = gapSpace9;
        this.gapSpace10 = gapSpace10;
    }

    /**
     * Implements ViewBinding.getRoot with a covariant ConstraintLayout return type, so callers
     * need no cast to use layout-specific methods.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        // Returns the same instance on every call: the view bind received.
        return root;
    }

    /**
     * Inflates the stage layout and binds it in one call. parent may be null only when
     * attachToParent is false, because attaching calls parent.addView.
     */
    @NonNull
    public static LiveRelationStageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // With false as the third argument, the inflater does not attach the view, yet a non-null
        // parent still lets it create layout parameters for the root. Attaching by hand afterwards
        // keeps root pointing at the inflated view itself, whereas inflating with true would
        // return parent instead.
        View root = inflater.inflate(LayoutIds.liveRelationStage, parent, false);
        // Attachment happens before bind, so if bind then throws for a missing view, the view has
        // already been added to parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // The binding wraps the inflated view whether or not it was attached.
        return bind(root);
    }

    /**
     * Resolves all forty-six child views of rootView and returns a binding, or throws if any of
     * them is absent. ViewBindings.findChildViewById searches the children of rootView, not
     * rootView itself, so an ID carried by the root does not count. Example: if only
     * fragmentContainer3 is missing, lookups 1 to 6 succeed, lookup 7 returns null, id still holds
     * ViewIds.fragmentContainer3, and the exception names that resource.
     */
    @NonNull
    public static LiveRelationStageBinding bind(@NonNull View rootView) {
        // id is declared outside the nested ifs and overwritten just before each lookup, so when
        // the chain ends early it holds the ID whose lookup returned null. The error message at
        // the end depends on this, so every new lookup must set id first.
        int id = ViewIds.clipContainer;
        // The lookup's generic return type is taken from the variable it is assigned to. A view
        // with the right ID but an unrelated class therefore throws ClassCastException here rather
        // than yielding null. If rootView is not a ViewGroup, this first lookup returns null and
        // bind fails on clipContainer.
        ClipConstraintLayout clipContainer = ViewBindings.findChildViewById(rootView, id);
        // Every later lookup is nested inside this if. Once any lookup returns null, no further
        // views are searched, and control falls through all the closing braces to the throw.
        if (clipContainer != null) {
            id = ViewIds.floatContainer;
            // Must resolve to a UiKitFloatConstraintLayout, not a ClipConstraintLayout like its
            // neighbours, or the assignment throws ClassCastException.
            UiKitFloatConstraintLayout floatContainer = ViewBindings.findChildViewById(rootView, id);
            if (floatContainer != null) {
                id = ViewIds.bottomClipContainer;
                // Lookup 3 of 46. Two ClipConstraintLayout fields in a row means a layout using
                // another class at this ID fails with a cast error, not a missing-view error.
                ClipConstraintLayout bottomClipContainer = ViewBindings.findChildViewById(rootView, id);
                if (bottomClipContainer != null) {
                    id = ViewIds.topClipContainer;
                    // Lookup 4, the last of the container views. A failure here means
                    // clipContainer, floatContainer and bottomClipContainer were all found.
                    ClipConstraintLayout topClipContainer = ViewBindings.findChildViewById(rootView, id);
                    if (topClipContainer != null) {
                        // Fragment containers follow in numeric order. Adding an eleventh would
                        // take a new field, a constructor parameter and assignment, a nested
                        // lookup here, and an extra argument in the final constructor call, all in
                        // matching positions.
                        id = ViewIds.fragmentContainer1;
                        FragmentContainerView fragmentContainer1 = ViewBindings.findChildViewById(rootView, id);
                        if (fragmentContainer1 != null) {
                            id = ViewIds.fragmentContainer2;
                            FragmentContainerView fragmentContainer2 = ViewBindings.findChildViewById(rootView, id);
                            if (fragmentContainer2 != null) {
                                id = ViewIds.fragmentContainer3;
                                FragmentContainerView fragmentContainer3 = ViewBindings.findChildViewById(rootView, id);
                                if (fragmentContainer3 != null) {
                                    id = ViewIds.fragmentContainer4;
                                    FragmentContainerView fragmentContainer4 = ViewBindings.findChildViewById(rootView, id);
                                    if (fragmentContainer4 != null) {
                                        id = ViewIds.fragmentContainer5;
                                        FragmentContainerView fragmentContainer5 = ViewBindings.findChildViewById(rootView, id);
                                        // Lookup 9 of 46. Reaching the throw with this ID means
                                        // the first eight views were present.
                                        if (fragmentContainer5 != null) {
                                            id = ViewIds.fragmentContainer6;
                                            FragmentContainerView fragmentContainer6 = ViewBindings.findChildViewById(rootView, id);
                                            if (fragmentContainer6 != null) {
                                                id = ViewIds.fragmentContainer7;
                                                FragmentContainerView fragmentContainer7 = ViewBindings.findChildViewById(rootView, id);
                                                if (fragmentContainer7 != null) {
                                                    id = ViewIds.fragmentContainer8;
                                                    FragmentContainerView fragmentContainer8 = ViewBindings.findChildViewById(rootView, id);
                                                    if (fragmentContainer8 != null) {
                                                        id = ViewIds.fragmentContainer9;
                                                        FragmentContainerView fragmentContainer9 = ViewBindings.findChildViewById(rootView, id);
                                                        if (fragmentContainer9 != null) {
                                                            id = ViewIds.fragmentContainer10;
                                                            // Lookup 14, the last fragment container. A failure
                                                            // here means all fourteen earlier views up to
                                                            // fragmentContainer9 were found.
                                                            FragmentContainerView fragmentContainer10 = ViewBindings.findChildViewById(rootView, id);
                                                            if (fragmentContainer10 != null) {
                                                                id = ViewIds.gapSpace1;
                                                                // The first four Space lookups start here, before
                                                                // the images. gapSpace5 onward is checked only after
                                                                // stageLineEffect20, so a missing gapSpace5 is
                                                                // reported later than a missing image.
                                                                Space gapSpace1 = ViewBindings.findChildViewById(rootView, id);
                                                                if (gapSpace1 != null) {
                                                                    id = ViewIds.gapSpace2;
                                                                    Space gapSpace2 = ViewBindings.findChildViewById(rootView, id);
                                                                    if (gapSpace2 != null) {
                                                                        id = ViewIds.gapSpace3;
                                                                        Space gapSpace3 = ViewBindings.findChildViewById(rootView, id);
                                                                        if (gapSpace3 != null) {
                                                                            id = ViewIds.gapSpace4;
                                                                            Space gapSpace4 = ViewBindings.findChildViewById(rootView, id);
                                                                            if (gapSpace4 != null) {
                                                                                id = ViewIds.backgroundImage;
                                                                                // Lookups 19 and 20 fetch the two images. Because
                                                                                // the variable type is ImageView, any ImageView
                                                                                // subclass in the layout passes the assignment.
                                                                                ImageView backgroundImage = ViewBindings.findChildViewById(rootView, id);
                                                                                if (backgroundImage != null) {
                                                                                    id = ViewIds.foregroundImage;
                                                                                    ImageView foregroundImage = ViewBindings.findChildViewById(rootView, id);
                                                                                    if (foregroundImage != null) {
                                                                                        id = ViewIds.stageLineEffect1;
                                                                                        // Line effect views are looked up 21 to 40 in
                                                                                        // numeric order. Each failure reports its own
                                                                                        // numbered ID, so the lowest missing one is named.
                                                                                        LiveRelationStageLineEffectView stageLineEffect1 = ViewBindings.findChildViewById(rootView, id);
                                                                                        if (stageLineEffect1 != null) {
                                                                                            id = ViewIds.stageLineEffect2;
                                                                                            LiveRelationStageLineEffectView stageLineEffect2 = ViewBindings.findChildViewById(rootView, id);
                                                                                            if (stageLineEffect2 != null) {
                                                                                                id = ViewIds.stageLineEffect3;
                                                                                                LiveRelationStageLineEffectView stageLineEffect3 = ViewBindings.findChildViewById(rootView, id);
                                                                                                if (stageLineEffect3 != null) {
                                                                                                    id = ViewIds.stageLineEffect4;
                                                                                                    LiveRelationStageLineEffectView stageLineEffect4 = ViewBindings.findChildViewById(rootView, id);
                                                                                                    if (stageLineEffect4 != null) {
                                                                                                        id = ViewIds.stageLineEffect5;
                                                                                                        LiveRelationStageLineEffectView stageLineEffect5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                        if (stageLineEffect5 != null) {
                                                                                                            id = ViewIds.stageLineEffect6;
                                                                                                            LiveRelationStageLineEffectView stageLineEffect6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                            if (stageLineEffect6 != null) {
                                                                                                                id = ViewIds.stageLineEffect7;
                                                                                                                LiveRelationStageLineEffectView stageLineEffect7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                if (stageLineEffect7 != null) {
                                                                                                                    id = ViewIds.stageLineEffect8;
                                                                                                                    LiveRelationStageLineEffectView stageLineEffect8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                    if (stageLineEffect8 != null) {
                                                                                                                        id = ViewIds.stageLineEffect9;
                                                                                                                        LiveRelationStageLineEffectView stageLineEffect9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                        if (stageLineEffect9 != null) {
                                                                                                                            id = ViewIds.stageLineEffect10;
                                                                                                                            // Lookup 30 of 46. A failure here means
                                                                                                                            // stageLineEffect1 to stageLineEffect9 and all
                                                                                                                            // twenty views before them were found.
                                                                                                                            LiveRelationStageLineEffectView stageLineEffect10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                            if (stageLineEffect10 != null) {
                                                                                                                                id = ViewIds.stageLineEffect11;
                                                                                                                                LiveRelationStageLineEffectView stageLineEffect11 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                if (stageLineEffect11 != null) {
                                                                                                                                    id = ViewIds.stageLineEffect12;
                                                                                                                                    LiveRelationStageLineEffectView stageLineEffect12 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                    if (stageLineEffect12 != null) {
                                                                                                                                        id = ViewIds.stageLineEffect13;
                                                                                                                                        LiveRelationStageLineEffectView stageLineEffect13 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                        if (stageLineEffect13 != null) {
                                                                                                                                            id = ViewIds.stageLineEffect14;
                                                                                                                                            LiveRelationStageLineEffectView stageLineEffect14 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                            if (stageLineEffect14 != null) {
                                                                                                                                                id = ViewIds.stageLineEffect15;
                                                                                                                                                LiveRelationStageLineEffectView stageLineEffect15 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                if (stageLineEffect15 != null) {
                                                                                                                                                    id = ViewIds.stageLineEffect16;
                                                                                                                                                    LiveRelationStageLineEffectView stageLineEffect16 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                    if (stageLineEffect16 != null) {
                                                                                                                                                        id = ViewIds.stageLineEffect17;
                                                                                                                                                        LiveRelationStageLineEffectView stageLineEffect17 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                        if (stageLineEffect17 != null) {
                                                                                                                                                            id = ViewIds.stageLineEffect18;
                                                                                                                                                            LiveRelationStageLineEffectView stageLineEffect18 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                            if (stageLineEffect18 != null) {
                                                                                                                                                                id = ViewIds.stageLineEffect19;
                                                                                                                                                                LiveRelationStageLineEffectView stageLineEffect19 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                if (stageLineEffect19 != null) {
                                                                                                                                                                    id = ViewIds.stageLineEffect20;
                                                                                                                                                                    // Lookup 40, the last line effect view, after which
                                                                                                                                                                    // only the six trailing Space views remain.
                                                                                                                                                                    LiveRelationStageLineEffectView stageLineEffect20 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                    if (stageLineEffect20 != null) {
                                                                                                                                                                        id = ViewIds.gapSpace5;
                                                                                                                                                                        // The trailing Space lookups, 41 to 46, close the
                                                                                                                                                                        // chain. A missing one is reported only after every
                                                                                                                                                                        // other view has been found.
                                                                                                                                                                        Space gapSpace5 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                        if (gapSpace5 != null) {
                                                                                                                                                                            id = ViewIds.gapSpace6;
                                                                                                                                                                            Space gapSpace6 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                            if (gapSpace6 != null) {
                                                                                                                                                                                id = ViewIds.gapSpace7;
                                                                                                                                                                                Space gapSpace7 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                if (gapSpace7 != null) {
                                                                                                                                                                                    id = ViewIds.gapSpace8;
                                                                                                                                                                                    Space gapSpace8 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                    if (gapSpace8 != null) {
                                                                                                                                                                                        id = ViewIds.gapSpace9;
                                                                                                                                                                                        Space gapSpace9 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                        if (gapSpace9 != null) {
                                                                                                                                                                                            id = ViewIds.gapSpace10;
                                                                                                                                                                                            // Final lookup. If it succeeds, the binding is built
                                                                                                                                                                                            // right below without any further checks on the
                                                                                                                                                                                            // children.
                                                                                                                                                                                            Space gapSpace10 = ViewBindings.findChildViewById(rootView, id);
                                                                                                                                                                                            if (gapSpace10 != null) {
                                                                                                                                                                                                // Reached only when all forty-six lookups returned
                                                                                                                                                                                                // non-null. The cast is the only check on rootView's
                                                                                                                                                                                                // own type and throws ClassCastException if the root
                                                                                                                                                                                                // is some other view, even though every child was
                                                                                                                                                                                                // found. Arguments follow the constructor's
                                                                                                                                                                                                // parameter order exactly.
                                                                                                                                                                                                return new LiveRelationStageBinding((ConstraintLayout) rootView,
                                                                                                                                                                                                        clipContainer, floatContainer, bottomClipContainer, topClipContainer,
                                                                                                                                                                                                        fragmentContainer1, fragmentContainer2, fragmentContainer3, fragmentContainer4, fragmentContainer5,
                                                                                                                                                                                                        fragmentContainer6, fragmentContainer7, fragmentContainer8, fragmentContainer9, fragmentContainer10,
                                                                                                                                                                                                        gapSpace1, gapSpace2, gapSpace3, gapSpace4,
                                                                                                                                                                                                        backgroundImage, foregroundImage,
                                                                                                                                                                                                        stageLineEffect1, stageLineEffect2, stageLineEffect3, stageLineEffect4, stageLineEffect5,
                                                                                                                                                                                                        stageLineEffect6, stageLineEffect7, stageLineEffect8, stageLineEffect9, stageLineEffect10,
                                                                                                                                                                                                        stageLineEffect11, stageLineEffect12, stageLineEffect13, stageLineEffect14, stageLineEffect15,
                                                                                                                                                                                                        stageLineEffect16, stageLineEffect17, stageLineEffect18, stageLineEffect19, stageLineEffect20,
                                                                                                                                                                                                        gapSpace5, gapSpace6, gapSpace7, gapSpace8, gapSpace9, gapSpace10);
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Control reaches this point only from a null lookup, with id set to that lookup's ID.
        // getResourceName turns it into a package:type/entry name and throws
        // Resources.NotFoundException instead if the ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        // Missing views are reported as NullPointerException, with the resource name appended to a
        // fixed prefix.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
