/*
 * Wraps one honorary title entry and exposes its effect player, name, description and divider.
 * inflate creates the view from honor_wall without attaching it and adds it to parent only on
 * request. The constructor resolves the four children by id once.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/**
 * Binds an honorary title of the list (layout honor_wall): its effect, name, description and divider.
 */
public final class HonorWallBinding {
    public final View root;
    public final EffectPlayerView effectView;
    public final TextView tvEffectName;
    public final TextView tvDesc;
    public final View divider;

    /**
     * These are the same ids HonorWallCompactBinding uses; only the inflated layout differs, so
     * both classes expose their views under the same field names.
     */
    private HonorWallBinding(View root) {
        this.root = root;
        this.effectView = root.findViewById(R.id.effect_view);
        this.tvEffectName = root.findViewById(R.id.tv_effect_name);
        this.tvDesc = root.findViewById(R.id.tv_desc);
        this.divider = root.findViewById(R.id.divider);
    }

    public View getRoot() {
        return root;
    }

    public static HonorWallBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.honor_wall, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HonorWallBinding(root);
    }
}
