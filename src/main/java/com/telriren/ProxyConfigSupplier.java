/*
 * Builds a two-part value from a map that MapLoader loads under a decoded name. The primary part
 * joins two entries, and only when it is non-empty is a secondary part built from two other
 * entries. Empty or absent entries count as empty strings, and both parts go to
 * ResourceStrings.combine.
 */
package com.telriren;

import android.content.Context;

import java.util.HashMap;

public final class ProxyConfigSupplier implements ValueSupplier {

    public final Context context;

    public ProxyConfigSupplier(Context context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        HashMap<String, String> valueMap = MapLoader.load(context, ResourceStrings.decode("09050545", 3));
        String suffix = "";
        String first;
        String combined;
        if (valueMap != null && valueMap.size() > 0) {
            first = valueMap.get(ResourceStrings.decode("097c7c3c", 122));
            combined = valueMap.get(ResourceStrings.decode("0d6b71", 108));
        } else {
            first = "";
            combined = "";
        }
        if (first != null || combined != null) {
            if (StringUtils.isEmpty(first)) {
                first = "";
            }
            if (!StringUtils.isEmpty(first)) {
                // Example: first "a" and combined "b" give "a", then the separator, then "b"; "a"
                // alone gives "a"; an empty first leaves combined as it is, or empty.
                combined = StringBuilderUtils.of(first).append(StringUtils.isEmpty(combined) ? "" : ResourceStrings.decode("55", 86) + combined).toString();
            } else if (StringUtils.isEmpty(combined)) {
                combined = "";
            }
        } else {
            combined = "";
        }

        if (!StringUtils.isEmpty(combined)) {
            // valueMap is non-null here, because a non-empty combined can only come from the
            // branch that read the map.
            String extraFirst = valueMap.get(ResourceStrings.decode("093c3c7c530e302e24", 58));
            String extraSecond = valueMap.get(ResourceStrings.decode("0d776d47447a646e", 112));
            if (StringUtils.isEmpty(extraFirst)) {
                extraFirst = "";
            }
            if (StringUtils.isEmpty(extraSecond)) {
                extraSecond = "";
            }
            StringBuilder builder = StringBuilderUtils.of(extraFirst);
            // The separator is added only when both entries are present; with just one, the suffix
            // is that entry alone.
            if (StringUtils.isEmpty(extraFirst)) {
                suffix = extraSecond;
            } else if (!StringUtils.isEmpty(extraSecond)) {
                suffix = ResourceStrings.decode("55", 124) + extraSecond;
            }
            suffix = builder.append(suffix).toString();
        }
        return ResourceStrings.combine(new Object[]{combined, suffix});
    }
}
