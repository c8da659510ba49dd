/*
 * Holds a maxSize, an access-ordered LinkedHashMap, and hit and miss counters that toString
 * reports.
 */
package com.sysalio.library.util.cache;

import java.util.LinkedHashMap;

public class LruMemoryCache<K, V> {

    private final LinkedHashMap<K, V> map;
    private int maxSize;
    private int hitCount;
    private int missCount;


	public LruMemoryCache(int maxSize){
		 if (maxSize <= 0) {
	            throw new IllegalArgumentException("maxSize <= 0");
	        }      
	        this.maxSize = maxSize;
	        // The true flag orders iteration by access, least recently used first.
	        this.map = new LinkedHashMap<K, V>(0, 0.75f, true);
	}

    @Override
    public final synchronized String toString() {
        int accesses = hitCount + missCount;
        // Integer division truncates, e.g. 2 hits and 1 miss give 200/3 = 66, shown as
        // hitRate=66%.
        int hitPercent = accesses != 0 ? (100 * hitCount / accesses) : 0;
        return String.format("LruMemoryCache[maxSize=%d,hits=%d,misses=%d,hitRate=%d%%]",
                maxSize, hitCount, missCount, hitPercent);
    }
}
