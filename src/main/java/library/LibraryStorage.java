/*
 * Writes and reads the library file in the app's cache folder as UTF-8 text. saveText replaces the
 * whole file with the given text, and loadCachedLibraries splits it back into lines. The default
 * list is a fresh empty list on each call.
 */
package library;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * The learning libraries the user keeps, one JSON entry a line in the cache file lib.txt. Before
 * the user has saved any, the default list is empty.
 */
public class LibraryStorage {
    private static final String FILE_NAME = "lib.txt";

    public static void saveText(Context context, String text) {
        File file = new File(context.getCacheDir(), FILE_NAME);
        // FileOutputStream truncates the file, so each save overwrites it. A write error is
        // printed and not rethrown.
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            out.write(text);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static ArrayList<String> loadCachedLibraries(Context context) {
        ArrayList<String> lines = new ArrayList<>();
        File file = new File(context.getCacheDir(), FILE_NAME);
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String line;
            while ((line = in.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException e) {
            // A file that was never saved throws FileNotFoundException, which is an IOException,
            // so null means there is no readable file. An empty file gives an empty list.
            return null;
        }
        return lines;
    }

    public static ArrayList<String> loadDefaultLibraries(Context context) {
        return new ArrayList<>();
    }
}
