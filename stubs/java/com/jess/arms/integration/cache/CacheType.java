// Stand-in for MVPArms (com.jess.arms): the kinds of cache and how many entries each keeps.
package com.jess.arms.integration.cache;

public enum CacheType {
    /**
     * MVPArms has more types.
     */
    FRAGMENT_CACHE(80);

    private final int maxSize;

    CacheType(int maxSize) {
        this.maxSize = maxSize;
    }

    public int getMaxSize() {
        return maxSize;
    }
}
