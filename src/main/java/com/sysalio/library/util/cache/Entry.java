package com.sysalio.library.util.cache;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

final class Entry {
    final String key;
    /** Lengths of this entry's files. */
    final long[] lengths;
    /** True if this entry has ever been published. */
    boolean readable;
    /** The ongoing edit or null if this entry is not being edited. */
    Editor currentEditor;
    /** The sequence number of the most recently committed edit to this entry. */
    long sequenceNumber;
    final DiskLruCache cache;

	Entry(DiskLruCache cache,String key) {
        this.cache = cache;
        this.key = key;
        // One length per value slot, sized from valueCount at construction.
        this.lengths = new long[cache.valueCount];
    }

    /**
     * Rejects a line whose count differs from valueCount or holds a non-number; values parsed
     * before a bad one stay stored.
     */
    private void setLengths(String[] strings) throws IOException {
        if (strings.length != cache.valueCount) {
            throw createUnexpectedLineException(strings);
        }
        try {
            for (int i = 0; i < strings.length; i++) {
                lengths[i] = Long.parseLong(strings[i]);
            }
        } catch (NumberFormatException e) {
            throw createUnexpectedLineException(strings);
        }
    }
    /**
     * Always throws; the return type only lets callers write throw before the call.
     */
    private IOException createUnexpectedLineException(String[] strings)
            throws IOException {
        throw new IOException("unexpected journal line: "
                + Arrays.toString(strings));
    }
    /**
     * Files are named key.index, e.g. key abc slot 1 gives abc.1 and dirty file abc.1.tmp.
     */
    public File getCleanFile(int i) {
        return new File(cache.directory, key + "." + i);
    }
    public File getDirtyFile(int i) {
        return new File(cache.directory, key + "." + i + ".tmp");
    }
    /**
     * Each length gets a leading space, e.g. {3, 10} gives " 3 10".
     */
    public String getLengthsString()  {
        StringBuilder result = new StringBuilder();
        for (long size : lengths) {
            result.append(' ').append(size);
        }
        return result.toString();
    }
}
