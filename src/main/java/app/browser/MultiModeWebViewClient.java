package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.ProgressBar;

import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import config.AppSettings;
import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;
import app.prefs.AppUtils;
import app.webview.WebViewConfigurator;

public final class MultiModeWebViewClient extends WebViewClient {
    public final int mode;
    public final Object target;

    public MultiModeWebViewClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    public static String decodeEscapedScript(String encoded) {
        try {
            String decodedString = new String(Base64.decode(encoded, 0));
            String[] splitPayload = decodedString.split("\u00faf\u0111");
            return splitPayload[1].replace("\\'", "'").replace("\\n", "\n").replace("\\r", "");
        } catch (Exception unused) {
            return encoded;
        }
    }

    // Does nothing.
    public static void ignore(String first, String second) {
    }

    public static String marker() {
        return "vdmfaonj5xnv";
    }

    @Override
    public final void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        switch (this.mode) {
            case 0:
                sslErrorHandler.cancel();
                return;
            default:
                sslErrorHandler.cancel();
                return;
        }
    }

    @Override
    public final void onPageFinished(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                super.onPageFinished(webView, url);
                String cacheKey = AppSettings.cacheKey;
                String secondaryScript = "";
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                if ("".equals(cacheKey)) {
                    Bitmap drawingCache = webView.getDrawingCache();
                    if (drawingCache != null) {
                        AppUtils.applyStatusBarColor(browserActivity, drawingCache.getPixel(100, 3));
                    }
                }
                browserActivity.mainHandler.sendEmptyMessageDelayed(0, 5000L);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    browserActivity.updateNavButtons();
                }
                if (!"".equals(AppSettings.customScript)) {
                    browserActivity.x5WebView.evaluateJavascript(AppSettings.customScript, null);
                }
                if (!AppSettings.skipDefaultScript) {
                    browserActivity.x5WebView.evaluateJavascript(StringDecoder.decode(decodeEscapedScript("")), null);
                }
                StringBuilder sb = new StringBuilder(StringDecoder.decode(decodeEscapedScript("")));
                if (AppSettings.appendExtraScript) {
                    secondaryScript = StringDecoder.decode(decodeEscapedScript(""));
                }
                sb.append(secondaryScript).append(StringDecoder.decode(decodeEscapedScript("")));
                browserActivity.x5WebView.evaluateJavascript(sb.toString(), null);
                return;
            }
            default: {
                WebViewConfigurator webViewConfigurator = (WebViewConfigurator) this.target;
                webViewConfigurator.progressBar.setVisibility(View.GONE);
                webViewConfigurator.webView.setVisibility(View.VISIBLE);
                BrowserActivity host = webViewConfigurator.host;
                if (host != null) {
                    host.showUrl(webView.getTitle());
                }
                super.onPageFinished(webView, url);
                return;
            }
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, String url) {
        switch (this.mode) {
            case 0: {
                String lowerCase = url.toLowerCase();
                BrowserActivity browserActivity = (BrowserActivity) this.target;
                boolean isSafe = BrowserActivity.isSafeUrl(browserActivity, lowerCase);
                boolean handled = true;
                if (isSafe) {
                    String keywords = AppSettings.externalIgnoreList;
                    if (!keywords.equals("")) {
                        String[] split = AppSettings.externalIgnoreList.split(",");
                        int length = split.length;
                        int i = 0;
                        while (true) {
                            // No keyword matched: hand the URL to an external browser.
                            if (i >= length) {
                                BrowserActivity.openInExternalBrowser(browserActivity.instance, url);
                                return handled;
                            }
                            if (url.toLowerCase().contains(split[i].toLowerCase())) {
                                break;
                            }
                            i++;
                        }
                    }
                    handled = false;
                } else {
                    BrowserActivity.launchIntentUrl(browserActivity, url);
                }
                return handled;
            }
            default: {
                WebViewConfigurator webViewConfigurator = (WebViewConfigurator) this.target;
                loadInView:
                {
                    Uri uri;
                    boolean startsWith;
                    try {
                        if (url.startsWith(StringDecoder.decode(decodeEscapedScript("")))) {
                            break loadInView;
                        }
                        if (url.startsWith(StringDecoder.decode(decodeEscapedScript("")))) {
                            break loadInView;
                        }
                        if (url.startsWith("ftp")) {
                            break loadInView;
                        }
                        uri = Uri.parse(url);
                        if (TextUtils.isEmpty(uri.getScheme())) {
                            break loadInView;
                        }
                        startsWith = url.startsWith(StringDecoder.decode(decodeEscapedScript("")));
                    } catch (Exception e) {
                        break loadInView;
                    }
                    String extraPrefix = StringDecoder.decode(decodeEscapedScript(""));
                    try {
                        // Unknown schemes are swallowed; known ones are passed to another app.
                        if (!startsWith
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))
                                && !url.startsWith("dc:")
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))
                                && !url.startsWith(extraPrefix)
                                && !url.startsWith(StringDecoder.decode(decodeEscapedScript("")))) {
                            return true;
                        }
                        Intent intent = new Intent(StringDecoder.decode(decodeEscapedScript("")), uri);
                        webViewConfigurator.activity.startActivity(intent);
                        return true;
                    } catch (Exception e) {
                        // Falls back to loading the URL in the view.
                    }
                }
                webViewConfigurator.currentProgress = 0;
                ProgressBar progressBar = webViewConfigurator.progressBar;
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                webViewConfigurator.animateProgress(0, 95, 400);
                return false;
            }
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
        switch (this.mode) {
            case 1:
                return shouldOverrideUrlLoading(webView, request.getUrl().toString());
            default:
                return super.shouldOverrideUrlLoading(webView, request);
        }
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        switch (this.mode) {
            case 1: {
                BrowserActivity browserActivity = ((WebViewConfigurator) this.target).host;
                if (browserActivity != null) {
                    browserActivity.showUrl(url);
                }
                return;
            }
            default:
                super.onPageStarted(webView, url, favicon);
                return;
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        switch (this.mode) {
            case 1:
                return null;
            default:
                return super.shouldInterceptRequest(webView, url);
        }
    }
}
