/*
 * Inflates quada_tix_trans_success and keeps the amount text, an image view, the name text, a
 * click view and a close view, each found once in the constructor.
 */
package app.ui.binding5;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvinix.ixradex.R;

/**
 * Binds the gold-beans transfer success dialog (layout quada_tix_trans_success): the amount, the
 * receiver's avatar and nickname, the button and the close icon.
 */
public final class QuadaTixTransSuccessBinding {
    public final View root;
    public final TextView quadaTix;
    public final ImageView goldCoinImageView;
    public final TextView nameTv;
    /**
     * clickView and ivClose are plain Views, so they can take listeners but no text or image.
     */
    public final View clickView;
    public final View ivClose;

    private QuadaTixTransSuccessBinding(View root) {
        this.root = root;
        this.quadaTix = root.findViewById(R.id.quadaTix);
        this.goldCoinImageView = root.findViewById(R.id.goldCoinImageView);
        this.nameTv = root.findViewById(R.id.nameTv);
        this.clickView = root.findViewById(R.id.clickView);
        this.ivClose = root.findViewById(R.id.ivClose);
    }

    public View getRoot() {
        return root;
    }

    public static QuadaTixTransSuccessBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent gives the root layout params, while attaching waits for the explicit addView,
        // which needs a non-null parent.
        View root = inflater.inflate(R.layout.quada_tix_trans_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new QuadaTixTransSuccessBinding(root);
    }
}
