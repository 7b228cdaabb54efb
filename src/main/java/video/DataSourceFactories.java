package video;

import android.content.Context;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Util;

public class DataSourceFactories {

    /**
     * Wraps the factory from buildHttpDataSourceFactory in a DefaultDataSourceFactory, so both share the same uuidUtil
     * and context.
     */
    public static DataSource.Factory buildDataSourceFactory(
            TransferListener uuidUtil,
            Context context) {

        return new DefaultDataSourceFactory(context, uuidUtil, buildHttpDataSourceFactory(uuidUtil,
                context));
    }

    public static HttpDataSource.Factory buildHttpDataSourceFactory(
            TransferListener uuidUtil, Context context) {
        // Builds a new factory on every call; nothing is cached between calls.
        String cachePath = Util.getUserAgent(context, "ExoPlayerDemo");
        return new DefaultHttpDataSource.Factory().setUserAgent(cachePath).setTransferListener(uuidUtil);
    }


}
