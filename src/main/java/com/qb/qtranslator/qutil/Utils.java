package com.qb.qtranslator.qutil;

import android.content.Context;
import android.content.Intent;

import com.qb.qtranslator.MyApplication;

public class Utils {

    /**
     * Starts the app over from its launch screen, so that what is read at start (the server environment the
     * debug page chose) takes effect.
     */
    public static void refresh() {
        Context context = MyApplication.getInstance();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            return;
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
