/*
 * Wraps one page (an Activity, a support or platform Fragment, or a DialogFragment) in an o_2
 * delegate and forwards lifecycle and configuration events to it. The constructor picks the o_2
 * constructor from the page's runtime type; for any other object delegate stays null and every
 * later method does nothing. run() builds an a_2 from delegate.q() and pushes its values into
 * listener, but only while both delegate and listener are set. onDestroy clears both, so calls
 * after it are no-ops.
 */
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Configuration;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

/**
 * <p>Description : 页面配置类 </p>
 */

class BarConfigRunnable implements Runnable {


    /**
     * Receives the values gathered in run(); run() returns early while it is null, and onDestroy
     * resets it to null.
     */
    private d_2 listener;
    /**
     * Cached notch height, where 0 means not yet measured. A notched device that measures, say, 80
     * reports it once, and later runs skip the query. A result of 0 leaves the cache empty, so the
     * next run measures again.
     */
    private int notchHeight;

    private o_2 delegate;

    BarConfigRunnable(Object object) {
        //Activity
        if (object instanceof Activity) {
            if (delegate == null) {
                delegate = new o_2((Activity) object);
            }
        } else if (object instanceof Fragment) { //support包下的Fragment
            if (delegate == null) {
                // DialogFragment is tested before Fragment because it is a Fragment subclass;
                // reversing the branches would send dialogs to the plain Fragment constructor.
                if (object instanceof DialogFragment) {
                    delegate = new o_2((DialogFragment) object);
                } else {
                    delegate = new o_2((Fragment) object);
                }
            }
        } else if (object instanceof android.app.Fragment) { //app包下的Fragment
            if (delegate == null) {
                if (object instanceof android.app.DialogFragment) {
                    delegate = new o_2((android.app.DialogFragment) object);
                } else {
                    delegate = new o_2((android.app.Fragment) object);
                }
            }
        }
    }

    /**
     * 配置变化时访问 delegate 的参数
     *
     * @param newConfig
     */
    private void handleConfigChange(Configuration newConfig) {

        // Both onConfigChanged and onConfigurationChanged end here; s() runs only when the
        // delegate returns true from J().
        if (delegate != null && delegate.J()) {
            delegate.s();
        }

    }

    public o_2 getDelegate() {
        return delegate;
    }

    /**
     * 处理屏幕切换
     *
     * @param newConfig
     */
    void onConfigChanged(Configuration newConfig) {
        handleConfigChange(newConfig);
    }


    /**
     * 处理屏幕切换
     *
     * @param newConfig
     */
    void onConfigurationChanged(Configuration newConfig) {
        // Unlike onConfigChanged, this first hands newConfig to R() and then runs the same J()/s()
        // check.
        if (delegate != null) {
            delegate.R(newConfig);
            handleConfigChange(newConfig);
        }
    }



    /**
     * onDestroy生命周期调用
     */
    void onDestroy() {
        listener = null;
        // S() is called once, and then delegate is dropped so every later lifecycle call does
        // nothing.
        if (delegate != null) {
            delegate.S();
            delegate = null;
        }
    }

    /**
     * onResume生命周期调用
     */
    void onResume() {

        if (delegate != null) {
            delegate.T();
        }
    }



    @Override
    public void run() {
        if (delegate != null && delegate.q() != null) {

            // q() is called again after the null check; the check guards this Activity.
            Activity activity = delegate.q();
            if (listener == null) {
                return;
            }

            a_2 barProperties = new a_2(activity);

            listener.g(barProperties.j());
            listener.b(barProperties.l());
            listener.c(barProperties.d());
            listener.d(barProperties.g());
            listener.a(barProperties.a());
            boolean hasNotchScreen = NotchUtils.hasNotchScreen(activity);
            listener.f(hasNotchScreen);
            // The notch flag is reported on every run, but the height only while the cache is
            // still 0.
            if (hasNotchScreen && notchHeight == 0) {
                notchHeight = NotchUtils.getNotchHeight(activity);
                listener.e(notchHeight);
            }
        }
    }
}
