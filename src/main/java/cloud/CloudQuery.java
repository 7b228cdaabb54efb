package cloud;

import com.parse.FindCallback;
import com.parse.ParseObject;
import com.parse.ParseQuery;

/**
 * Reads every object of a cloud (Parse) class in the background; the callback gets the list or the
 * error.
 */
public class CloudQuery {

    public void find(String className, FindCallback<ParseObject> callback) {
        ParseQuery.getQuery(className).findInBackground(callback);
    }

    /** The key is the cloud class that holds one phrase library. */
    public void findByKey(String key, FindCallback<ParseObject> callback) {
        find(key, callback);
    }
}
