/*
 * Turns an ItemRecord into two flat string lists for the ProviderHolder.ItemsProvider contract.
 * Each getter builds a new list in a fixed order: primary, then secondary, then every extra,
 * skipping any part that is null.
 */
package app.labels;

import app.records.ItemRecord;

import java.util.ArrayList;
import java.util.List;

public class PlainItemsProvider implements ProviderHolder.ItemsProvider {

    public final ItemRecord record;

    public PlainItemsProvider(ItemRecord record) {
        this.record = record;
    }

    @Override
    public List<String> getFirstItems() {
        List<String> items = new ArrayList<>();
        // A null record gives an empty list rather than an exception, and duplicates across the
        // three parts are kept as they come.
        if (record == null) return items;

        if (record.firstPrimary != null) items.add(record.firstPrimary);
        if (record.firstSecondary != null) items.add(record.firstSecondary);
        if (record.firstExtras != null) items.addAll(record.firstExtras);

        return items;
    }

    @Override
    public List<String> getSecondItems() {
        List<String> items = new ArrayList<>();
        if (record == null) return items;

        if (record.secondPrimary != null) items.add(record.secondPrimary);
        if (record.secondSecondary != null) items.add(record.secondSecondary);
        if (record.secondExtras != null) items.addAll(record.secondExtras);

        return items;
    }
}
