/*
 * Stand-in for the JS bridge library (com.github.lzyzsd.jsbridge, as forked by the app's maker), written from
 * its callers in this source tree.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import bridge.DefaultJsHandler;
import bridge.JsCallback;
import bridge.UnsupportedOpCallback;

/**
 * A web view whose page and Java code call each other by name.
 *
 * <p>Page to Java: the page's {@code WebViewJavascriptBridge.callHandler(name, data, callback)} (or
 * {@code send(data, callback)}, with no name) loads {@code yy://message/} followed by the URI-encoded JSON
 * {@code {"handlerName", "data", "callbackId"}} in a hidden frame; BridgeWebViewClient catches that load and hands
 * the message to the handler registered under the name (the default handler when there is none), whose answer
 * goes back to the page's callback as {@code {"responseId", "responseData"}}.
 *
 * <p>Java to page: {@link #N} and {@link #O} run {@code WebViewJavascriptBridge._handleMessageFromNative(json)} with
 * the same message shapes; the page's handlers answer the same way. Messages sent before the first page has
 * loaded wait until the bridge's JS is in it.
 */
public class BridgeWebView extends WebView {
    static final String MESSAGE_URL = "yy://message/";

    /** The page side of the bridge, run in each page once it has loaded. */
    static final String SCRIPT = "(function(){if(window.WebViewJavascriptBridge)return;"
            + "var handlers={},callbacks={},seq=0,receive=null;"
            + "function text(d){return d===undefined||d===null||typeof d==='string'?d:JSON.stringify(d);}"
            + "function post(m){var f=document.createElement('iframe');f.style.display='none';"
            + "f.src='" + MESSAGE_URL + "'+encodeURIComponent(JSON.stringify(m));"
            + "document.documentElement.appendChild(f);setTimeout(function(){f.parentNode.removeChild(f);},0);}"
            + "function call(name,data,cb){var m={data:text(data)};if(name)m.handlerName=name;"
            + "if(cb){m.callbackId='cb_'+(++seq)+'_'+Date.now();callbacks[m.callbackId]=cb;}post(m);}"
            + "window.WebViewJavascriptBridge={init:function(fn){receive=fn;},"
            + "registerHandler:function(name,fn){handlers[name]=fn;},"
            + "callHandler:function(name,data,cb){call(name,data,cb);},send:function(data,cb){call(null,data,cb);},"
            + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
            + "if(m.responseId){var cb=callbacks[m.responseId];delete callbacks[m.responseId];if(cb)cb(m.responseData);return;}"
            + "var reply=function(d){if(m.callbackId)post({responseId:m.callbackId,responseData:text(d)});};"
            + "var h=m.handlerName?handlers[m.handlerName]:receive;if(h)h(m.data,reply);}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();";

    /** Told of the page's scroll position (left, top). */
    public interface c_2 {
        void a(int l, int t);
    }

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, JsCallback> responseCallbacks = new HashMap<>();
    /**
     * Starts as null, so a nameless message with no default handler set is dropped. The lzyzsd
     * library starts with a DefaultHandler that answers each such message with a fixed text.
     */
    private BridgeHandler defaultHandler;
    private UnsupportedOpCallback unsupportedOpCallback;
    private List<JSONObject> startupMessages = new ArrayList<>();
    private long uniqueId;

    public BridgeWebView(Context context) {
        super(context);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewClient(new BridgeWebViewClient(this));
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(DefaultJsHandler handler) {
        defaultHandler = handler::handle;
    }

    /** callHandler: calls the page's handler handlerName with data; callback gets its answer. */
    public void N(String handlerName, String data, JsCallback callback) {
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            message.put("data", data);
            if (callback != null) {
                String callbackId = "JAVA_CB_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException ignored) {
        }
        dispatch(message);
    }

    /** send: gives data to the page's default handler (set with its bridge's init). */
    public void O(String data, JsCallback callback) {
        N(null, data, callback);
    }

    /** Forgets the handlers registered so far, before a page's set is registered. */
    public void X() {
        handlers.clear();
        defaultHandler = null;
        unsupportedOpCallback = null;
    }

    public void setOnScrollChangedCallback(final c_2 callback) {
        getView().setOnScrollChangeListener((v, l, t, oldL, oldT) -> callback.a(l, t));
    }

    void onPageLoaded() {
        // The bridge's JS is inlined in SCRIPT, where the lzyzsd library loads it from a
        // WebViewJavascriptBridge.js asset file.
        evaluateJavascript(SCRIPT, null);
        List<JSONObject> waiting = startupMessages;
        startupMessages = null;
        if (waiting != null) {
            for (JSONObject message : waiting) {
                dispatch(message);
            }
        }
    }

    private void dispatch(JSONObject message) {
        if (startupMessages != null) {
            startupMessages.add(message);
            return;
        }
        // The lzyzsd library sends this through loadUrl with a javascript: URL, and only when
        // called on the main thread.
        evaluateJavascript("WebViewJavascriptBridge._handleMessageFromNative("
                + JSONObject.quote(message.toString()) + ");", null);
    }

    /** Takes a yy://message/ URL the page loaded. */
    void handleMessage(String url) {
        JSONObject message;
        try {
            message = new JSONObject(URLDecoder.decode(url.substring(MESSAGE_URL.length()), "UTF-8"));
        } catch (JSONException | UnsupportedEncodingException | IllegalArgumentException e) {
            return;
        }
        String data = message.isNull("data") ? null : message.optString("data");
        if (message.has("responseId")) {
            JsCallback callback = responseCallbacks.remove(message.optString("responseId"));
            if (callback != null) {
                callback.onCallBack(message.isNull("responseData") ? null : message.optString("responseData"));
            }
            return;
        }
        final String callbackId = message.isNull("callbackId") ? null : message.optString("callbackId");
        JsCallback reply = answer -> {
            if (callbackId == null) {
                return;
            }
            JSONObject response = new JSONObject();
            try {
                response.put("responseId", callbackId);
                response.put("responseData", answer);
            } catch (JSONException ignored) {
            }
            dispatch(response);
        };
        String handlerName = message.isNull("handlerName") ? null : message.optString("handlerName");
        BridgeHandler handler = handlerName == null ? defaultHandler : handlers.get(handlerName);
        if (handler == null && handlerName != null && unsupportedOpCallback != null) {
            unsupportedOpCallback.onUnsupported(handlerName);
            return;
        }
        // With no unsupported-op callback set, a message that names an unregistered handler falls
        // to the default handler here. In the lzyzsd library a named message only reaches the
        // handler of that name and is dropped when there is none.
        if (handler == null) {
            handler = defaultHandler;
        }
        if (handler != null) {
            handler.handler(data, reply);
        }
    }

    // The handler setters of the bridge pages: each registers its handler under the name the page calls.

    public void y0(UnsupportedOpCallback callback) {
        unsupportedOpCallback = callback;
    }

    public void s0(final bridge.SpeechEvaluateHandler h) {
        registerHandler("startSpeechEvaluate", (d, f) -> h.startSpeechEvaluate(d, f, d));
    }

    public void t0(final bridge.RecognizeHandler h) {
        registerHandler("startRecognize", (d, f) -> h.startRecognizeWithToken(d, f, d));
    }

    public void j0(final bridge.OpenUrlHandler h) {
        registerHandler("openUrl", (d, f) -> h.openUrl(d, f));
    }

    public void i0(final bridge.OpenPageHandler h) {
        registerHandler("openPage", (d, f) -> h.openPage(d, f));
    }

    public void u0(final bridge.SpeakHandler h) {
        registerHandler("speak", (d, f) -> h.speak(d, f));
    }

    public void b0(final bridge.FavorHandler h) {
        registerHandler("getFavorStatus", (d, f) -> h.getFavorStatus(d, f));
        registerHandler("setFavorStatus", (d, f) -> h.setFavorStatusBridge(d, f));
    }

    public void m0(final bridge.SearchWordHandler h) {
        registerHandler("searchWord", (d, f) -> h.searchWordBridge(d, f));
    }

    public void l0(final bridge.ReloadHandler h) {
        registerHandler("reloadPage", (d, f) -> h.reloadPage(d, f));
    }

    public void d0(final bridge.SettingHandler h) {
        registerHandler("setSetting", (d, f) -> h.setSetting(d, f));
        registerHandler("getSetting", (d, f) -> h.getSetting(d, f));
    }

    public void p0(final bridge.StorageHandler h) {
        registerHandler("setStorageItem", (d, f) -> h.setStorageItem(d, f));
        registerHandler("getStorageItem", (d, f) -> h.getBridgeValue(d, f));
    }

    public void n0(final bridge.ShareHandler h) {
        registerHandler("share", (d, f) -> h.shareBridge(d, f));
    }

    public void o0(final bridge.PageShareHandler h) {
        registerHandler("shareWebPage", (d, f) -> h.shareWebPage(d, f));
    }

    public void f0(final bridge.FinishRecordHandler h) {
        registerHandler("finishRecord", (d, f) -> h.finishRecord(d, f));
    }

    public void r0(final bridge.RecordHandler h) {
        registerHandler("startRecord", (d, f) -> h.startRecord(d, f));
    }

    public void e0(final bridge.EventCallbackHandler h) {
        registerHandler("setEventCallbacks", (d, f) -> h.setEventCallbacks(d, f));
    }

    public void k0(final bridge.ExternalUrlHandler h) {
        registerHandler("openExternalUrl", (d, f) -> h.openExternalUrl(d, f));
    }

    public void v0(final bridge.VolumeHandler h) {
        registerHandler("getVolumeLevel", (d, f) -> h.getVolumeLevel(d, f));
    }

    public void w0(final bridge.StopRecordHandler h) {
        registerHandler("stopRecord", (d, f) -> h.stopRecordBridge(d, f));
    }

    public void q0(final bridge.StopSpeechHandler h) {
        registerHandler("stopSpeech", (d, f) -> h.stopSpeech(d, f));
    }

    public void z0(final bridge.UserInfoHandler h) {
        registerHandler("getUserInfo", (d, f) -> h.getUserInfo(d, f, d));
    }

    public void x0(final bridge.NavigationBarHandler h) {
        registerHandler("setNavigationBar", (d, f) -> h.setNavigationBar(d, f));
    }

    public void Y(final bridge.ClosePageHandler h) {
        registerHandler("closePage", (d, f) -> h.closePage());
    }

    public void h0(final bridge.LoginHandler h) {
        registerHandler("login", (d, f) -> h.login(d, f));
    }

    public void Z(final bridge.ToastHandler h) {
        registerHandler("showToast", (d, f) -> h.showToast(d, f));
    }

    public void g0(final bridge.ReservedActionHandler h) {
        registerHandler("reservedAction", (d, f) -> h.onReservedAction(d, f));
    }

    public void j0(final handlers.UrlBridgeHandler h) {
        registerHandler("openUrl", (d, f) -> h.handle(d, f));
    }

    public void m0(final handlers.WordSearchHandler h) {
        registerHandler("searchWord", (d, f) -> h.handle(d, f));
    }

    public void u0(final handlers.SpeakHandler h) {
        registerHandler("speak", (d, f) -> h.handle(d, f));
    }

    public void s0(final handlers.ShareTextHandler h) {
        registerHandler("shareText", (d, f) -> h.handle(d, f));
    }

    public void t0(final handlers.ShareWebPageHandler h) {
        registerHandler("shareWebPage", (d, f) -> h.handle(d, f));
    }

    public void i0(final handlers.OpdHandler h) {
        registerHandler("openPage", (d, f) -> h.handle(d, f));
    }

    public void b0(final handlers.FavorInitHandler h) {
        registerHandler("getFavorStatus", (d, f) -> h.handle(d, f));
    }

    public void n0(final handlers.FavorSetHandler h) {
        registerHandler("setFavorStatus", (d, f) -> h.handle(d, f));
    }

    public void p0(final handlers.PrefPutHandler h) {
        registerHandler("setStorageItem", (d, f) -> h.handle(d, f));
    }

    public void f0(final handlers.PrefGetHandler h) {
        registerHandler("getStorageItem", (d, f) -> h.handle(d, f));
    }

    public void d0(final handlers.PrefLookupHandler h) {
        registerHandler("getSetting", (d, f) -> h.handle(d, f));
    }

    public void o0(final handlers.PrefBoolPutHandler h) {
        registerHandler("setSetting", (d, f) -> h.handle(d, f));
    }

    public void c0(final handlers.OfflineDicHandler h) {
        registerHandler("getOfflineDic", (d, f) -> h.handle(d, f));
    }

    public void l0(final handlers.ReloadHandler h) {
        registerHandler("reloadPage", (d, f) -> h.handle(d, f));
    }

    public void g0(final handlers.KingOfPronHandler h) {
        registerHandler("openKingOfPron", (d, f) -> h.handle(d, f));
    }

    public void a0(final handlers.WordDetailHandler h) {
        registerHandler("wordDetail", (d, f) -> h.handle(d));
    }

    public void b0(final d5.FavorStatusQueryListener h) {
        registerHandler("getFavorStatus", (d, f) -> h.getFavorStatus(d, f));
    }

    public void n0(final d5.FavorStatusSetListener h) {
        registerHandler("setFavorStatus", (d, f) -> h.setFavorStatus(d, f));
    }

    public void s0(final d5.SpeechEvaluateListener h) {
        registerHandler("startSpeechEvaluate", (d, f) -> h.speechEvaluate(d, f));
    }

    public void t0(final d5.AudioRecognizeListener h) {
        registerHandler("startRecognize", (d, f) -> h.audioRecognize(d, f));
    }

    public void m0(final d5.SearchWordListener h) {
        registerHandler("searchWord", (d, f) -> h.searchWord(d, f));
    }
}
