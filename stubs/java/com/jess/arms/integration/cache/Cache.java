// Stand-in for MVPArms (com.jess.arms): a small LRU map.
package com.jess.arms.integration.cache;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Here Cache is a class that offers only get and put, while MVPArms declares Cache as an
 * interface.
 */
public class Cache<K, V> {
    private final LinkedHashMap<K, V> map;

    public Cache(final int maxSize) {
        this.map = new LinkedHashMap<K, V>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<K, V> eldest) {
                return size() > maxSize;
            }
        };
    }

    @Nullable
    public synchronized V get(K key) {
        return map.get(key);
    }

    @Nullable
    public synchronized V put(K key, V value) {
        return map.put(key, value);
    }

    public interface Factory {

        @NonNull
        <K, V> Cache<K, V> build(@NonNull CacheType type);
    }
}
