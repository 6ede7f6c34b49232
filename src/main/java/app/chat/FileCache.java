package app.chat;

import com.drametra.langbor.base.AppManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/**
 * Key/value cache kept as one file per key in the app's cache folder, so values outlive the
 * process. Strings are stored as UTF-8 text, objects with Java serialization.
 */
public class FileCache {

    private static final String DEFAULT_DIR = "FileCache";
    private static FileCache defaultCache;

    private final File dir;

    private FileCache(File dir) {
        this.dir = dir;
    }

    /**
     * The app-wide cache in <cacheDir>/FileCache. Needs AppManager to be created.
     */
    public static synchronized FileCache openDefault() {
        if (defaultCache == null) {
            defaultCache = new FileCache(new File(AppManager.getInstance().getCacheDir(), DEFAULT_DIR));
        }
        return defaultCache;
    }

    /**
     * The stored text, or null when the key is missing or unreadable.
     */
    public synchronized String getString(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (FileInputStream in = new FileInputStream(file)) {
            byte[] data = new byte[(int) file.length()];
            int offset = 0;
            while (offset < data.length) {
                int read = in.read(data, offset, data.length - offset);
                if (read < 0) {
                    break;
                }
                offset += read;
            }
            return new String(data, 0, offset, StandardCharsets.UTF_8);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public synchronized void putString(String key, String value) {
        if (value == null) {
            removeKey(key);
            return;
        }
        File file = prepare(key);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value.getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The stored object, or null when the key is missing or the object can't be read back (e.g.
     * its class changed).
     */
    public synchronized Object getObject(String key) {
        File file = fileFor(key);
        if (!file.isFile()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
            return in.readObject();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Stores value under key; a null value removes the key.
     */
    public synchronized void putObject(String key, Serializable value) {
        if (value == null) {
            removeKey(key);
            return;
        }
        File file = prepare(key);
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file))) {
            out.writeObject(value);
        } catch (Exception e) {
            e.printStackTrace();
            file.delete();
        }
    }

    public synchronized void removeKey(String key) {
        fileFor(key).delete();
    }

    /**
     * Deletes every stored key.
     */
    public synchronized void clearAll() {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File prepare(String key) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return fileFor(key);
    }

    private File fileFor(String key) {
        try {
            return new File(dir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
