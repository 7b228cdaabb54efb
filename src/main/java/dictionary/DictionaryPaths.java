/*
 * Fixed name and absolute path of the dictionary database file. Both are public and can be
 * reassigned.
 */
package dictionary;

public class DictionaryPaths {
    public static String filePath =
            "/data/data/com.qb.qtranslator/databases/dictionary.db";
    public static String fileName = "dictionary.db";
}
