/*
 * Keeps the dialog_decoration_store views the store sheet reads: three separate close targets, an
 * effect container, an EffectPlayerView and a close control for the effect. Every view is looked
 * up once by id in the constructor, and inflate attaches the root only on request.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obrovan.core.effect.view.view.EffectPlayerView;
import com.pelvinix.ixradex.R;

/** Binds the decoration store sheet (layout dialog_decoration_store): its close controls and the effect preview. */
public final class DialogDecorationStoreBinding {
    public final View root;
    public final View decorationStoreCloseTop;
    public final View decorationStoreCloseBottom;
    public final View decorationStoreCloseArea;
    public final View decorationStoreEffectContainer;
    public final EffectPlayerView decorationStoreEffectView;
    public final View decorationStoreEffectClose;

    private DialogDecorationStoreBinding(View root) {
        this.root = root;
        this.decorationStoreCloseTop = root.findViewById(R.id.decorationStoreCloseTop);
        this.decorationStoreCloseBottom = root.findViewById(R.id.decorationStoreCloseBottom);
        this.decorationStoreCloseArea = root.findViewById(R.id.decorationStoreCloseArea);
        this.decorationStoreEffectContainer = root.findViewById(R.id.decorationStoreEffectContainer);
        // The generic findViewById result is cast to EffectPlayerView at this assignment, so a
        // view of another type under this id throws ClassCastException while the binding is built.
        this.decorationStoreEffectView = root.findViewById(R.id.decorationStoreEffectView);
        this.decorationStoreEffectClose = root.findViewById(R.id.decorationStoreEffectClose);
    }

    public View getRoot() {
        return root;
    }

    public static DialogDecorationStoreBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_decoration_store, parent, false);
        // Attaching here, after an inflate done without attach, keeps the returned root the
        // layout's own view; a null parent with attach true throws.
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogDecorationStoreBinding(root);
    }
}
