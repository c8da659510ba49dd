package com.sysalio.library.util.progress.model;

/**
 * One progress report: bytes so far, total bytes (-1 when unknown) and whether the body ended.
 */
public class ProgressInfo {
    private final long currentBytes;
    private final long totalBytes;
    private final boolean done;

    public ProgressInfo(long currentBytes, long totalBytes, boolean done) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
        this.done = done;
    }

    public long getCurrentBytes() {
        return currentBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public boolean isDone() {
        return done;
    }
}
