/*
 * Holds the three views of one medal_effect_item row, each looked up once by id in the
 * constructor. inflate creates the row and attaches it to the parent only on request.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/**
 * Binds one medal of the medal page's grid (layout medal_effect_item): its effect, name and expiry.
 */
public final class EffectItemBinding {
    public final View root;
    public final EffectPlayerView playView;
    public final TextView tvEffectName;
    public final TextView tvExpiredAt;

    private EffectItemBinding(View root) {
        this.root = root;
        this.playView = root.findViewById(R.id.play_view);
        this.tvEffectName = root.findViewById(R.id.tv_effect_name);
        this.tvExpiredAt = root.findViewById(R.id.tv_expired_at);
    }

    public View getRoot() {
        return root;
    }

    public static EffectItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false gives the row the parent's layout params, and the
        // returned view stays the row itself.
        View root = inflater.inflate(R.layout.medal_effect_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new EffectItemBinding(root);
    }
}
