package app.config2;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Config values kept as small files under the shared storage, so they outlive the app's own
 * data. Reads and writes fail quietly: a missing or unreadable file reads as "".
 */
public class FileConfig {

    public static boolean isAvailable() {
        File root = Environment.getExternalStorageDirectory();
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && root != null && root.canWrite();
    }

    public static String readFile(String path) {
        try {
            File file = new File(Environment.getExternalStorageDirectory(), path);
            return file.isFile() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static void writeFile(String path, String value) {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8));
        } catch (Throwable ignored) {
        }
    }
}
