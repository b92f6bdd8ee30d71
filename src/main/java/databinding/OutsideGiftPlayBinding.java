/*
 * Inflates outside_gift_play and keeps the gift player view found under the returned root.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.uikit.gift.GiftPlayerView;
import com.pelvinix.ixradex.R;

/** Binds the gift play outside the room (layout outside_gift_play): its gift player view. */
public final class OutsideGiftPlayBinding {
    public final View root;
    public final GiftPlayerView giftPlayerView;

    private OutsideGiftPlayBinding(View root) {
        this.root = root;
        this.giftPlayerView = root.findViewById(R.id.giftPlayerView);
    }

    public View getRoot() {
        return root;
    }

    public static OutsideGiftPlayBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attach) {
        // The attach flag goes straight to the inflater, which returns parent instead of the new
        // layout when it is true, so root and the lookup then cover all of parent.
        return new OutsideGiftPlayBinding(inflater.inflate(R.layout.outside_gift_play, parent, attach));
    }
}
