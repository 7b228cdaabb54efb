package video;

import android.content.Context;

import m6.b0_2;
import m6.j_2;
import m6.q_2;
import m6.s_2;
import m6.v_2;

import o6.k0_2;

public class DataSourceFactories {

    /**
     * Wraps the factory from buildHttpDataSourceFactory in q_2, so both share the same uuidUtil
     * and context.
     */
    public static j_2.a_2 buildDataSourceFactory(
            b0_2 uuidUtil,
            Context context) {

        return new q_2(context, uuidUtil, buildHttpDataSourceFactory(uuidUtil,
                context));
    }

    public static v_2.b_2 buildHttpDataSourceFactory(
            b0_2 uuidUtil, Context context) {
        // Builds a new s_2 on every call; nothing is cached between calls.
        String cachePath = k0_2.I(context, "ExoPlayerDemo");
        return new  s_2(cachePath,uuidUtil);
    }


}
