/*
 * Inflates unfriended_gift_item and exposes its LinearLayout root with an icon and a text view,
 * both looked up by id once in the private constructor; inflate is the only way to make one.
 */
package app.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvinix.ixradex.R;

/** Binding for layout unfriended_gift_item: one row of the unfriend dialog's list (icon and text). */
public final class GiftItemBinding implements ViewBinding {
    @NonNull private final LinearLayout rootView;
    @NonNull public final ImageView iconImage;
    @NonNull public final TextView contentText;

    private GiftItemBinding(@NonNull View root) {
        // Throws ClassCastException if the layout's root is anything other than a LinearLayout.
        this.rootView = (LinearLayout) root;
        this.iconImage = root.findViewById(R.id.icon_image);
        this.contentText = root.findViewById(R.id.content_text);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GiftItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is not attached during inflation; parent only provides layout params, and
        // attachToParent decides the addView below.
        View root = inflater.inflate(R.layout.unfriended_gift_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new GiftItemBinding(root);
    }
}
