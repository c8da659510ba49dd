/*
 * Callable that trims a DiskLruCache and rebuilds its journal when the cache reports one is
 * needed. It does nothing if the journal writer is null.
 */
package com.sysalio.library.util.cache;

import java.io.IOException;
import java.util.concurrent.Callable;

class CleanupTask implements Callable<Void> {  
    final DiskLruCache cache;
    CleanupTask(DiskLruCache cache) {
        this.cache = cache;
    }
    public Void cleanupJournal() throws IOException {
        // Locks on the cache so trimming and rebuilding don't interleave with other code
        // synchronized on it.
        synchronized (cache) 
        {
        	if (cache.journalWriter == null) {
        		return null;
        	}
        	cache.trimToSize();
            if (cache.journalRebuildRequired()) {
                cache.rebuildJournal();
                cache.redundantOpCount = 0;
            }
        }

        return null;
    }
	@Override
	public Void call() throws IOException {
  			return cleanupJournal();
	}
}
