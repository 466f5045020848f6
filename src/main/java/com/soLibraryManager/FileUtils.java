/*
 * Static file helpers for the library loading code: deleting a file, copying a packaged asset or
 * any stream into a file, and reading a text file into a list of lines. assetToFile and
 * readFileToList log their failures through LOGGER and do not throw them. copy passes IOException
 * up to its caller.
 */
package com.soLibraryManager;

import android.content.Context;

import com.sdk.utils.log.Logger;
import com.sdk.utils.log.LoggerFactory;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class FileUtils {
    private static final Logger LOGGER = LoggerFactory.getLogger(FileUtils.class);

    /**
     * Does nothing when no file exists at path.
     */
    public static void deleteFile(String path) {
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Copies the asset to destPath, creating its parent folders; a failure is logged.
     */
    public static void assetToFile(Context context, String asset, String destPath) {
        File dest = new File(destPath);
        // mkdirs creates every missing parent folder, so the FileOutputStream opened inside copy
        // can create dest.
        dest.getParentFile().mkdirs();
        try {
            // copy closes the asset stream it is handed, so no close is needed here.
            copy(context.getAssets().open(asset), dest);
        } catch (IOException e) {
            LOGGER.error(e, "assetToFile " + asset + " error.");
        }
    }

    /**
     * The file's lines; null when it can't be read.
     */
    public static ArrayList<String> readFileToList(String path) {
        ArrayList<String> lines = new ArrayList<String>();
        // try-with-resources closes the reader both on a normal end and when readLine throws.
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            LOGGER.error(e, "readFileToList " + path + " error.");
            // Null here, and not the partial list, lets callers tell an unreadable file from an
            // empty one, which gives an empty list.
            return null;
        }
        return lines;
    }

    /**
     * Writes the stream to dest and closes it.
     */
    public static void copy(InputStream in, File dest) throws IOException {
        // Declaring both streams as resources closes the caller's stream and the output on every
        // exit, including an exception from read or write. Opening dest this way creates the file
        // or truncates it.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            // The stream is moved in 8192-byte chunks. A 20000-byte stream takes reads of 8192,
            // 8192 and 3616 bytes before read returns -1.
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) != -1) {
                // Writes only the n bytes just read, because the last read fills the buffer only
                // in part.
                out.write(buffer, 0, n);
            }
        }
    }
}
