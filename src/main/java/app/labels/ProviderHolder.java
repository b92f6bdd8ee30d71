/*
 * Keeps one replaceable ItemsProvider, set at construction and read through getProvider, next to a
 * copy-on-write listener list that can be iterated while entries are added or removed.
 */
package app.labels;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ProviderHolder {

    public interface ItemsProvider {
        List<String> getFirstItems();
        List<String> getSecondItems();
    }

    public final List<Object> listeners = new CopyOnWriteArrayList<>();
    public ItemsProvider provider;

    public ProviderHolder(ItemsProvider initial) {
        this.provider = initial;
    }

    public ItemsProvider getProvider() {
        return provider;
    }

}
