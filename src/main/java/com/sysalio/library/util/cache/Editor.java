/*
 * Handle for one edit to an Entry of a DiskLruCache. Its commit passes it back to the cache's
 * completeEdit with false.
 */
package com.sysalio.library.util.cache;

import java.io.IOException;

public final class Editor {
    final Entry entry;
    final DiskLruCache cache;
    Editor(DiskLruCache cache ,Entry entry) {
        this.entry = entry;
        this.cache = cache;
    }
    /**
     * Completes this edit through the cache.
     */
    public void commit() throws IOException {
    	cache.completeEdit(this, false);
    }
}
