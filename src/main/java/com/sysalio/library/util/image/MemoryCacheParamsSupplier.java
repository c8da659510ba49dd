/*
 * Hands Fresco the same MemoryCacheParams on every get(), fixing the bitmap memory cache limits
 * for the life of the pipeline.
 */
package com.sysalio.library.util.image;

import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.cache.MemoryCacheParams;

final class MemoryCacheParamsSupplier implements Supplier<MemoryCacheParams> {

    final MemoryCacheParams memoryCacheParams;

    MemoryCacheParamsSupplier(MemoryCacheParams memoryCacheParams) {
        this.memoryCacheParams = memoryCacheParams;
    }

    public MemoryCacheParams getMemoryCacheParams() {
        return memoryCacheParams;
    }

    @Override
    public MemoryCacheParams get() {
        return getMemoryCacheParams();
    }
}
