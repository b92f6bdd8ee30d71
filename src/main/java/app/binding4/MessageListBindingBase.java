/*
 * Declares the fields for a data binding over a message screen: a top frame, a
 * MessageConfessionView, two constraint layouts, a ScreenShotConstrainLayout, ten numbered
 * FrameLayout slots, an icon ImageView and a UikitImageView. The constructor passes the object,
 * root view and count to ViewDataBinding, then assigns each field once. ConfessionMessageBinding
 * supplies the views from its mapped slots. The static inflate methods inflate
 * fragment_message_main with the data binding library and return the result typed as this class.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import com.ixradex.feature.foundation.widget.ScreenShotConstrainLayout;
import com.pelvinix.ixradex.feature.message.detail.view.MessageConfessionView;
import com.obrovan.core.uikit.view.UikitImageView;

import app.R;

public abstract class MessageListBindingBase extends ViewDataBinding {
    public final FrameLayout topFrame;
    public final MessageConfessionView messageView;
    public final ConstraintLayout contentLayout;
    public final ConstraintLayout wrapperLayout;

    public final ScreenShotConstrainLayout screenshotLayout;
    /**
     * The ten slot frames are distinct views. ConfessionMessageBinding maps each slotFrameN field
     * to the layout ID with the same name, so the numbers follow the IDs, not the order of the
     * mapped array; slotFrame1 comes from slot 3 and slotFrame2 from slot 11.
     */
    public final FrameLayout slotFrame1;
    public final FrameLayout slotFrame2;
    public final FrameLayout slotFrame3;
    public final FrameLayout slotFrame4;
    public final FrameLayout slotFrame5;
    public final FrameLayout slotFrame6;
    public final FrameLayout slotFrame7;
    public final FrameLayout slotFrame8;
    public final FrameLayout slotFrame9;
    public final FrameLayout slotFrame10;
    public final ImageView iconView;
    public final UikitImageView avatarImage;

    /**
     * Parameters must arrive in exactly this order. ConfessionMessageBinding passes its casts in
     * the same order, and swapping two FrameLayout arguments would still compile while binding the
     * wrong views.
     */
    public MessageListBindingBase(Object obj, View view, int localeViewCount,
                                  FrameLayout topFrame,
                                  MessageConfessionView messageView,
                                  ConstraintLayout contentLayout,
                                  ConstraintLayout wrapperLayout,
                                  ScreenShotConstrainLayout screenshotLayout,
                                  FrameLayout slotFrame1,
                                  FrameLayout slotFrame2,
                                  FrameLayout slotFrame3,
                                  FrameLayout slotFrame4,
                                  FrameLayout slotFrame5,
                                  FrameLayout slotFrame6,
                                  FrameLayout slotFrame7,
                                  FrameLayout slotFrame8,
                                  FrameLayout slotFrame9,
                                  FrameLayout slotFrame10,
                                  ImageView iconView,
                                  UikitImageView avatarImage) {
        // Must come first, as Java requires; the fields are final, so this constructor is the only
        // place they are set.
        super(obj, view, localeViewCount);
        this.topFrame = topFrame;
        this.messageView = messageView;
        this.contentLayout = contentLayout;
        this.wrapperLayout = wrapperLayout;

        this.screenshotLayout = screenshotLayout;
        this.slotFrame1 = slotFrame1;
        this.slotFrame2 = slotFrame2;
        this.slotFrame3 = slotFrame3;
        this.slotFrame4 = slotFrame4;
        this.slotFrame5 = slotFrame5;
        this.slotFrame6 = slotFrame6;
        this.slotFrame7 = slotFrame7;
        this.slotFrame8 = slotFrame8;
        this.slotFrame9 = slotFrame9;
        this.slotFrame10 = slotFrame10;
        this.iconView = iconView;
        this.avatarImage = avatarImage;
    }

    @Deprecated
    public static MessageListBindingBase inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The generic result is cast unchecked to this type, so R.layout.fragment_message_main must map to a
        // subclass of it.
        return ViewDataBinding.inflateInternal(inflater, R.layout.fragment_message_main, root, attachToRoot, component);
    }

    /**
     * Delegates with the default component, so the caller need not supply one.
     */
    public static MessageListBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
