/*
 * Builds the same two lists as the plain provider but also merges a preferred list, whose position
 * depends on the reversed flag fixed at construction. Both getters follow one pattern: a null
 * record gives an empty list, the primary, secondary and preferred parts are appended as they are,
 * and extras are appended only when not already present.
 */
package app.labels;

import app.records.ItemRecord;

import java.util.ArrayList;
import java.util.List;

public class ReorderedItemsProvider implements ProviderHolder.ItemsProvider {

    public final boolean reversed;
    public final ItemRecord record;

    public ReorderedItemsProvider(ItemRecord record, boolean reversed) {
        this.reversed = reversed;
        this.record = record;
    }

    @Override
    public List<String> getFirstItems() {
        List<String> items = new ArrayList<>();
        if (record == null) return items; // 防止 null 引用崩溃

        // With reversed set, a record holding primary A, secondary B, preferred [C] and extras [B,
        // D] yields [C, A, B, D]; otherwise it yields [A, B, C, D].
        if (reversed) {
            if (record.firstPreferred != null) items.addAll(record.firstPreferred);  // 反转: 优先显示 firstPreferred
            if (record.firstPrimary != null) items.add(record.firstPrimary);
            if (record.firstSecondary != null) items.add(record.firstSecondary);
            if (record.firstExtras != null) {
                for (String item : record.firstExtras) {
                    // Only extras are checked against earlier entries, by a linear contains scan,
                    // so a preferred value equal to the primary still appears twice.
                    if (!items.contains(item)) items.add(item);
                }
            }
        } else {
            if (record.firstPrimary != null) items.add(record.firstPrimary);
            if (record.firstSecondary != null) items.add(record.firstSecondary);
            if (record.firstPreferred != null) items.addAll(record.firstPreferred);
            if (record.firstExtras != null) {
                for (String item : record.firstExtras) {
                    if (!items.contains(item)) items.add(item);
                }
            }
        }
        return items;
    }

    @Override
    public List<String> getSecondItems() {
        List<String> items = new ArrayList<>();
        if (record == null) return items;

        if (reversed) {
            if (record.secondPreferred != null) items.addAll(record.secondPreferred);  // 反转: 优先显示 secondPreferred
            if (record.secondPrimary != null) items.add(record.secondPrimary);
            if (record.secondSecondary != null) items.add(record.secondSecondary);
            if (record.secondExtras != null) {
                for (String item : record.secondExtras) {
                    if (!items.contains(item)) items.add(item);
                }
            }
        } else {
            // Same order as the unreversed first list, read from the second* fields instead.
            if (record.secondPrimary != null) items.add(record.secondPrimary);
            if (record.secondSecondary != null) items.add(record.secondSecondary);
            if (record.secondPreferred != null) items.addAll(record.secondPreferred);
            if (record.secondExtras != null) {
                for (String item : record.secondExtras) {
                    if (!items.contains(item)) items.add(item);
                }
            }
        }
        return items;
    }
}
