/*
 * Inflates the bottom_float_chat_msg_item layout and looks up its six child views once, keeping
 * them as fields next to the ConstraintLayout root so callers fill the float message without
 * further lookups.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.pelvinix.ixradex.R;

/**
 * Binds the room chat's bottom float message (layout bottom_float_chat_msg_item): the avatar and
 * icon, the content, the button title and the right image.
 */
public final class BottomFloatChatMsgItemBinding {
    public final ConstraintLayout layoutRoot;
    public final ImageView firstImage;
    public final ImageView secondImage;
    public final ConstraintLayout contentLayout;
    public final TextView textContent;
    public final TextView titleText;
    public final ImageView thirdImage;

    private BottomFloatChatMsgItemBinding(ConstraintLayout root) {
        layoutRoot = root;
        firstImage = root.findViewById(R.id.first_image);
        secondImage = root.findViewById(R.id.second_image);
        contentLayout = root.findViewById(R.id.content_layout);
        textContent = root.findViewById(R.id.text_content);
        titleText = root.findViewById(R.id.title_text);
        thirdImage = root.findViewById(R.id.third_image);
    }

    public ConstraintLayout getRoot() {
        return layoutRoot;
    }

    /**
     * Parent is handed to the inflater only for layout params; the root is attached by hand when
     * attachToParent is true, so parent must not be null then.
     */
    public static BottomFloatChatMsgItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.bottom_float_chat_msg_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast holds only while the layout's root element is a ConstraintLayout; otherwise it
        // throws ClassCastException.
        return new BottomFloatChatMsgItemBinding((ConstraintLayout) root);
    }
}
