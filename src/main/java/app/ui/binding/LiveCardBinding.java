/*
 * Concrete binding for the live card layout. The constructor asks mapBindings for an eight-slot
 * array and casts each slot into the base class fields. There are no variables or observed fields,
 * so dirtyFlags only tracks whether a rebind is pending: invalidateAll sets it and executeBindings
 * clears it.
 */
package app.ui.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import databinding.DataBindingComponent;

import com.obrovan.core.liveroom.ui.closedview.LiveFixedRatioCardView;

import app.resources.ViewIds;

public class LiveCardBinding extends LiveCardBaseBinding {
  @Nullable
  public static final IncludedLayouts includedLayouts;
  // Index of each view in the array produced by mapBindings
  public static final SparseIntArray viewIdIndexMap;

  static {
    includedLayouts = null;
    viewIdIndexMap = new SparseIntArray();

    // Slots 1 to 7 are keyed by view id; slot 0 has no id entry and is read as infoLayout.
    viewIdIndexMap.put(ViewIds.liveCardView, 1);
    viewIdIndexMap.put(ViewIds.liveCoverImage, 2);
    viewIdIndexMap.put(ViewIds.liveTimeText, 3);
    viewIdIndexMap.put(ViewIds.liveCountText, 4);
    viewIdIndexMap.put(ViewIds.liveAvatarImage, 5);
    viewIdIndexMap.put(ViewIds.liveStatusText, 6);
    viewIdIndexMap.put(ViewIds.liveNameText, 7);
  }

  /**
   * Starts with every bit set, so a binding is pending before invalidateAll first runs.
   */
  public long dirtyFlags = -1L;

  public LiveCardBinding(@NonNull DataBindingComponent component, @NonNull View root) {
    this(component, root, mapBindings(component, root, 8, includedLayouts, viewIdIndexMap));
  }

  public LiveCardBinding(DataBindingComponent component, View root, Object[] bindings) {
    // Each slot is cast by its index: for example, liveCoverImage maps to 2, so bindings[2]
    // becomes coverImage.
    super(component, root, 0
        , (ImageView) bindings[2]
        , (TextView) bindings[7]
        , (LiveFixedRatioCardView) bindings[1]
        , (ImageView) bindings[5]
        , (ConstraintLayout) bindings[0]
        , (TextView) bindings[6]
        , (TextView) bindings[3]
        , (TextView) bindings[4]
    );
    this.infoLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void executeBindings() {
    synchronized (this) {
      // Nothing is bound, so running the bindings only marks the state clean.
      dirtyFlags = 0L;
    }
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized (this) {
      return dirtyFlags != 0L;
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      dirtyFlags = 1L;
    }
    // The flag is set before requestRebind, so hasPendingBindings already reports true once a
    // rebind is requested.
    requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    // No variable ids are recognized; every call reports false.
    return false;
  }
}
