/*
 * Configures an X5 web view for a browser screen and drives its progress bar. The constructor
 * registers a JavaScript bridge, loads and validates text zoom from shared preferences, and sets
 * script, storage, cache, zoom and mixed-content options. It passes extension flags only when an
 * X5 extension is returned, then sets up the progress bar and attaches the page and chrome clients
 * last. The clients and the bridge receive this instance, so they reach the view, progress bar and
 * fullscreen fields through it. animateProgress keeps one ValueAnimator at a time, and
 * decodeString turns Base64 input into text for the name lookups.
 */
package app.webview;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Base64;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.extension.interfaces.IX5WebViewExtension;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;

import app.browser.MultiModeWebViewClient;
import app.prefs.AppUtils;
import config.AppSettings;

import app.shell.main.MainApplication;
import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;
import app.browser.core.widget.X5WebViewWrapper;

public final class WebViewConfigurator {
    public final BrowserActivity host;

    public final Activity activity;
    public final X5WebViewWrapper webView;
    public final ProgressBar progressBar;
    public final WebSettings webSettings;

    /**
     * Starts at 0, matching the progress bar reset in the constructor; nothing in this class
     * updates it.
     */
    public int currentProgress = 0;
    /**
     * Holds the latest animator so the next animateProgress call can stop it before starting a new
     * one.
     */
    public ValueAnimator progressAnimator;

    /**
     * These three are public and mutable, but nothing in this class assigns them.
     */
    public View customView;
    public View fullscreenView;
    public IX5WebChromeClient.CustomViewCallback customViewCallback;

    public WebViewConfigurator(BrowserActivity browser,
                               X5WebViewWrapper wrapper,
                               ProgressBar progress,
                               Activity hostActivity) {
        // Both clients are built with this instance before any field is set, but they are attached
        // only at the end of the constructor.
        MultiModeWebViewClient webClient = new MultiModeWebViewClient(1, this);
        WebChromeHandler chromeClient = new WebChromeHandler(this);

        this.host = browser;
        this.webView = wrapper;
        this.progressBar = progress;
        this.activity = hostActivity;
        this.webSettings = wrapper.getSettings();
        JsBridge2 jsBridge = new JsBridge2(this);
        getMarker();
        logDecoded("w7ljxIPDumHEgVpXYkVoOGVjWWNTRGFtRjJZVjl2WW1ySG5HSEVnOE84dzd6RWlRPT3DumHEgWTDusSD",
                "w7ljxIPDumHEgVpXYkVoOGVjWWNTRGFtRjJZVjl2WW1ySG5HSEVnOE84dzd6RWlRPT3DumHEgWTDusSD");
        // Exposes the bridge object to page scripts under the name returned by
        // StringDecoder.decode.
        wrapper.addJavascriptInterface(jsBridge, StringDecoder
                .decode(decodeString("")));

        webSettings.setBlockNetworkImage(false);

        Context context = MainApplication.instance;
        // Preferences cannot be opened without the application context, so a missing instance
        // stops construction with IllegalStateException.
        if (context == null) {
            throw new IllegalStateException();
        }
        int scale = AppUtils.textZoom;
        SharedPreferences prefs = AppUtils.prefs;
        getMarker();
        // Opens the shared "spn" preferences only once, on first use, and stores them in AppUtils
        // for later calls.
        if (prefs == null) {
            AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
        }
        getMarker();
        // The stored "ts" value wins, and the in-memory zoom is only the fallback. A stored 30
        // fails the next check, but a stored 50 is kept.
        AppUtils.textZoom = AppUtils.prefs.getInt("ts", scale);
        // Any zoom below 50 is reset to 100 and written back with commit, which is synchronous, so
        // the repaired value survives a restart.
        if (AppUtils.textZoom < 50) {
            AppUtils.textZoom = 100;
            context = MainApplication.instance;
            if (context == null) {
                throw new IllegalStateException();
            }
            scale = AppUtils.textZoom;
            if (AppUtils.prefs == null) {
                AppUtils.prefs = context.getSharedPreferences("spn", Context.MODE_MULTI_PROCESS);
            }
            AppUtils.prefs.edit().putInt("ts", scale).commit();
        }
        webSettings.setTextZoom(AppUtils.textZoom);
        WebSettings settings = wrapper.getSettings();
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
        // Pages loaded over HTTPS are not allowed to load HTTP subresources.
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        String ua = AppSettings.userAgent;
        getMarker();
        // The user agent is replaced only when the configured string is not empty; otherwise the
        // engine default stays.
        if (!"".equals(ua)) {
            settings.setUserAgentString(AppSettings.userAgent);
        }

        // The single cacheEnabled flag drives both the HTTP cache mode here and the app cache
        // switch below.
        if (AppSettings.cacheEnabled) {
            settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        }
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setAppCacheEnabled(AppSettings.cacheEnabled);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);

        Context appContext = wrapper.getContext().getApplicationContext();
        getMarker();
        logDecoded("x5jDvMSFw7phxIFaY084eEluSG5HSEVnMk5oWTJobHg1eGh4SVBEdW1URWl3PT3DumHEgcec7p+IxIU=",
                "x5jDvMSFw7phxIFaY084eEluSG5HSEVnMk5oWTJobHg1eGh4SVBEdW1URWl3PT3DumHEgcec7p+IxIU=");
        // getDir creates the directory when it is missing, so the path passed to the settings
        // always exists.
        settings.setAppCachePath(
                appContext.getDir(StringDecoder
                        .decode(decodeString("")), Context.MODE_MULTI_PROCESS).getPath()
        );
        Context dbContext = wrapper.getContext();
        getMarker();
        logDecoded("ZsO8xIfDumHEgVpHTEVpOGVjWWNTRFpHRjBZV0poYzJYSG5HSEVnMmJEdWNTTsO6YcSBw7rHlsSH",
                "ZsO8xIfDumHEgVpHTEVpOGVjWWNTRFpHRjBZV0poYzJYSG5HSEVnMmJEdWNTTsO6YcSBw7rHlsSH");
        settings.setDatabasePath(
                dbContext.getDir(StringDecoder
                        .decode(decodeString("")), Context.MODE_MULTI_PROCESS).getPath()
        );
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        settings.setLoadsImagesAutomatically(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        IX5WebViewExtension x5 = wrapper.getX5WebViewExtension();
        // The extension flags are sent only when the wrapper returns an X5 extension; otherwise
        // the view runs with the settings above alone.
        if (x5 != null) {
            Bundle bundle = new Bundle();
            getMarker();
            logDecoded("x5zHlMSJw7phxIF4NXJIbk1TTng1eGh4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzdIbkdIRWcrNmZpR1BFanc9PcO6YcSBZGHEiQ==",
                    "x5zHlMSJw7phxIF4NXJIbk1TTng1eGh4SU56ZEdGdVpHRnlaRVoxYkd4VFkzSmxaVzdIbkdIRWcrNmZpR1BFanc9PcO6YcSBZGHEiQ==");
            bundle.putBoolean(
                    StringDecoder.decode(decodeString("")),
                    true
            );
            getMarker();
            logDecoded("YWbEi8O6YcSBWldQRWo4ZWNZY1NEYzNWd2NHOXlkRXhwZEdWWGJtVEhuR0hFZzJSbXhKRT3DumHEgWPun4jEiw==",
                    "YWbEi8O6YcSBWldQRWo4ZWNZY1NEYzNWd2NHOXlkRXhwZEdWWGJtVEhuR0hFZzJSbXhKRT3DumHEgWPun4jEiw==");
            bundle.putBoolean(
                    StringDecoder.decode(decodeString("")),
                    false
            );
            getMarker();
            logDecoded("x5xixI3DumHEgVk4ZVV4SkhIbkdIRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJzZWNZY1NEdzdyRnE4U1TDumHEgceaY8SN",
                    "x5xixI3DumHEgVk4ZVV4SkhIbkdIRWcwUmxabUYxYkhSV2FXUmxiMU5qY21WbGJzZWNZY1NEdzdyRnE4U1TDumHEgceaY8SN");
            bundle.putInt(
                    StringDecoder.decode(decodeString("")),
                    1
            );
            getMarker();
            logDecoded("ZWTEj8O6YcSBeDViRHZNU1R4NXhoeElOelpYUldhV1JsYjFCaGNtRnRjOGVjWWNTRHg1aGh4SlU9w7phxIHHlGHEjw==",
                    "ZWTEj8O6YcSBeDViRHZNU1R4NXhoeElOelpYUldhV1JsYjFCaGNtRnRjOGVjWWNTRHg1aGh4SlU9w7phxIHHlGHEjw==");
            // The bundle is fully built, with two booleans and one int, before being handed over
            // in this single call.
            x5.invokeMiscMethod(
                    StringDecoder.decode(decodeString("")),
                    bundle
            );
        }
        IX5WebViewExtension ext = wrapper.getX5WebViewExtension();
        if (ext != null) {
            ext.setScrollBarFadingEnabled(false);
        }
        wrapper.setEnabled(true);
        // Focus is requested in three ways so that keyboard and touch input go to the page right
        // after setup.
        wrapper.requestFocus();
        wrapper.requestFocus(View.FOCUS_DOWN);
        wrapper.requestFocusFromTouch();
        progress.setProgress(0);
        // A maximum of 100 lets page progress values be passed through as percentages.
        progress.setMax(100);
        progress.setBackgroundColor(Color.rgb(86, 146, 165));
        progress.setPadding(-5, 0, -5, 0);
        progress.setSecondaryProgress(0);
        // Clients are attached last, so no callback runs before zoom, cache and storage settings
        // are in place.
        wrapper.setWebViewClient(webClient);
        wrapper.setWebChromeClient(chromeClient);
        getMarker();
    }

    public final void animateProgress(int start, int end, int duration) {
        // A running animator has its update listeners removed before cancel, so it stops writing
        // progress and does not fight the new one. An animator that has already finished is simply
        // replaced.
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.removeAllUpdateListeners();
            progressAnimator.cancel();
        }
        // Animates from start to end over duration milliseconds, for example 30 to 100 in 300 ms,
        // slowing down near the end.
        progressAnimator = ValueAnimator.ofInt(start, end);
        progressAnimator.addUpdateListener(new ProgressUpdateListener(1, this));
        progressAnimator.addListener(new AnimatorCleanupListener(1, this));
        progressAnimator.setDuration(duration);
        progressAnimator.setInterpolator(new DecelerateInterpolator());
        progressAnimator.start();
        getMarker();
    }

    // Base64-decodes the input and takes the part after the separator; returns the input as is when that fails.
    public static String decodeString(String encoded) {
        String part;
        try {
            // Flag 0 is Base64.DEFAULT. Invalid Base64 throws IllegalArgumentException, which the
            // catch below turns into returning the input.
            String decoded = new String(Base64.decode(encoded, 0));
            getMarker();
            // The text after the first separator is kept, up to the next separator if there is
            // one. With no separator, or with nothing after it, split gives one element and index
            // 1 throws, so the input is returned unchanged.
            part = decoded.split("úaā")[1];
        } catch (Exception ex) {
            getMarker();
            return encoded;
        }
        getMarker();
        getMarker();
        logDecoded("'", "'");
        // String.replace matches text literally, not as a regular expression, so a backslash
        // followed by a quote becomes a plain quote.
        part = part.replace("\\'", "'");
        getMarker();
        logDecoded("\\n", "\\n");
        getMarker();
        logDecoded("\n", "\n");
        // An escaped backslash-n pair becomes a real newline character.
        part = part.replace("\\n", "\n");
        getMarker();
        getMarker();
        logDecoded("", "");
        // Escaped backslash-r pairs are removed rather than turned into carriage returns.
        part = part.replace("\\r", "");
        getMarker();
        return part;
    }

    public static void logDecoded(String value, String other) {
    }

    public static String getMarker() {
        return "a3aeri9raftn64xgkykboo08qrgjol0";
    }
}
