/*
 * Binds the main panel layout to typed fields in one pass: bind looks up twenty-six required
 * children in a fixed order. Four of them, the top, left, right and bottom panels, are passed to
 * SvgaImageBinding.bind, so their inner views become nested bindings. The lookups nest one inside
 * another, and each else branch copies the failing id into the coverImage variable, so the single
 * throw at the end names the first child that was missing. The root view is cast to
 * ConstraintLayout and stored as both root and root2, and inflate only creates the view and
 * delegates to bind.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.resources.LayoutIds;
import app.resources.ViewIds;
import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.obrovan.core.uikit.view.stateview.StateLinearLayout;

public final class MainPanelBinding implements ViewBinding {
    public final ConstraintLayout root;

    public final ImageView bottomIconA;

    public final ImageView bottomIconB;

    /**
     * A nested binding rather than a view: its root and inner views come from
     * SvgaImageBinding.bind on the child found under ViewIds.bottomPanel. leftPanel, rightPanel
     * and topPanel are built the same way from their own ids.
     */
    public final SvgaImageBinding bottomPanel;

    public final ImageView badgeA;

    public final ImageView badgeB;

    public final TextView badgeText;

    public final ConstraintLayout contentLayout;

    public final ImageView coverImage;

    public final EffectPlayerView effectView;

    /**
     * footerLayout is the last lookup, so its absence is reported only when all twenty-five
     * earlier children exist.
     */
    public final StateLinearLayout footerLayout;

    public final TextView footerText;

    /**
     * A Guideline is still a required child: if it is missing from the layout, bind throws just as
     * it would for a visible view.
     */
    public final Guideline guideline;

    public final Guideline guideline2;

    public final ImageView leftIcon;

    public final SvgaImageBinding leftPanel;

    public final ImageView midIcon;

    public final TextView nameText;

    public final ImageView rightIcon;

    public final SvgaImageBinding rightPanel;

    /**
     * The RecyclerView is the second required child; bind only finds it and sets no adapter or
     * layout manager.
     */
    public final RecyclerView recyclerView;

    /**
     * Same object as root, since bind passes the cast root view for both, so either field reaches
     * the same ConstraintLayout.
     */
    public final ConstraintLayout root2;

    public final ImageView starA;

    public final ImageView starB;

    public final ImageView starC;

    public final ImageView topIcon;

    public final SvgaImageBinding topPanel;

    /**
     * Found under ViewIds.effectView2, a different id from effectView, and checked after the
     * bottom icons; both effect players are required.
     */
    public final EffectPlayerView effectView2;

    /**
     * The parameter order follows bind's lookup order, not the field declaration order: after root
     * come coverImage, recyclerView, contentLayout and root2, and the four panel parameters take
     * nested bindings, not views. A direct caller must keep this order, because many adjacent
     * parameters share a type and a swap would still compile.
     */
    public MainPanelBinding(@NonNull ConstraintLayout root, @NonNull ImageView coverImage, @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout contentLayout, @NonNull ConstraintLayout root2, @NonNull SvgaImageBinding topPanel, @NonNull ImageView topIcon, @NonNull SvgaImageBinding leftPanel, @NonNull Guideline guideline, @NonNull ImageView leftIcon, @NonNull ImageView midIcon, @NonNull ImageView rightIcon, @NonNull EffectPlayerView effectView, @NonNull TextView nameText, @NonNull SvgaImageBinding rightPanel, @NonNull Guideline guideline2, @NonNull SvgaImageBinding bottomPanel, @NonNull ImageView bottomIconA, @NonNull ImageView bottomIconB, @NonNull EffectPlayerView effectView2, @NonNull ImageView badgeA, @NonNull ImageView badgeB, @NonNull TextView badgeText, @NonNull ImageView starA, @NonNull ImageView starB, @NonNull ImageView starC, @NonNull TextView footerText, @NonNull StateLinearLayout footerLayout) {
        this.root = root;
        this.coverImage = coverImage;
        this.recyclerView = recyclerView;
        this.contentLayout = contentLayout;
        this.root2 = root2;
        this.topPanel = topPanel;
        this.topIcon = topIcon;
        this.leftPanel = leftPanel;
        this.guideline = guideline;
        this.leftIcon = leftIcon;
        this.midIcon = midIcon;
        this.rightIcon = rightIcon;
        this.effectView = effectView;
        this.nameText = nameText;
        this.rightPanel = rightPanel;
        this.guideline2 = guideline2;
        this.bottomPanel = bottomPanel;
        this.bottomIconA = bottomIconA;
        this.bottomIconB = bottomIconB;
        this.effectView2 = effectView2;
        this.badgeA = badgeA;
        this.badgeB = badgeB;
        this.badgeText = badgeText;
        this.starA = starA;
        this.starB = starB;
        this.starC = starC;
        this.footerText = footerText;
        this.footerLayout = footerLayout;
    }

    @NonNull
    public static MainPanelBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent only supplies layout parameters; when attachToParent is
        // true the view is added once before binding, and bind works the same either way because
        // its lookups only search the view's own children.
        View view = layoutInflater.inflate(LayoutIds.mainPanel, parent, false);
        if (attachToParent) {
        	parent.addView(view);
        }
        return bind(view);
    }

    @NonNull
    public static MainPanelBinding bind(@NonNull View view) {
        // Shared error id: it starts as the cover image's id, which the throw uses if the very
        // first lookup fails, and each else branch below overwrites it with the id whose lookup
        // returned null.
        int coverImage;
        coverImage = ViewIds.coverImage;
        // Each cast assumes the layout gives that id a view of the expected type; a view of
        // another type throws ClassCastException instead of the missing-view exception.
        ImageView coverImageView = ((ImageView) ViewBindings.findChildViewById(view, coverImage));
        if (coverImageView != null) {
            int recyclerView = ViewIds.recyclerView;
            RecyclerView recyclerViewList = ((RecyclerView) ViewBindings.findChildViewById(view, recyclerView));
            if (recyclerViewList != null) {
                int contentLayout = ViewIds.contentLayout;
                ConstraintLayout contentLayoutView = ((ConstraintLayout) ViewBindings.findChildViewById(view, contentLayout));
                if (contentLayoutView != null) {
                    // The root cast happens only after the first three children are found and
                    // throws ClassCastException if the root is not a ConstraintLayout; the same
                    // cast view later fills both root and root2.
                    ConstraintLayout root2 = (ConstraintLayout) view;
                    int topPanel = ViewIds.topPanel;
                    // Panels are fetched as plain Views because their type is not checked here;
                    // the cast to ConstraintLayout happens inside SvgaImageBinding.bind.
                    View topPanelView = ViewBindings.findChildViewById(view, topPanel);
                    if (topPanelView != null) {
                        // SvgaImageBinding.bind runs before this method's next lookup and throws
                        // its own NullPointerException if one of the panel's inner children is
                        // missing, so such a failure surfaces before any later outer child is
                        // checked and names the inner id instead.
                        SvgaImageBinding topPanelBinding = SvgaImageBinding.bind(topPanelView);
                        int topIcon = ViewIds.topIcon;
                        ImageView topIconView = ((ImageView) ViewBindings.findChildViewById(view, topIcon));
                        if (topIconView != null) {
                            // Each local id is declared just before its lookup, inside the
                            // enclosing block, so it stays in scope for the matching else branch,
                            // which is where it gets copied into coverImage.
                            int leftPanel = ViewIds.leftPanel;
                            View leftPanelView = ViewBindings.findChildViewById(view, leftPanel);
                            if (leftPanelView != null) {
                                // Bound like the top panel; a missing inner child of the left
                                // panel is reported before the guideline lookup runs.
                                SvgaImageBinding leftPanelBinding = SvgaImageBinding.bind(leftPanelView);
                                int guideline = ViewIds.guideline;
                                Guideline guidelineView = ((Guideline) ViewBindings.findChildViewById(view, guideline));
                                if (guidelineView != null) {
                                    int leftIcon = ViewIds.leftIcon;
                                    ImageView leftIconView = ((ImageView) ViewBindings.findChildViewById(view, leftIcon));
                                    if (leftIconView != null) {
                                        int midIcon = ViewIds.midIcon;
                                        ImageView midIconView = ((ImageView) ViewBindings.findChildViewById(view, midIcon));
                                        if (midIconView != null) {
                                            int rightIcon = ViewIds.rightIcon;
                                            ImageView rightIconView = ((ImageView) ViewBindings.findChildViewById(view, rightIcon));
                                            if (rightIconView != null) {
                                                int effectView = ViewIds.effectView;
                                                EffectPlayerView effectPlayerView = ((EffectPlayerView) ViewBindings.findChildViewById(view, effectView));
                                                if (effectPlayerView != null) {
                                                    int nameText = ViewIds.nameText;
                                                    TextView nameTextView = ((TextView) ViewBindings.findChildViewById(view, nameText));
                                                    if (nameTextView != null) {
                                                        int rightPanel = ViewIds.rightPanel;
                                                        View rightPanelView = ViewBindings.findChildViewById(view, rightPanel);
                                                        if (rightPanelView != null) {
                                                            // The right panel is bound the same way; its inner
                                                            // lookups run between the name text and second
                                                            // guideline checks.
                                                            SvgaImageBinding rightPanelBinding = SvgaImageBinding.bind(rightPanelView);
                                                            int guideline2 = ViewIds.guideline2;
                                                            Guideline guideline2View = ((Guideline) ViewBindings.findChildViewById(view, guideline2));
                                                            if (guideline2View != null) {
                                                                int bottomPanel = ViewIds.bottomPanel;
                                                                View bottomPanelView = ViewBindings.findChildViewById(view, bottomPanel);
                                                                if (bottomPanelView != null) {
                                                                    // The bottom panel is the last nested binding; only
                                                                    // plain views remain after it.
                                                                    SvgaImageBinding bottomPanelBinding = SvgaImageBinding.bind(bottomPanelView);
                                                                    int bottomIconA = ViewIds.bottomIconA;
                                                                    ImageView bottomIconAView = ((ImageView) ViewBindings.findChildViewById(view, bottomIconA));
                                                                    if (bottomIconAView != null) {
                                                                        int bottomIconB = ViewIds.bottomIconB;
                                                                        ImageView bottomIconBView = ((ImageView) ViewBindings.findChildViewById(view, bottomIconB));
                                                                        if (bottomIconBView != null) {
                                                                            int effectView2 = ViewIds.effectView2;
                                                                            EffectPlayerView effectView2Player = ((EffectPlayerView) ViewBindings.findChildViewById(view, effectView2));
                                                                            if (effectView2Player != null) {
                                                                                // The badges follow the second effect player;
                                                                                // badgeA, badgeB and badgeText must all exist before
                                                                                // the stars are checked.
                                                                                int badgeA = ViewIds.badgeA;
                                                                                ImageView badgeAView = ((ImageView) ViewBindings.findChildViewById(view, badgeA));
                                                                                if (badgeAView != null) {
                                                                                    int badgeB = ViewIds.badgeB;
                                                                                    ImageView badgeBView = ((ImageView) ViewBindings.findChildViewById(view, badgeB));
                                                                                    if (badgeBView != null) {
                                                                                        int badgeText = ViewIds.badgeText;
                                                                                        TextView badgeTextView = ((TextView) ViewBindings.findChildViewById(view, badgeText));
                                                                                        if (badgeTextView != null) {
                                                                                            // The three stars are looked up one by one, starA,
                                                                                            // then starB, then starC, so with starB missing the
                                                                                            // message names starB whether or not starC exists.
                                                                                            int starA = ViewIds.starA;
                                                                                            ImageView starAView = ((ImageView) ViewBindings.findChildViewById(view, starA));
                                                                                            if (starAView != null) {
                                                                                                int starB = ViewIds.starB;
                                                                                                ImageView starBView = ((ImageView) ViewBindings.findChildViewById(view, starB));
                                                                                                if (starBView != null) {
                                                                                                    int starC = ViewIds.starC;
                                                                                                    ImageView starCView = ((ImageView) ViewBindings.findChildViewById(view, starC));
                                                                                                    if (starCView != null) {
                                                                                                        int footerText = ViewIds.footerText;
                                                                                                        TextView footerTextView = ((TextView) ViewBindings.findChildViewById(view, footerText));
                                                                                                        if (footerTextView != null) {
                                                                                                            int footerLayout = ViewIds.footerLayout;
                                                                                                            StateLinearLayout footerLayoutView = ((StateLinearLayout) ViewBindings.findChildViewById(view, footerLayout));
                                                                                                            if (footerLayoutView != null) {
                                                                                                                // Reached only when all twenty-six lookups and the
                                                                                                                // four nested binds succeed; root2 is passed for
                                                                                                                // both the root and root2 parameters.
                                                                                                                return new MainPanelBinding(root2, coverImageView, recyclerViewList, contentLayoutView, root2, topPanelBinding, topIconView, leftPanelBinding, guidelineView, leftIconView, midIconView, rightIconView, effectPlayerView, nameTextView, rightPanelBinding, guideline2View, bottomPanelBinding, bottomIconAView, bottomIconBView, effectView2Player, badgeAView, badgeBView, badgeTextView, starAView, starBView, starCView, footerTextView, footerLayoutView);
                                                                                                            } else {
                                                                                                                // The else branches unwind in reverse lookup order,
                                                                                                                // each recording only its own id; this deepest one,
                                                                                                                // reached when every child except the footer layout
                                                                                                                // exists, stores ViewIds.footerLayout.
                                                                                                                coverImage = footerLayout;
                                                                                                            }
                                                                                                        } else {
                                                                                                            coverImage = footerText;
                                                                                                        }
                                                                                                    } else {
                                                                                                        coverImage = starC;
                                                                                                    }
                                                                                                } else {
                                                                                                    coverImage = starB;
                                                                                                }
                                                                                            } else {
                                                                                                coverImage = starA;
                                                                                            }
                                                                                        } else {
                                                                                            coverImage = badgeText;
                                                                                        }
                                                                                    } else {
                                                                                        coverImage = badgeB;
                                                                                    }
                                                                                } else {
                                                                                    coverImage = badgeA;
                                                                                }
                                                                            } else {
                                                                                // Example: if the effect player under
                                                                                // ViewIds.effectView2 is absent, control falls here
                                                                                // after bottomIconB succeeded, and coverImage
                                                                                // becomes ViewIds.effectView2; badgeA and everything
                                                                                // after it are never looked up.
                                                                                coverImage = effectView2;
                                                                            }
                                                                        } else {
                                                                            coverImage = bottomIconB;
                                                                        }
                                                                    } else {
                                                                        coverImage = bottomIconA;
                                                                    }
                                                                } else {
                                                                    coverImage = bottomPanel;
                                                                }
                                                            } else {
                                                                coverImage = guideline2;
                                                            }
                                                        } else {
                                                            // Reached when the name text exists but no view has
                                                            // ViewIds.rightPanel, so SvgaImageBinding.bind is
                                                            // never called for that panel.
                                                            coverImage = rightPanel;
                                                        }
                                                    } else {
                                                        coverImage = nameText;
                                                    }
                                                } else {
                                                    coverImage = effectView;
                                                }
                                            } else {
                                                coverImage = rightIcon;
                                            }
                                        } else {
                                            coverImage = midIcon;
                                        }
                                    } else {
                                        coverImage = leftIcon;
                                    }
                                } else {
                                    // Reached when the left panel bound but no Guideline exists
                                    // under ViewIds.guideline; the left panel's inner lookups have
                                    // already run by then.
                                    coverImage = guideline;
                                }
                            } else {
                                coverImage = leftPanel;
                            }
                        } else {
                            coverImage = topIcon;
                        }
                    } else {
                        // Reached when the top panel view is absent; a top panel that is present
                        // but missing an inner child never gets here, because
                        // SvgaImageBinding.bind has already thrown.
                        coverImage = topPanel;
                    }
                } else {
                    coverImage = contentLayout;
                }
            } else {
                // Example: if the recycler view is missing, coverImage becomes
                // ViewIds.recyclerView, and the message names that resource even when later
                // children, such as the footer, are also missing.
                coverImage = recyclerView;
            }
        }
        // getResourceName turns the recorded id into its full package:type/entry name for the
        // message; the throw is a NullPointerException, so a caller that wants to handle a missing
        // view must catch that type.
        String resourceName = view.getResources().getResourceName(coverImage);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
