/*
 * Binds Layouts.seen_form, a ConstraintLayout holding eleven required children: five TextViews,
 * two ImageViews, a ConstraintLayout, a StateConstraintLayout, a TabLayout and a ViewPager2.
 * inflate creates the tree detached, attaches it only when asked and hands it to bind. bind
 * resolves each child by ID, with one nested null check per view, and throws a
 * NullPointerException naming the first ID it cannot find. The resolved views go to the
 * constructor in lookup order, so every field of an instance returned by bind refers to a view
 * found under the root.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.obrovan.core.uikit.view.stateview.StateConstraintLayout;

import app.res3.Ids;
import res.Layouts;

public final class TabbedPageBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView leftImage;

    @NonNull
    public final ImageView rightImage;

    /**
     * Found by Ids.header_layout and separate from the root. The root has the same class but is
     * obtained by cast rather than by lookup.
     */
    @NonNull
    public final ConstraintLayout headerLayout;

    /**
     * Must be a StateConstraintLayout at Ids.state_layout; another view class there fails the cast
     * in bind.
     */
    @NonNull
    public final StateConstraintLayout stateLayout;

    @NonNull
    public final TabLayout tabLayout;

    @NonNull
    public final TextView firstLabel;

    @NonNull
    public final TextView secondLabel;

    /**
     * Declared between secondLabel and thirdLabel, and bind looks it up in that same position. A
     * missing subtitle_text is therefore reported before a missing third_label.
     */
    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView thirdLabel;

    @NonNull
    public final ViewPager2 viewPager;

    /**
     * Arguments are stored as given with no checks. Only bind guarantees that they are present and
     * come from one root.
     */
    public TabbedPageBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
                             @NonNull ImageView leftImage, @NonNull ImageView rightImage,
                             @NonNull ConstraintLayout headerLayout, @NonNull StateConstraintLayout stateLayout,
                             @NonNull TabLayout tabLayout, @NonNull TextView firstLabel, @NonNull TextView secondLabel,
                             @NonNull TextView subtitleText, @NonNull TextView thirdLabel,
                             @NonNull ViewPager2 viewPager) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.leftImage = leftImage;
        this.rightImage = rightImage;
        this.headerLayout = headerLayout;
        this.stateLayout = stateLayout;
        this.tabLayout = tabLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.subtitleText = subtitleText;
        this.thirdLabel = thirdLabel;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * No-parent overload: the root gets no layout params from a container, and the caller attaches
     * getRoot() itself.
     */
    @NonNull
    public static TabbedPageBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TabbedPageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against parent with false yields layout params without adding the view. The
        // explicit addView below means bind receives an already attached root when attachment was
        // requested.
        View root = inflater.inflate(Layouts.seen_form, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TabbedPageBinding bind(@NonNull View rootView) {
        int id;
        id = Ids.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = Ids.left_image;
            ImageView leftImage = ViewBindings.findChildViewById(rootView, id);
            if (leftImage != null) {
                id = Ids.right_image;
                ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
                if (rightImage != null) {
                    id = Ids.header_layout;
                    ConstraintLayout headerLayout = ViewBindings.findChildViewById(rootView, id);
                    if (headerLayout != null) {
                        id = Ids.state_layout;
                        StateConstraintLayout stateLayout = ViewBindings.findChildViewById(rootView, id);
                        if (stateLayout != null) {
                            id = Ids.tab_layout;
                            TabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
                            if (tabLayout != null) {
                                id = Ids.first_label;
                                TextView firstLabel = ViewBindings.findChildViewById(rootView, id);
                                if (firstLabel != null) {
                                    id = Ids.second_label;
                                    TextView secondLabel = ViewBindings.findChildViewById(rootView, id);
                                    if (secondLabel != null) {
                                        id = Ids.subtitle_text;
                                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                        if (subtitleText != null) {
                                            id = Ids.third_label;
                                            TextView thirdLabel = ViewBindings.findChildViewById(rootView, id);
                                            if (thirdLabel != null) {
                                                id = Ids.view_pager;
                                                // The final lookup. The view at Ids.view_pager must
                                                // be a ViewPager2 or a subclass; otherwise the
                                                // assignment throws ClassCastException.
                                                ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
                                                if (viewPager != null) {
                                                    return new TabbedPageBinding((ConstraintLayout) rootView, titleText, leftImage,
                                                            rightImage, headerLayout, stateLayout, tabLayout, firstLabel, secondLabel,
                                                            subtitleText, thirdLabel, viewPager);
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
        // Example: if title_text through tab_layout are found but first_label is missing, id is
        // Ids.first_label, the seventh ID tried, and the message names it.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
