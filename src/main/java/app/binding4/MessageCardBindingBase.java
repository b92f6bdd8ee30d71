/*
 * Declares the shared fields for a message card data binding: a barrier, an avatar ImageView, two
 * included bindings, two LinearLayouts, a TwoImageFrameBinding and a StateTextView, each set once
 * by the constructor. ItemMessageAvatarBinding fills them from its mapped views. The static
 * inflate methods inflate item_message_type_image through the data binding library and return the
 * result as this type.
 */
package app.binding4;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.Barrier;
import databinding.DataBindingUtil;
import databinding.ViewDataBinding;

import com.obrovan.core.uikit.view.stateview.StateTextView;

import app.R;

public abstract class MessageCardBindingBase extends ViewDataBinding {
    public final Barrier barrier;
    public final ImageView avatarView;
    /**
     * Typed AvatarBinding; ItemMessageAvatarBinding passes the avatar include into it, and its
     * time include into avatarInclude.
     */
    public final AvatarBinding timeBinding;
    public final LinearLayout contentLayout;
    /**
     * Null when the layout lacks the view that a subclass would wrap here.
     */
    public final TwoImageFrameBinding avatarBinding;
    public final TimeBinding avatarInclude;
    public final LinearLayout footerLayout;
    public final StateTextView messageText;

    public MessageCardBindingBase(Object obj, View view, int localeViewCount,
                                  Barrier barrier,
                                  ImageView avatarView,
                                  AvatarBinding timeBinding,
                                  LinearLayout contentLayout,
                                  TwoImageFrameBinding avatarBinding,
                                  TimeBinding avatarInclude,
                                  LinearLayout footerLayout,
                                  StateTextView messageText
    ) {
        super(obj, view, localeViewCount);
        this.barrier = barrier;
        this.avatarView = avatarView;
        this.timeBinding = timeBinding;
        this.contentLayout = contentLayout;
        this.avatarBinding = avatarBinding;
        this.avatarInclude = avatarInclude;
        this.footerLayout = footerLayout;
        this.messageText = messageText;
    }

    @Deprecated
    public static MessageCardBindingBase inflateInternal(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // The library result is returned as this type, so item_message_type_image must produce a
        // subclass of this class or the call fails with ClassCastException.
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_message_type_image, root, attachToRoot, component);
    }

    public static MessageCardBindingBase inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        // Uses the default DataBindingComponent held by DataBindingUtil, so callers need not
        // supply one.
        return inflateInternal(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
}
