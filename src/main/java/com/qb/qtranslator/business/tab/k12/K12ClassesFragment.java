/*
 * Shows a WebView that loads the K12 tab address stored in shared preferences under
 * "KEY_K12_TAB_URL".
 */
package com.qb.qtranslator.business.tab.k12;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.qb.qtranslator.qutil.SharedPrefsUtil;

/**
 * The K12 classes tab: the page whose address the K12 cloud config stored.
 */
public class K12ClassesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        WebView webView = new WebView(inflater.getContext());
        String url = SharedPrefsUtil.getInstance().getString2("KEY_K12_TAB_URL");
        // When no address is stored the WebView stays blank; a new WebView is made each time the
        // fragment's view is created.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return webView;
    }
}
