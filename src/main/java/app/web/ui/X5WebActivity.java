package app.web.ui;

import android.app.Activity;
import android.os.Bundle;

import app.browser.X5JsBridge;

import com.tencent.smtt.sdk.WebView;

/** A page in an X5 web view whose script can call the X5 extension through X5JsBridge. */
public final class X5WebActivity extends Activity {

    public WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Exposed to script as window.x5, so every page loaded here can call it.
        webView.addJavascriptInterface(new X5JsBridge(this), "x5");
        setContentView(webView);
        // Without intent data the view stays empty.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getDataString());
        }
    }
}
