/*
 * Posts to the getcounts path under the activity base URL, with the timestamp as a query
 * parameter, through a new JsonPoster built with the stored callback.
 */
package translate2;

import app.config.RequestData;
import app.network.JsonPoster;
import app.network.StringCallback;

public class CountsRequester {
    private StringCallback sender;
    public CountsRequester(StringCallback sender)
    {
        this.sender = sender;
    }

    public void requestCounts(long timestamp) {
        String url = RequestData.getActivityBaseUrl() + "/youliao/getcounts" + "?timestamp=" + timestamp;
        JsonPoster postEngine=new JsonPoster(sender);
        postEngine.postJson(url);
    }

}
