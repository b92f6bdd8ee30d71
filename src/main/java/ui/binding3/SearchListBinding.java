/*
 * Binds Layouts.seek_group_item, a ConstraintLayout with eleven required children: two TextViews,
 * an EditText, two ImageViews, three ConstraintLayouts, a RecyclerView, a UiKitLoadingView and a
 * UiKitPlaceholderView. Either inflate overload creates the root detached, adds it to parent when
 * asked and calls bind. bind resolves the children in declaration order, one nested null check
 * each, and throws a NullPointerException naming the first missing ID. When all are found, it
 * passes them in the same order to the constructor.
 */
package ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.obrovan.core.uikit.view.UiKitLoadingView;
import com.obrovan.core.uikit.view.UiKitPlaceholderView;

import app.res3.Ids;
import res.Layouts;

public final class SearchListBinding implements ViewBinding {

    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final EditText searchEdit;

    @NonNull
    public final ImageView searchIcon;

    @NonNull
    public final ImageView rightImage;

    /**
     * The three tab containers are separate lookups by distinct IDs. The root is also a
     * ConstraintLayout, but it is never looked up by ID, only cast.
     */
    @NonNull
    public final ConstraintLayout firstTabLayout;

    @NonNull
    public final ConstraintLayout secondTabLayout;

    @NonNull
    public final ConstraintLayout thirdTabLayout;

    /**
     * Resolved by Ids.search_list after all three tab layouts, so a missing tab layout is reported
     * before a missing list.
     */
    @NonNull
    public final RecyclerView searchList;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final UiKitLoadingView loadingView;

    @NonNull
    public final UiKitPlaceholderView placeholderView;

    public SearchListBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
                             @NonNull EditText searchEdit, @NonNull ImageView searchIcon, @NonNull ImageView rightImage,
                             @NonNull ConstraintLayout firstTabLayout, @NonNull ConstraintLayout secondTabLayout,
                             @NonNull ConstraintLayout thirdTabLayout, @NonNull RecyclerView searchList,
                             @NonNull TextView subtitleText, @NonNull UiKitLoadingView loadingView,
                             @NonNull UiKitPlaceholderView placeholderView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.searchEdit = searchEdit;
        this.searchIcon = searchIcon;
        this.rightImage = rightImage;
        this.firstTabLayout = firstTabLayout;
        this.secondTabLayout = secondTabLayout;
        this.thirdTabLayout = thirdTabLayout;
        this.searchList = searchList;
        this.subtitleText = subtitleText;
        this.loadingView = loadingView;
        this.placeholderView = placeholderView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with a null parent and no attachment, so placing getRoot() into a container is left
     * to the caller.
     */
    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params without attaching. attachToParent true with a null parent
        // fails at addView.
        View root = inflater.inflate(Layouts.seek_group_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchListBinding bind(@NonNull View rootView) {
        int id;
        // The order of these checks decides which ID is reported when several are missing:
        // title_text is checked first and placeholder_view last.
        id = Ids.title_text;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText != null) {
            id = Ids.search_edit;
            EditText searchEdit = ViewBindings.findChildViewById(rootView, id);
            if (searchEdit != null) {
                id = Ids.search_icon;
                ImageView searchIcon = ViewBindings.findChildViewById(rootView, id);
                if (searchIcon != null) {
                    id = Ids.right_image;
                    ImageView rightImage = ViewBindings.findChildViewById(rootView, id);
                    if (rightImage != null) {
                        id = Ids.first_tab_layout;
                        ConstraintLayout firstTabLayout = ViewBindings.findChildViewById(rootView, id);
                        if (firstTabLayout != null) {
                            id = Ids.second_tab_layout;
                            ConstraintLayout secondTabLayout = ViewBindings.findChildViewById(rootView, id);
                            if (secondTabLayout != null) {
                                id = Ids.third_tab_layout;
                                ConstraintLayout thirdTabLayout = ViewBindings.findChildViewById(rootView, id);
                                if (thirdTabLayout != null) {
                                    id = Ids.search_list;
                                    RecyclerView searchList = ViewBindings.findChildViewById(rootView, id);
                                    if (searchList != null) {
                                        id = Ids.subtitle_text;
                                        TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                                        if (subtitleText != null) {
                                            // Ids.loading_view is the same constant
                                            // ProfileEditBinding uses. Each lookup is scoped to
                                            // its own rootView, so both layouts can reuse it.
                                            id = Ids.loading_view;
                                            UiKitLoadingView loadingView = ViewBindings.findChildViewById(rootView, id);
                                            if (loadingView != null) {
                                                id = Ids.placeholder_view;
                                                UiKitPlaceholderView placeholderView = ViewBindings.findChildViewById(rootView, id);
                                                if (placeholderView != null) {
                                                    // The root is cast here, after all eleven children
                                                    // are found. A root of another class throws
                                                    // ClassCastException at this point.
                                                    return new SearchListBinding((ConstraintLayout) rootView, titleText, searchEdit,
                                                            searchIcon, rightImage, firstTabLayout, secondTabLayout, thirdTabLayout,
                                                            searchList, subtitleText, loadingView, placeholderView);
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
        // Example: with title_text, search_edit and search_icon present and right_image absent, id
        // is Ids.right_image here. That name is the one in the message even if later views are
        // missing too.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
