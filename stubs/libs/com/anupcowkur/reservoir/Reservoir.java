/*
 * Stand-in for Reservoir (com.anupcowkur.reservoir), which no registry here serves: a small disk
 * cache with only the members that this app calls.
 */
package com.anupcowkur.reservoir;

import android.content.Context;

import com.google.gson.Gson;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.lang.reflect.Type;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Values are kept as Gson JSON, a file a key, under the app's cache folder. The folder is kept
 * under the size given to init: the oldest entries go first.
 */
public class Reservoir {
    private static File cacheDir;
    private static long maxSize;
    private static final Gson gson = new Gson();

    public static synchronized void init(Context context, long maxBytes) throws IOException {
        File dir = new File(context.getCacheDir(), "reservoir");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        cacheDir = dir;
        maxSize = maxBytes;
    }

    public static synchronized void put(String key, Object object) throws IOException {
        Writer writer = new OutputStreamWriter(new FileOutputStream(fileOf(key)), "UTF-8");
        try {
            gson.toJson(object, writer);
        } finally {
            writer.close();
        }
        trim();
    }

    public static synchronized boolean contains(String key) throws IOException {
        return fileOf(key).exists();
    }

    /**
     * Throws when nothing is kept under the key.
     */
    public static synchronized <T> T get(String key, Type type) throws IOException {
        File file = fileOf(key);
        if (!file.exists()) {
            throw new IOException("Object with key " + key + " not found");
        }
        Reader reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
        try {
            return gson.fromJson(reader, type);
        } finally {
            reader.close();
        }
    }

    public static <T> T get(String key, Class<T> clazz) throws IOException {
        return get(key, (Type) clazz);
    }

    private static File fileOf(String key) throws IOException {
        if (cacheDir == null) {
            throw new IOException("Reservoir is not initialised");
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
    }

    private static void trim() {
        File[] files = cacheDir.listFiles();
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        // Entries are ordered by file write time, so a get never makes an entry newer; the library
        // itself, built on DiskLruCache, evicts the least recently used entry.
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(a.lastModified(), b.lastModified());
            }
        });
        for (int i = 0; total > maxSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
