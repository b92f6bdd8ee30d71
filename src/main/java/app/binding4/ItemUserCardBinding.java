/*
 * Binds the eleven required child views of the item_user_card layout using view binding. bind
 * looks them up one at a time, nesting each check inside the last, and calls the constructor only
 * when every view is found. inflate builds the layout and passes its root to bind. The constructor
 * parameters are named after the layout IDs, but several fields have other names, so callers must
 * use the field names as mapped in the constructor to reach each view.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.pelvinix.ixradex.feature.message.detail.view.DisableRecyclerView;

import com.pelvinix.ixradex.R;

public final class ItemUserCardBinding implements ViewBinding {
    public final ConstraintLayout root;
    /**
     * Holds the view with ID leftLayout.
     */
    public final ConstraintLayout constraintGameInfo;
    public final ConstraintLayout rightLayout;
    /**
     * Holds avatar1; ivStartGame holds avatar3 and ivPenguinBase holds avatar4, while avatar2 and
     * avatar5 keep their own names.
     */
    public final ImageView imagePenguin;
    public final ImageView avatar2;
    public final ImageView ivStartGame;
    public final ImageView ivPenguinBase;
    public final ImageView avatar5;
    /**
     * Holds the DisableRecyclerView with ID cardPhotoList.
     */
    public final DisableRecyclerView rvBackground;
    /**
     * Holds the view with ID cardNameText; divider likewise holds cardDivider.
     */
    public final TextView nameText;
    public final TextView infoText;
    public final View divider;

    public ItemUserCardBinding(ConstraintLayout root,
                               ConstraintLayout leftLayout,
                               ConstraintLayout rightLayout,
                               ImageView avatar1,
                               ImageView avatar2,
                               ImageView avatar3,
                               ImageView avatar4,
                               ImageView avatar5,
                               DisableRecyclerView photoList,
                               TextView nameText,
                               TextView infoText,
                               View divider) {
        this.root = root;
        this.constraintGameInfo = leftLayout;
        this.rightLayout = rightLayout;
        this.imagePenguin = avatar1;
        this.avatar2 = avatar2;
        this.ivStartGame = avatar3;
        this.ivPenguinBase = avatar4;
        this.avatar5 = avatar5;
        this.rvBackground = photoList;
        this.nameText = nameText;
        this.infoText = infoText;
        this.divider = divider;
    }

    /**
     * Lookups run in a fixed order, from leftLayout to cardDivider, and id is updated before each
     * one, so the exception names the first missing ID in that order. If cardNameText and infoText
     * are both absent, only cardNameText is reported. A view of the wrong type under one of these
     * IDs throws ClassCastException instead.
     */
    public static ItemUserCardBinding bind(View rootView) {
        int id;
        View child;
        if ((child = ViewBindings.findChildViewById(rootView, id = R.id.leftLayout)) != null) {
            ConstraintLayout leftLayout = (ConstraintLayout)child;
            if ((child = ViewBindings.findChildViewById(rootView, id = R.id.rightLayout)) != null) {
                ConstraintLayout rightLayout = (ConstraintLayout)child;
                if ((child = ViewBindings.findChildViewById(rootView, id = R.id.avatar1)) != null) {
                    ImageView avatar1 = (ImageView)child;
                    if ((child = ViewBindings.findChildViewById(rootView, id = R.id.avatar2)) != null) {
                        ImageView avatar2 = (ImageView)child;
                        if ((child = ViewBindings.findChildViewById(rootView, id = R.id.avatar3)) != null) {
                            ImageView avatar3 = (ImageView)child;
                            if ((child = ViewBindings.findChildViewById(rootView, id = R.id.avatar4)) != null) {
                                ImageView avatar4 = (ImageView)child;
                                if ((child = ViewBindings.findChildViewById(rootView, id = R.id.avatar5)) != null) {
                                    ImageView avatar5 = (ImageView)child;
                                    if ((child = ViewBindings.findChildViewById(rootView, id = R.id.cardPhotoList)) != null) {
                                        DisableRecyclerView photoList = (DisableRecyclerView)child;
                                        if ((child = ViewBindings.findChildViewById(rootView, id = R.id.cardNameText)) != null) {
                                            TextView nameText = (TextView)child;
                                            if ((child = ViewBindings.findChildViewById(rootView, id = R.id.infoText)) != null) {
                                                TextView infoText = (TextView)child;
                                                if ((child = ViewBindings.findChildViewById(rootView, id = R.id.cardDivider)) != null) {
                                                    View divider = (View)child;
                                                    // Reached only when all eleven lookups succeed;
                                                    // rootView must itself be a ConstraintLayout.
                                                    return new ItemUserCardBinding((ConstraintLayout)rootView, leftLayout, rightLayout, avatar1,
                                                        avatar2, avatar3, avatar4, avatar5, photoList, nameText, infoText, divider);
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
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }

    public static ItemUserCardBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so that bind receives the card root rather than the parent.
        // parent must be non-null when attachToParent is true.
        View view = inflater.inflate(R.layout.item_user_card, parent, false);
        if (attachToParent) {
            parent.addView(view);
        }
        return bind(view);
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }

}
