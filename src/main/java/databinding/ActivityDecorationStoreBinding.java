/*
 * Inflates activity_decoration_store without a parent and keeps its back button, effect container,
 * EffectPlayerView and close control as fields, each found once by id. Unlike the other bindings,
 * it does not implement ViewBinding and types its root as a plain View, so any root element works.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** Binds the decoration store screen (layout activity_decoration_store): back button and the effect preview. */
public final class ActivityDecorationStoreBinding {
    public final View root;
    public final View decorationStoreBackButton;
    public final View decorationStoreEffectContainer;
    /**
     * The player view that shows the effect preview. Its field type has to match the view class in
     * the layout.
     */
    public final EffectPlayerView decorationStoreEffectView;
    public final View decorationStoreEffectClose;

    private ActivityDecorationStoreBinding(View root) {
        // The root is stored untyped, so no cast can fail here.
        this.root = root;
        this.decorationStoreBackButton = root.findViewById(R.id.decorationStoreBackButton);
        this.decorationStoreEffectContainer = root.findViewById(R.id.decorationStoreEffectContainer);
        this.decorationStoreEffectView = root.findViewById(R.id.decorationStoreEffectView);
        this.decorationStoreEffectClose = root.findViewById(R.id.decorationStoreEffectClose);
    }

    public View getRoot() {
        return root;
    }

    public static ActivityDecorationStoreBinding inflate(LayoutInflater inflater) {
        // With a null parent the root's layout_ attributes are ignored until the caller places it
        // in a container.
        return new ActivityDecorationStoreBinding(inflater.inflate(R.layout.activity_decoration_store, null, false));
    }
}
