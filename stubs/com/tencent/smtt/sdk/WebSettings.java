/*
 * Stand-in for the X5 web view SDK (com.tencent.smtt), written from its callers in this source tree.
 * There is no X5 core: the work is handed on to the system android.webkit web view.
 */
package com.tencent.smtt.sdk;

/** The settings of the system web view that a WebView wraps. */
public class WebSettings {
    public static final int LOAD_DEFAULT = android.webkit.WebSettings.LOAD_DEFAULT;
    public static final int LOAD_CACHE_ELSE_NETWORK = android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK;
    public static final int LOAD_NO_CACHE = android.webkit.WebSettings.LOAD_NO_CACHE;

    private final android.webkit.WebSettings s;

    WebSettings(android.webkit.WebSettings settings) {
        this.s = settings;
    }

    public void setJavaScriptEnabled(boolean on) { s.setJavaScriptEnabled(on); }
    public boolean getJavaScriptEnabled() { return s.getJavaScriptEnabled(); }
    public void setJavaScriptCanOpenWindowsAutomatically(boolean on) { s.setJavaScriptCanOpenWindowsAutomatically(on); }
    public boolean getJavaScriptCanOpenWindowsAutomatically() { return s.getJavaScriptCanOpenWindowsAutomatically(); }
    public void setDomStorageEnabled(boolean on) { s.setDomStorageEnabled(on); }
    public boolean getDomStorageEnabled() { return s.getDomStorageEnabled(); }
    public void setDatabaseEnabled(boolean on) { s.setDatabaseEnabled(on); }
    /** The system web view has had no application cache since API 33: nothing to switch. */
    public void setAppCacheEnabled(boolean on) { }
    public void setAllowFileAccess(boolean on) { s.setAllowFileAccess(on); }
    public boolean getAllowFileAccess() { return s.getAllowFileAccess(); }
    public void setCacheMode(int mode) { s.setCacheMode(mode); }
    public int getCacheMode() { return s.getCacheMode(); }
    public void setUseWideViewPort(boolean on) { s.setUseWideViewPort(on); }
    public boolean getUseWideViewPort() { return s.getUseWideViewPort(); }
    public void setLoadWithOverviewMode(boolean on) { s.setLoadWithOverviewMode(on); }
    public boolean getLoadWithOverviewMode() { return s.getLoadWithOverviewMode(); }
    public void setMixedContentMode(int mode) { s.setMixedContentMode(mode); }
    public int getMixedContentMode() { return s.getMixedContentMode(); }
    public void setBuiltInZoomControls(boolean on) { s.setBuiltInZoomControls(on); }
    public boolean getBuiltInZoomControls() { return s.getBuiltInZoomControls(); }
    public void setDisplayZoomControls(boolean on) { s.setDisplayZoomControls(on); }
    public boolean getDisplayZoomControls() { return s.getDisplayZoomControls(); }
    public void setMediaPlaybackRequiresUserGesture(boolean on) { s.setMediaPlaybackRequiresUserGesture(on); }
    public boolean getMediaPlaybackRequiresUserGesture() { return s.getMediaPlaybackRequiresUserGesture(); }
    public int getTextZoom() { return s.getTextZoom(); }
    public String getUserAgentString() { return s.getUserAgentString(); }
    public void setUserAgentString(String ua) { s.setUserAgentString(ua); }
}
