/*
 * Holds the panel layout's root plus fifteen child views looked up by ID, among them a barrier, a
 * ClipConstraintLayout, a ViewFlipper, a RecyclerView and a plain divider view. inflate builds the
 * layout without attaching, adds it to the parent when asked, and passes the new root to bind.
 * bind checks each ID in turn and builds the holder only when every view is present. The first
 * missing view stops the chain and is named in a NullPointerException. Several letter-suffixed
 * fields are filled from constructor parameters with different names.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.ixradex.feature.foundation.widget.ClipConstraintLayout;

public final class RoomPanelBinding implements E3.a_2 {
    public final ConstraintLayout rootLayout;
    public final Barrier barrier;
    public final ClipConstraintLayout clipLayout;
    public final ImageView backgroundImage;
    /**
     * Filled from the headerImage parameter, found under panel_header_image.
     */
    public final ImageView imageA;
    public final RecyclerView recyclerView;
    public final ViewFlipper flipper;
    /**
     * Filled from the iconImage parameter, found under panel_icon_image.
     */
    public final ImageView imageD;
    /**
     * Filled from the arrowImage parameter, found under panel_arrow_image.
     */
    public final ImageView imageB;
    /**
     * Filled from the titleText parameter, found under panel_title_text.
     */
    public final TextView textA;
    public final TextView subtitleText;
    public final View divider;
    /**
     * Filled from the contentLayout parameter, found under panel_content_layout.
     */
    public final ConstraintLayout layoutA;
    /**
     * Filled from the headerLayout parameter, found under panel_header_layout.
     */
    public final ConstraintLayout layoutD;
    /**
     * Filled from the listLayout parameter, found under panel_list_layout.
     */
    public final ConstraintLayout layoutC;
    /**
     * Filled from the flipperLayout parameter, found under panel_flipper_layout.
     */
    public final ConstraintLayout layoutB;

    /**
     * Sixteen parameters: the root first, then the fifteen looked-up views in bind's lookup order.
     * The field order differs, and several parameter names do not match the field they fill.
     */
    public RoomPanelBinding(ConstraintLayout rootLayout, Barrier barrier, ConstraintLayout contentLayout, ClipConstraintLayout clipLayout, ImageView backgroundImage, ConstraintLayout headerLayout, ImageView headerImage, ConstraintLayout listLayout, RecyclerView recyclerView, ConstraintLayout flipperLayout, ViewFlipper flipper, ImageView iconImage, ImageView arrowImage, TextView titleText, TextView subtitleText, View divider) {
        this.rootLayout = rootLayout;
        this.barrier = barrier;
        this.clipLayout = clipLayout;
        this.backgroundImage = backgroundImage;
        this.imageA = headerImage;
        this.recyclerView = recyclerView;
        this.flipper = flipper;
        this.imageD = iconImage;
        this.imageB = arrowImage;
        this.textA = titleText;
        this.subtitleText = subtitleText;
        this.divider = divider;
        this.layoutA = contentLayout;
        this.layoutD = headerLayout;
        this.layoutC = listLayout;
        this.layoutB = flipperLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }

    public static RoomPanelBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attach false the inflater returns the new layout rather than the parent, so bind
        // gets the layout root; addView then attaches it only when requested.
        View root = inflater.inflate(com.pelvinix.ixradex.R.layout.message_task_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return RoomPanelBinding.bind(root);
    }

    public static RoomPanelBinding bind(View rootView) {
        // id is reassigned before every lookup so the final throw can name the view that was
        // missing.
        int id = res.IdRes.panel_barrier;
        // A null result at any step skips every later lookup and falls through to the throw.
        Barrier barrier = (Barrier) E3.b_2.a(rootView, id);
        if (barrier != null) {
            id = res.IdRes.panel_content_layout;
            ConstraintLayout contentLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
            if (contentLayout != null) {
                id = res.IdRes.panel_clip_layout;
                ClipConstraintLayout clipLayout = (ClipConstraintLayout) E3.b_2.a(rootView, id);
                if (clipLayout != null) {
                    id = res.IdRes.panel_background_image;
                    ImageView backgroundImage = (ImageView) E3.b_2.a(rootView, id);
                    if (backgroundImage != null) {
                        id = res.IdRes.panel_header_layout;
                        ConstraintLayout headerLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
                        if (headerLayout != null) {
                            id = res.IdRes.panel_header_image;
                            ImageView headerImage = (ImageView) E3.b_2.a(rootView, id);
                            if (headerImage != null) {
                                id = res.IdRes.panel_list_layout;
                                ConstraintLayout listLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
                                if (listLayout != null) {
                                    id = res.IdRes.panel_recycler_view;
                                    RecyclerView recyclerView = (RecyclerView) E3.b_2.a(rootView, id);
                                    if (recyclerView != null) {
                                        id = res.IdRes.panel_flipper_layout;
                                        ConstraintLayout flipperLayout = (ConstraintLayout) E3.b_2.a(rootView, id);
                                        if (flipperLayout != null) {
                                            id = res.IdRes.panel_view_flipper;
                                            ViewFlipper flipper = (ViewFlipper) E3.b_2.a(rootView, id);
                                            if (flipper != null) {
                                                id = res.IdRes.panel_icon_image;
                                                ImageView iconImage = (ImageView) E3.b_2.a(rootView, id);
                                                if (iconImage != null) {
                                                    id = res.IdRes.panel_arrow_image;
                                                    ImageView arrowImage = (ImageView) E3.b_2.a(rootView, id);
                                                    if (arrowImage != null) {
                                                        id = res.IdRes.panel_title_text;
                                                        TextView titleText = (TextView) E3.b_2.a(rootView, id);
                                                        if (titleText != null) {
                                                            id = res.IdRes.panel_subtitle_text;
                                                            TextView subtitleText = (TextView) E3.b_2.a(rootView, id);
                                                            if (subtitleText != null) {
                                                                id = res.IdRes.panel_divider;
                                                                // The divider is kept as a plain View, so no cast is
                                                                // needed and any view type under panel_divider is
                                                                // accepted.
                                                                View divider = E3.b_2.a(rootView, id);
                                                                if (divider != null) {
                                                                    // rootView itself needs no lookup; it is cast to
                                                                    // ConstraintLayout, so another root type raises
                                                                    // ClassCastException.
                                                                    return new RoomPanelBinding((ConstraintLayout)rootView, barrier, contentLayout, clipLayout, backgroundImage, headerLayout, headerImage, listLayout, recyclerView, flipperLayout, flipper, iconImage, arrowImage, titleText, subtitleText, divider);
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
        // For example, if the barrier and content layout are found but panel_clip_layout is not,
        // id is panel_clip_layout here and the message names that resource.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
