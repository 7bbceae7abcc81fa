/*
 * Hosts a web game in a WebView that fills the activity and links it to native code both ways.
 * onCreate runs the subclass's initData first, then builds the WebView, registers the bridge,
 * shows it, runs initListener and only then loads url. Incoming page messages become a RECEIVETYPE
 * plus JSONObject for the subclass's jsToApp on the UI thread, and malformed ones are logged and
 * dropped. Outgoing calls are evaluated on the UI thread.
 */
package com.briberen.tools.web;

import android.app.Activity;
import android.net.http.SslError;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briberen.tools.web.Utils.LogUtils;

import org.json.JSONObject;

/**
 * 网页游戏壳：页面通过 JavascriptInterface "app" 调用 jsToApp(type, json)，
 * App 通过页面的 appToJs(type, success, json) 回调页面。
 */
public abstract class WebViewActivity extends Activity {

    public enum RECEIVETYPE {LOGIN, LOGOUT, PAY, EXIT, ENTERGAME, ROLEUPGRADE}

    public enum CALLTYPE {LOGIN, LOGOUT, PAY}

    protected String url;
    private WebView webView;

    protected abstract void initData();

    protected abstract void jsToApp(RECEIVETYPE receiveType, JSONObject jsonObject);

    protected void initListener() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before the WebView exists, so subclasses set url here; loadUrl reads it at the end
        // of onCreate.
        initData();
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                new DialogSSlError(WebViewActivity.this, handler);
            }
        });
        // Only methods marked @JavascriptInterface on this object are callable from the page,
        // under the name app.
        webView.addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void jsToApp(String type, String json) {
                try {
                    // valueOf throws for any name outside RECEIVETYPE, such as BUY, and the
                    // JSONObject constructor throws on text that is not an object; both land in
                    // the catch below.
                    final RECEIVETYPE receiveType = RECEIVETYPE.valueOf(type);
                    final JSONObject jsonObject = new JSONObject(json);
                    // Bridge methods are invoked on a WebView background thread, so the subclass
                    // handler is moved to the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            WebViewActivity.this.jsToApp(receiveType, jsonObject);
                        }
                    });
                } catch (Exception e) {
                    LogUtils.e("丢弃页面消息 " + type + ": " + json + " (" + e + ")");
                }
            }
        }, "app");
        setContentView(webView);
        initListener();
        webView.loadUrl(url);
    }

    /**
     * 回调页面，可在任意线程调用
     */
    public void appToJs(final CALLTYPE callType, final boolean success, final String json) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // JSONObject.quote turns json into a double-quoted JavaScript string literal with
                // inner double quotes escaped, so {"a":"x'y"} arrives as "{\"a\":\"x'y\"}".
                webView.evaluateJavascript("appToJs('" + callType + "'," + success + "," + JSONObject.quote(json) + ")", null);
            }
        });
    }
}
