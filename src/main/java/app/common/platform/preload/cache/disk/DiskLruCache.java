package app.common.platform.preload.cache.disk;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;


/**
 * The preload cache's disk store: each entry is valueCount files "key.0", "key.1"... in the
 * directory (header, extra, body), read back as sources.
 */
public final class DiskLruCache {

    public final File directory;
    public final int valueCount;
    public final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    /**
     * Opens the store in directory, made if missing. The version only tells layouts apart; the
     * third argument is the number of values of an entry.
     */
    public static DiskLruCache open(int appVersion, File directory, int version, int valueCount, long maxSize) {
        File dir = new File(directory, "v" + appVersion + "." + version);
        dir.mkdirs();
        return new DiskLruCache(dir, valueCount, maxSize);
    }

    /** The entry's sources, or null when it is not (fully) stored. */
    public DiskLruSnapshot get(String key) throws IOException {
        okio.Source[] sources = new okio.Source[valueCount];
        for (int i = 0; i < valueCount; i++) {
            File file = new File(directory, key + "." + i);
            if (!file.exists()) {
                for (int j = 0; j < i; j++) {
                    sources[j].close();
                }
                return null;
            }
            try {
                sources[i] = okio.Okio.source(file);
            } catch (FileNotFoundException e) {
                for (int j = 0; j < i; j++) {
                    sources[j].close();
                }
                return null;
            }
        }
        return new DiskLruSnapshot(key, sources);
    }

    public boolean remove(String key) throws IOException {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            File file = new File(directory, key + "." + i);
            if (file.exists()) {
                if (!file.delete()) {
                    throw new IOException("failed to delete " + file);
                }
                removed = true;
            }
        }
        return removed;
    }

    public static final class DiskLruSnapshot {
        public final String key;
        public final okio.Source[] sources;

        DiskLruSnapshot(String key, okio.Source[] sources) {
            this.key = key;
            this.sources = sources;
        }
    }
}
