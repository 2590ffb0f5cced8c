package app.prefs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.utils.TbsLog;

import app.shell.main.BrowserActivity;
import app.shell.main.R;
import app.shell.main.StringDecoder;
import app.shell.main.camera.activity.CameraActivity;
import app.main.widget.SystemWebContainer;
import app.browser.core.widget.X5WebViewWrapper;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.lang.ref.WeakReference;

import app.browser.DownloadHandler;
import app.browser.MultiModeWebViewClient;
import app.browser.PageWebClient;
import app.browser.PermissionCallback;
import app.browser.PopupAnimator;
import app.browser.PtrRefreshHandler;
import app.webview.WebPageController;
import app.webview.WebViewConfigurator;
import config.AppSettings;
import app.callback.CallbackListener;

public final class PageMessageHandler extends Handler {
    /** the mode to indicate which kind of message to handle
     * mode = 0: for {@link CameraActivity}
     * mode = 1: for dialog button clicks
     * mode = 2: for {@link BrowserActivity}
     */
    public final int mode;
    public Object target;

    public PageMessageHandler() {
        super();
        mode = 1;
        getSalt();
    }

    public PageMessageHandler(CameraActivity activity) {
        super();
        mode = 0;
        target = new WeakReference<>(activity);
        getSalt();
    }

    public PageMessageHandler(BrowserActivity activity) {
        super();
        mode = 2;
        target = activity;
        getSalt();
    }

    public static String getSalt() {
        return "jzo9jq9f5iqsz8vcut4ebx8blvxo2x24rb";
    }

    public static String decodeText(String source) {
        String saltText;
        try {
            String decrypted = new String(Base64.decode(source, Base64.DEFAULT));
            getSalt();
            saltText = decrypted.split("de\u0105")[1];
        } catch (@SuppressWarnings("all") Exception e) {
            // not an encoded text, return the original text
            getSalt();
            return source;
        }
        getSalt();
        getSalt();
        trace("'", "'");
        saltText = saltText.replace("\\'", "'");
        getSalt();
        getSalt();
        trace("\n", "\n");
        saltText = saltText.replace("\\n", "\n");
        getSalt();
        trace("\\r", "\\r");
        getSalt();
        trace("", "");
        saltText = saltText.replace("\\r", "");
        getSalt();
        return saltText;
    }

    public static void trace(String key, String info) {

    }

    @Override
    public final void handleMessage(Message msg) {
        switch (mode) {
            case 1: {
                switch (msg.what) {
                    // forward the dialog button click to its listener
                    case DialogInterface.BUTTON_NEGATIVE:
                    case DialogInterface.BUTTON_POSITIVE:
                    case DialogInterface.BUTTON_NEUTRAL:
                        ((DialogInterface.OnClickListener) msg.obj).onClick((DialogInterface) ((WeakReference) target).get(), msg.what);
                        break;

                    case 1:
                        ((DialogInterface) msg.obj).dismiss();
                        break;
                }
                getSalt();
                return;
            }

            // for message handling in 'CameraActivity'
            case 0: {
                CameraActivity parent = (CameraActivity) ((WeakReference) target).get();
                if (parent != null && msg != null) {
                    int what = msg.what;
                    getSalt();
                    String failureText = StringDecoder.decode(decodeText(""));
                    switch (what) {
                        case 101: {
                            if (TextUtils.isEmpty((String) msg.obj)) {
                                Toast.makeText(parent, failureText, Toast.LENGTH_SHORT).show();
                            } else {
                                // hand the text read to the caller
                                parent.setResult(Activity.RESULT_OK, new Intent().putExtra(Intent.EXTRA_TEXT, (String) msg.obj));
                            }
                            parent.finish();
                            Dialog dialog = parent.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        }
                        case 102: {
                            Toast.makeText(parent, failureText, Toast.LENGTH_SHORT).show();
                            parent.finish();
                            Dialog dialog = parent.dialog;
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            break;
                        }
                    }
                }
                getSalt();
                return;
            }

            default: {
                int what = msg.what;
                if (what != 0) {
                    if (what == 1) {
                        final boolean useX5 = AppSettings.useX5Kernel;
                        getSalt();
                        final String geoDirName = StringDecoder.decode(decodeText(""));
                        getSalt();
                        final String dbDirName = StringDecoder.decode(decodeText(""));
                        final BrowserActivity activity = (BrowserActivity) target;
                        if (useX5) {
                            (activity.x5WebView = (X5WebViewWrapper) (activity.currentView = (ViewGroup) activity.findViewById(AppSettings.useNewLayout ?
                                    R.id.x5_web_ptr : R.id.x5_web))).setDrawingCacheEnabled(true);

                            /* let the web view fill its parent */
                            ViewGroup.LayoutParams webViewLayoutParam = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            activity.currentView.setLayoutParams(webViewLayoutParam);

                            if (!AppSettings.disableLongPress) {
                                activity.currentView.setOnLongClickListener(new PermissionCallback(0));
                                final Handler handler = new Handler();
                                handler.postDelayed(new PopupAnimator(activity, handler, 0), 2000);
                            }
                            activity.initProgressBar();

                            activity.x5WebView.setWebViewPage(activity);
                            activity.x5WebView.setDownloadListener(new CallbackListener(16, activity));
                            new WebViewConfigurator(activity, activity.x5WebView, activity.progressBar, activity.instance);
                            final X5WebViewWrapper webView = activity.x5WebView;
                            webView.setOnLongClickListener(new WebLongClickListener(activity, webView));
                            WebSettings settings = activity.x5WebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setLoadWithOverviewMode(true);
                            settings.setAppCacheEnabled(true);
                            settings.setDatabaseEnabled(true);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            settings.setAppCacheMaxSize(Long.MAX_VALUE);
                            getSalt();
                            trace("w7xkxIlkZcSFWm1MRWtjZWNZY1NEWVhCd1kyRmphR1hIbkdIRWc4Tzh3N3JFa1E9PWRlxIVhw7zEiw==",
                                    "w7xkxIlkZcSFWm1MRWtjZWNZY1NEWVhCd1kyRmphR1hIbkdIRWc4Tzh3N3JFa1E9PWRlxIVhw7zEiw==");
                            final String cachePath = StringDecoder.decode(decodeText(""));
                            settings.setAppCachePath(activity.getDir(cachePath, Context.MODE_PRIVATE).getPath());
                            settings.setDatabasePath(activity.getDir(dbDirName, Context.MODE_PRIVATE).getPath());
                            settings.setGeolocationDatabasePath(activity.getDir(geoDirName, Context.MODE_PRIVATE).getPath());
                            settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
                            activity.x5WebView.setWebViewClient(new MultiModeWebViewClient(0, activity));
                            if (!AppSettings.autoLoadHome) {
                                activity.loadHomeUrl();
                            }
                            final long start = System.currentTimeMillis();
                            getSalt();
                            final String header = StringDecoder.decode(decodeText(""));
                            final String message = new StringBuilder(header).append(System.currentTimeMillis() - start).toString();
                            getSalt();
                            trace("YWHEjWRlxIV4NVJqeEpYSG5HSEVnM1JwYldVdFkyOXpkTWVjWWNTRDdwK0l4YXZFZ1E9PWRlxIXDuWbEjw==",
                                    "YWHEjWRlxIV4NVJqeEpYSG5HSEVnM1JwYldVdFkyOXpkTWVjWWNTRDdwK0l4YXZFZ1E9PWRlxIXDuWbEjw==");
                            TbsLog.d(StringDecoder.decode(decodeText("")),
                                    message);
                            CookieSyncManager.createInstance(activity);
                            activity.enableX5Extension();
                            CookieSyncManager.getInstance().sync();
                        } else {
                            (activity.systemWebView = (SystemWebContainer) (activity.currentView = (ViewGroup) activity.findViewById(AppSettings.useNewLayout ?
                                    R.id.system_web_ptr : R.id.system_web))).setDrawingCacheEnabled(true);

                            /* let the web view fill its parent */
                            ViewGroup.LayoutParams webViewLayoutParam = new RelativeLayout.LayoutParams(
                                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                            activity.systemWebView.setLayoutParams(webViewLayoutParam);

                            if (!AppSettings.disableLongPress) {
                                activity.systemWebView.setOnLongClickListener(new PermissionCallback(1));
                                final Handler handler = new Handler();
                                handler.postDelayed(new PopupAnimator(activity, handler, 1), 2000);
                            }
                            activity.initProgressBar();

                            activity.systemWebView.setWebViewPage(activity);
                            activity.systemWebView.setDownloadListener(new DownloadHandler(activity));
                            new WebPageController(activity, activity.systemWebView, activity.progressBar, activity.instance);
                            final SystemWebContainer webView = activity.systemWebView;
                            webView.setOnLongClickListener(new ActivityHolder(activity, webView));
                            activity.systemWebView.setWebViewClient(new PageWebClient(0, activity));
                            android.webkit.WebSettings settings = activity.systemWebView.getSettings();
                            settings.setAllowFileAccess(true);
                            settings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
                            settings.setSupportZoom(false);
                            settings.setBuiltInZoomControls(false);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setSupportMultipleWindows(false);
                            settings.setDomStorageEnabled(true);
                            settings.setJavaScriptEnabled(true);
                            settings.setGeolocationEnabled(true);
                            settings.setSavePassword(false);
                            settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                            settings.setDisplayZoomControls(false);
                            settings.setUseWideViewPort(true);
                            settings.setLoadWithOverviewMode(true);
                            settings.setDatabasePath(activity.getDir(dbDirName, Context.MODE_PRIVATE).getPath());
                            settings.setGeolocationDatabasePath(activity.getDir(geoDirName, Context.MODE_PRIVATE).getPath());
                            settings.setPluginState(android.webkit.WebSettings.PluginState.ON_DEMAND);
                            if (!AppSettings.autoLoadHome) {
                                activity.loadHomeUrl();
                            }
                            System.currentTimeMillis();
                            CookieSyncManager.createInstance(activity);
                            activity.enableX5Extension();
                            CookieSyncManager.getInstance().sync();
                        }

                        /* show the pull-to-refresh layout that belongs to the current web view */
                        if (activity.currentView instanceof X5WebViewWrapper) {
                            final PtrClassicFrameLayout myLayout = (PtrClassicFrameLayout) activity.findViewById(R.id.ptr_x5_web);
                            activity.findViewById(R.id.x5_web)
                                    .setVisibility(AppSettings.useNewLayout ? View.GONE : View.VISIBLE);
                            myLayout.setVisibility(AppSettings.useNewLayout ?
                                    View.VISIBLE : View.GONE);
                            myLayout.setLastUpdateTimeRelateObject(this);
                            myLayout.setPtrHandler(new PtrRefreshHandler(this, myLayout, 0));
                        } else {
                            final PtrClassicFrameLayout myLayout = (PtrClassicFrameLayout) activity.findViewById(R.id.ptr_system_web);
                            activity.findViewById(R.id.system_web)
                                    .setVisibility(AppSettings.useNewLayout ? View.GONE : View.VISIBLE);
                            myLayout.setVisibility(!AppSettings.useNewLayout ?
                                    View.GONE : View.VISIBLE);
                            myLayout.setLastUpdateTimeRelateObject(this);
                            myLayout.setPtrHandler(new PtrRefreshHandler(this, myLayout, 1));
                        }
                    }
                    super.handleMessage(msg);
                }
                getSalt();
                return;
            }
        }
    }
}
