/*
 * Holds a process-wide singleton whose init stores the given Android context and hands it to the
 * ModuleManager singleton for initialisation. The context stays null until init is called, and a
 * later call replaces it.
 */
package com.tencent.translator.service;

import android.content.Context;

import com.tencent.translator.module.network.ModuleManager;

public class TencentTranslatorClient {

	private static final String TAG = "TXTranslatorClient";
	private Context mContext;

    private static class SingletonHolder {
        private static TencentTranslatorClient instance = new TencentTranslatorClient();
    }

    public static TencentTranslatorClient getInstance() {
        return SingletonHolder.instance;
    }

    private TencentTranslatorClient() {
    	mContext = null;
    }
    
    private void initImpl(Context context) {
    	
    	mContext = context;
    	
        ModuleManager.getInstance().init(mContext);

    }
    
    public void init(Context context) {
    	initImpl(context);
    }
}
