/*
 * Fetches the LearningLibraryCatalogV2 objects through CloudQuery, parses each object's content
 * string as JSON into a PelveVikItem, and hands those whose category type matches the request to
 * the callback. Results come back only through the FindCallback, so callers must wait for onLoaded
 * or onError.
 */
package pelvevik;

import android.text.TextUtils;

import cloud.CloudQuery;

import com.google.gson.Gson;
import com.parse.FindCallback;
import com.parse.ParseException;
import com.parse.ParseObject;
import com.qb.qtranslator.qmodel.profile.PelveVikItem;

import java.util.ArrayList;
import java.util.List;

public class PelveVikLoader {
    /**
     * One Gson instance is reused for every item parse.
     */
    private Gson gson = new Gson();
    private PelveVikCallback listener;

    public PelveVikLoader(PelveVikCallback pelveVikCallback) {
        this.listener = pelveVikCallback;
    }

    public void loadCatalog(final int type) {
        new CloudQuery().find("LearningLibraryCatalogV2", new FindCallback<ParseObject>() {
            @Override
            public void done(List<ParseObject> list, ParseException parseException) {
                // On a query error only onError is called, with the exception message; no partial
                // list is delivered.
                if (parseException != null) {
                    if (PelveVikLoader.this.listener != null) {
                        PelveVikLoader.this.listener.onError(parseException.getMessage());
                        return;
                    }
                    return;
                }
                ArrayList<PelveVikItem> arrayList = new ArrayList<>();
                // A null list ends the call with neither onLoaded nor onError.
                if (list != null) {
                    for (ParseObject parseObject : list) {
                        if (parseObject != null) {
                            String content = parseObject.getString("content");
                            // Objects with a null or empty content field are skipped without a
                            // log.
                            if (!TextUtils.isEmpty(content)) {
                                PelveVikItem pelveVikItem = null;
                                try {
                                    pelveVikItem = PelveVikLoader.this.gson.fromJson(content, PelveVikItem.class);
                                } catch (Exception ex) {
                                    // A parse failure is only logged. pelveVikItem stays null
                                    // and the entry is dropped.
                                    ex.printStackTrace();
                                }
                                // keep only items of the requested category type
                                if (pelveVikItem != null && pelveVikItem.getCategory() != null && type == pelveVikItem.getCategory().getType()) {
                                    arrayList.add(pelveVikItem);
                                }
                            }
                        }
                    }
                    // onLoaded may receive an empty list when nothing matched; a null listener
                    // drops the result.
                    if (PelveVikLoader.this.listener != null) {
                        PelveVikLoader.this.listener.onLoaded(arrayList);
                    }
                }
            }
        });
    }
}
