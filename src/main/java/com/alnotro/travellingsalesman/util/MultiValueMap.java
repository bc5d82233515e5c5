/*
 * Groups values under keys, holding each key's values in a HashSet so a value is stored once per
 * key.
 */
package com.alnotro.travellingsalesman.util;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MultiValueMap<K, V> {

    final private Map<K, Set<V>> mappings;

    public MultiValueMap() {
        mappings = new HashMap<K, Set<V>>();
    }

    /**
     * Returns null, not an empty set, for a key never passed to putValue.
     */
    public Set<V> getValues(K key) {
        return mappings.get(key);
    }

    public Boolean putValue(K key, V value) {
        Set<V> values = mappings.get(key);
        if (values == null) {
            values = new HashSet<V>();
            mappings.put(key, values);
        }
        // Return whether or not this actually added to the set of values
        return values.add(value);
    }

}
