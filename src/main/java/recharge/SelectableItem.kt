/*
 * Wraps a DiamondBean with a mutable selected flag for list selection.
 */
package recharge

import app.store2.DiamondBean

class SelectableItem(
    var selected: Boolean,
    var item: DiamondBean,
)
