package com.bc.cache;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Size-bounded file cache with the API of Jake Wharton's DiskLruCache (open / get / edit / Snapshot / Editor).
 * Each entry is one file per value ("key.index") in the directory; least recently used files go first when the
 * cache grows past its size.
 */
public final class DiskLruCache {
    private final File directory;
    private final int valueCount;
    private final long maxSize;

    private DiskLruCache(File directory, int valueCount, long maxSize) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
    }

    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize) throws IOException {
        if (maxSize <= 0 || valueCount <= 0) {
            throw new IllegalArgumentException("maxSize and valueCount must be > 0");
        }
        if (!directory.exists() && !directory.mkdirs()) {
            throw new IOException("cannot create " + directory);
        }
        return new DiskLruCache(directory, valueCount, maxSize);
    }

    private File file(String key, int index) {
        return new File(directory, key + "." + index);
    }

    private File tmp(String key, int index) {
        return new File(directory, key + "." + index + ".tmp");
    }

    public synchronized Snapshot get(String key) throws IOException {
        InputStream[] ins = new InputStream[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i);
            if (!f.isFile()) {
                for (int j = 0; j < i; j++) {
                    closeQuietly(ins[j]);
                }
                return null;
            }
            f.setLastModified(now);
            try {
                ins[i] = new FileInputStream(f);
            } catch (FileNotFoundException e) {
                for (int j = 0; j < i; j++) {
                    closeQuietly(ins[j]);
                }
                return null;
            }
        }
        return new Snapshot(ins);
    }

    public synchronized Editor edit(String key) {
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        boolean removed = false;
        for (int i = 0; i < valueCount; i++) {
            removed |= file(key, i).delete();
        }
        return removed;
    }

    public synchronized long size() {
        long size = 0;
        File[] files = directory.listFiles();
        if (files != null) {
            for (File f : files) {
                size += f.length();
            }
        }
        return size;
    }

    public synchronized void flush() {
        trimToSize();
    }

    public synchronized void close() {
        trimToSize();
    }

    public File getDirectory() {
        return directory;
    }

    private void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        List<File> list = new ArrayList<>();
        long size = 0;
        for (File f : files) {
            list.add(f);
            size += f.length();
        }
        if (size <= maxSize) {
            return;
        }
        Collections.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (File f : list) {
            if (size <= maxSize) {
                break;
            }
            long len = f.length();
            if (f.delete()) {
                size -= len;
            }
        }
    }

    private static void closeQuietly(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    public final class Snapshot {
        private final InputStream[] ins;

        Snapshot(InputStream[] ins) {
            this.ins = ins;
        }

        public InputStream getInputStream(int index) {
            return ins[index];
        }

        public void close() {
            for (InputStream in : ins) {
                closeQuietly(in);
            }
        }
    }

    public final class Editor {
        private final String key;

        Editor(String key) {
            this.key = key;
        }

        public OutputStream newOutputStream(int index) {
            try {
                return new FileOutputStream(tmp(key, index));
            } catch (final FileNotFoundException e) {
                return new OutputStream() {
                    @Override
                    public void write(int b) throws IOException {
                        throw e;
                    }
                };
            }
        }

        /** Publishes the written values; a value that cannot be moved in place is dropped. */
        public void commit() {
            synchronized (DiskLruCache.this) {
                for (int i = 0; i < valueCount; i++) {
                    File t = tmp(key, i);
                    if (t.isFile()) {
                        File f = file(key, i);
                        f.delete();
                        if (!t.renameTo(f)) {
                            t.delete();
                        }
                    }
                }
                trimToSize();
            }
        }

        public void abort() {
            for (int i = 0; i < valueCount; i++) {
                tmp(key, i).delete();
            }
        }
    }
}
