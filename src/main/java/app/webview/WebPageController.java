package app.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.widget.ProgressBar;

import app.browser.PageWebClient;
import config.AppSettings;
import app.shell.main.BrowserActivity;
import app.shell.main.MainApplication;
import app.shell.main.StringDecoder;
import app.main.widget.SystemWebContainer;
import app.prefs.AppUtils;

public final class WebPageController {
    /**
     * Holds the latest progress animation; animateProgress replaces it, and the cleanup listener
     * clears its listeners when it ends.
     */
    public ValueAnimator progressAnimator;
    /**
     * Last value drawn on the bar, written by ProgressUpdateListener on each frame.
     */
    public int progressValue;
    public final WebSettings webSettings;
    public final BrowserActivity host;
    public final Activity activity;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public final ProgressBar progressBar;
    public View overlayView;
    public final SystemWebContainer webView;

    public WebPageController(BrowserActivity browserActivity, SystemWebContainer systemWebContainer, ProgressBar progressBar, Activity activity) {
        this.progressAnimator = null;
        this.progressValue = 0;
        PageWebClient pageWebClient = new PageWebClient(1, this);
        BrowserChromeClient browserChromeClient = new BrowserChromeClient(this);
        this.host = browserActivity;
        this.webView = systemWebContainer;
        this.progressBar = progressBar;
        this.activity = activity;
        this.webSettings = systemWebContainer.getSettings();
        JsBridge jsBridge = new JsBridge(this);
        marker();
        // The bridge is registered under a name decoded at run time, and page scripts reach its
        // methods through that global name.
        systemWebContainer.addJavascriptInterface(jsBridge, StringDecoder.decode(decodeSegment("ZmbEi2VmxIl4YXZGcThTRHg1eGh4SU5xWVhaaFgyOWlhc2VjWWNTRHg1ekhsc1NGZWbEiWHDvMSL")));
        this.webSettings.setBlockNetworkImage(false);
        Context context = MainApplication.instance;
        if (context != null) {
            // The current AppUtils.textZoom serves as the default when no ts value is stored.
            int textZoom = AppUtils.textZoom;
            marker();
            // The preferences object is opened lazily and shared through AppUtils.prefs, so later
            // readers reuse it.
            if (AppUtils.prefs == null) {
                AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            SharedPreferences sharedPreferences = AppUtils.prefs;
            marker();
            reportPair("ts", "ts");
            AppUtils.textZoom = sharedPreferences.getInt("ts", textZoom);
            // Stored values under 50 count as invalid: 30 becomes 100 and is written back with
            // commit, so the next start reads 100.
            if (AppUtils.textZoom < 50) {
                AppUtils.textZoom = 100;
                Context context2 = MainApplication.instance;
                if (context2 != null) {
                    if (AppUtils.prefs == null) {
                        AppUtils.prefs = context2.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
                    }
                    AppUtils.prefs.edit().putInt("ts", AppUtils.textZoom).commit();
                } else {
                    throw new IllegalStateException();
                }
            }
            this.webSettings.setTextZoom(AppUtils.textZoom);
            WebSettings settings = systemWebContainer.getSettings();
            settings.setJavaScriptEnabled(true);
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setAllowFileAccess(true);
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            settings.setSupportZoom(false);
            settings.setBuiltInZoomControls(false);
            settings.setDisplayZoomControls(false);
            settings.setUseWideViewPort(true);
            settings.setSupportMultipleWindows(false);
            settings.setLoadWithOverviewMode(true);
            String str = AppSettings.userAgent;
            marker();
            // An empty userAgent keeps the engine's default agent string.
            if (!"".equals(str)) {
                settings.setUserAgentString(AppSettings.userAgent);
            }
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            // LOAD_DEFAULT uses cached content by the usual HTTP rules; LOAD_NO_CACHE always
            // fetches from the network.
            if (AppSettings.cacheEnabled) {
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else {
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setGeolocationEnabled(true);
            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
            String path = systemWebContainer.getContext().getApplicationContext().getDir(StringDecoder.decode(decodeSegment("x5Tun4jEjWVmxIl4NXBoeElYSG5HSEVnMk5oWTJobHg1eGh4SVBIbXNlVXhJYz1lZsSJZe6fiMSN")), Context.MODE_MULTI_PROCESS).getPath();
            marker();
            // The database path is a private app directory whose name is decoded at run time;
            // getDir creates it if missing.
            settings.setDatabasePath(systemWebContainer.getContext().getDir(StringDecoder.decode(decodeSegment("ZcWrxI9lZsSJWThlYXhJZkhuR0hFZzJSaGRHRmlZWE5seDV4aHhJTmxac1NKZWbEiceaxavEjw==")), Context.MODE_MULTI_PROCESS).getPath());
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setLoadsImagesAutomatically(true);
            settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            systemWebContainer.setEnabled(true);
            systemWebContainer.requestFocus();
            systemWebContainer.requestFocus(View.FOCUS_DOWN);
            systemWebContainer.requestFocusFromTouch();
            // The bar works in percent, from 0 to 100.
            progressBar.setProgress(0);
            progressBar.setMax(100);
            progressBar.setBackgroundColor(Color.rgb(86, 146, 165));
            progressBar.setPadding(-5, 0, -5, 0);
            progressBar.setSecondaryProgress(0);
            systemWebContainer.setWebViewClient(pageWebClient);
            systemWebContainer.setWebChromeClient(browserChromeClient);
            marker();
            return;
        }
        // Reached when MainApplication.instance is null, before any setting is applied; the bridge
        // is already attached by then.
        throw new IllegalStateException();
    }

    // Base64-decodes the payload, keeps the part after the separator and unescapes it.
    public static String decodeSegment(String payload) {
        String trimmed;
        try {
            String decoded = new String(Base64.decode(payload, 0));
            marker();
            reportPair("ef\u0109", "ef\u0109");
            // Index 1 is the text after the first separator; without one, or on bad Base64, the
            // payload itself is returned.
            trimmed = decoded.split("ef\u0109")[1];
        } catch (Exception unused) {
            marker();
            return payload;
        }
        marker();
        marker();
        reportPair("'", "'");
        // For the text a\'b\nc\r the three replacements give a'b, a line break, then c, with the
        // \r removed.
        String result2 = trimmed.replace("\\'", "'");
        marker();
        reportPair("\\n", "\\n");
        marker();
        reportPair("\n", "\n");
        String result3 = result2.replace("\\n", "\n");
        marker();
        marker();
        String result = result3.replace("\\r", "");
        marker();
        return result;
    }

    // Returns a constant; callers ignore the result.
    public static String marker() {
        return "kezvrp71hcua52j27irxqadyi6u";
    }

    public static void reportPair(String obj, String obj2) {
    }

    /**
     * Starts a fresh decelerating animation of the bar from start to end over duration
     * milliseconds; for example, 0, 100, 500 fills the bar in half a second.
     */
    public final void animateProgress(int start, int end, int duration) {
        ValueAnimator valueAnimator = this.progressAnimator;
        // A running animator loses its update listener before cancel, so it stops writing to the
        // bar. cancel then fires the end callback, whose cleanup strips the remaining listeners
        // from the old animator before the field is reassigned.
        if (valueAnimator != null) {
            boolean isRunning = valueAnimator.isRunning();
            if (isRunning) {
                this.progressAnimator.removeAllUpdateListeners();
                this.progressAnimator.cancel();
            }
        }
        this.progressAnimator = ValueAnimator.ofInt(new int[]{start, end});
        this.progressAnimator.addUpdateListener(new ProgressUpdateListener(0, this));
        this.progressAnimator.addListener(new AnimatorCleanupListener(0, this));
        this.progressAnimator.setDuration((long) duration);
        this.progressAnimator.setInterpolator(new DecelerateInterpolator());
        this.progressAnimator.start();
        marker();
    }
}
