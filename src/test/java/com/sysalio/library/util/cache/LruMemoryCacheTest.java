/*
 * Checks LruMemoryCache's text summary when new, with zero hits and misses and a 0% hit rate. Also
 * checks that a maximum size of zero is refused.
 */
package com.sysalio.library.util.cache;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LruMemoryCacheTest {

    @Test
    public void reportsItsStatistics() {
        assertEquals("LruMemoryCache[maxSize=4,hits=0,misses=0,hitRate=0%]",
                new LruMemoryCache<String, String>(4).toString());
    }

    @Test(expected = IllegalArgumentException.class)
    public void refusesSizeZero() {
        new LruMemoryCache<String, String>(0);
    }
}
