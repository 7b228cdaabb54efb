package library;

import java.util.HashMap;

/**
 * Holds the libraries the user has chosen, by class name, with each library's JSON as value. The
 * profile screen publishes the map; the manage screen edits the same map in place.
 */
public class LibraryCacheManager {
    private static LibraryCacheManager instance;

    private HashMap<String, String> cache = new HashMap<>();

    public static synchronized LibraryCacheManager getInstance() {
        if (instance == null) {
            instance = new LibraryCacheManager();
        }
        return instance;
    }

    public void setLibraryJsonMap(HashMap<String, String> libraryJsonMap) {
        cache = libraryJsonMap;
    }

    public HashMap<String, String> getCache() {
        return cache;
    }
}
