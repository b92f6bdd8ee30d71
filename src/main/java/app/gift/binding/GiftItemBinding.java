/*
 * Declares the data-binding holder for the gift item layout, with an avatar, three images, a name
 * text, a state container, an SVGA image, a count text and a root layout. Being abstract, it is
 * filled in by a subclass that maps the inflated views into the constructor. inflate takes no
 * parent, so the inflated item is never attached to anything here and gets no parent layout
 * parameters.
 */
package app.gift.binding;

import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import app.settings.JalraLorIds;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.obrovan.core.uikit.view.UiKitSVGAImageView;
import com.obrovan.core.uikit.view.avatar.UikitAvatarView;
import com.obrovan.core.uikit.view.stateview.StateRelativeLayout;
import com.obrovan.core.uikit.view.stateview.StateTextView;

public abstract class GiftItemBinding extends ViewDataBinding {

    public final UikitAvatarView avatar;
    public final ImageView imageLeft;
    public final ImageView imageCenter;
    public final ImageView imageRight;
    public final StateTextView nameText;
    public final StateRelativeLayout stateContainer;
    public final UiKitSVGAImageView svgaImage;
    public final TextView countText;
    public final ConstraintLayout rootLayout;

    /**
     * Parameter names differ from the fields they set: stateTextView becomes nameText and
     * constraintLayout becomes rootLayout, so subclasses must follow the parameter order.
     */
    public GiftItemBinding(Object obj, View view, int i, UikitAvatarView avatarView, ImageView imageLeft,
                              ImageView imageCenter, ImageView imageRight, StateRelativeLayout stateRelativeLayout,
                              ConstraintLayout constraintLayout, UiKitSVGAImageView svgaImageView,
                              StateTextView stateTextView, TextView countText) {
        super(obj, view, i);
        avatar = avatarView;
        this.imageLeft = imageLeft;
        this.imageCenter = imageCenter;
        this.imageRight = imageRight;
        this.stateContainer = stateRelativeLayout;
        this.rootLayout = constraintLayout;
        this.svgaImage = svgaImageView;
        this.nameText = stateTextView;
        this.countText = countText;
    }

    @NonNull
    public static GiftItemBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    @Deprecated
    public static GiftItemBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable Object obj) {
        // Passes a null parent and false to inflateInternal with JalraLorIds.giftItem and casts
        // the result to this type.
        return (GiftItemBinding) ViewDataBinding.inflateInternal(layoutInflater, JalraLorIds.giftItem, null, false, obj);
    }
}
