/*
 * Decides how a WebView handles navigation, page events and TLS errors for one of two owners
 * picked by mode: 0 treats target as a BrowserActivity, any other value as a WebPageController. In
 * mode 0, a URL that BrowserActivity.isSafeUrl accepts opens in an external browser unless it
 * matches the comma-separated ignore list; a URL it rejects goes to launchIntentUrl. In the other
 * mode, URLs are routed by prefix to an Intent, dropped, or loaded in the page with the progress
 * bar restarted. When a page finishes, mode 0 posts a delayed message, refreshes the navigation
 * buttons and runs the configured scripts, while the other mode shows the page title on the host.
 */
package app.browser;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import config.AppSettings;
import app.webview.WebPageController;
import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;

// Web client shared by the browser activity and the page controller: script injection and custom url handling
public final class PageWebClient extends WebViewClient {

    // 0: BrowserActivity client, 1: WebPageController client
    public final int mode;
    /**
     * Cast by every callback according to mode, so it must be a BrowserActivity when mode is 0 and
     * a WebPageController otherwise, or the cast throws.
     */
    public final Object target;

    public PageWebClient(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    // Decodes a Base64 string, keeps the part after the separator and unescapes it; returns the input if it cannot be decoded
    public static String decodeScript(String payload) {
        try {
            // Malformed Base64 throws IllegalArgumentException, and text without the separator
            // makes index 1 throw ArrayIndexOutOfBoundsException; the catch turns both into a
            // return of the original payload.
            String decoded = new String(Base64.decode(payload, 0))
                    .split("\u01dc\u01dc\u0101")[1].replace("\\'", "'")
                    .replace("\\n", "\n").replace("\\r", "");
            return decoded;
        } catch (Exception e) {
            return payload;
        }
    }

    // No-op.
    public static void ignore(String a, String b) {}

    public static String marker() {
        return "d6ao7zdb6emp8qaa8u5tl189gg9pz1";
    }

    // override url loading
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (mode == 0) {
            String lowerUrl = url.toLowerCase();
            BrowserActivity activity = (BrowserActivity) target;
            if (BrowserActivity.isSafeUrl(activity, lowerUrl)) {
                String ignoreList = AppSettings.externalIgnoreList;
                boolean shouldIgnore = false;
                // With an empty ignore list the method returns false and the WebView loads the URL
                // itself. Entries are not trimmed, so " foo" must match with its leading space. An
                // empty entry, as from "a,,b", matches every URL through contains("").
                if (!ignoreList.equals("")) {
                    String[] entries = AppSettings.externalIgnoreList.split(",");
                    for (String entry : entries) {
                        if (url.toLowerCase().contains(entry.toLowerCase())) {
                            shouldIgnore = true;
                            break;
                        }
                    }
                    if (!shouldIgnore) {
                        BrowserActivity.openInExternalBrowser(activity.instance, url);
                        return true;
                    }
                }
                return false;
            }
            BrowserActivity.launchIntentUrl(activity, url);
            return true;
        }

        // Any mode other than 0 lands here; breaking out of the labelled block skips Intent
        // routing and falls through to loading in the page.
        WebPageController controller = (WebPageController) target;
        // urls that leave this block are loaded in the page
        openInPage:
        {
            Uri uri;
            boolean matchesFirstPrefix;
            try {
                if (url.startsWith(StringDecoder.decode(decodeScript("")))) {
                    break openInPage;
                }
                if (url.startsWith(StringDecoder.decode(decodeScript("")))) {
                    break openInPage;
                }
                if (url.startsWith("ftp")) {
                    break openInPage;
                }
                uri = Uri.parse(url);
                // A URL with no scheme cannot be routed to another app, so it is loaded in the
                // page.
                if (TextUtils.isEmpty(uri.getScheme())) {
                    break openInPage;
                }
                // Computed inside the try so that a failure while building the prefix also falls
                // back to loading in the page.
                matchesFirstPrefix = url.startsWith(StringDecoder.decode(decodeScript("")));
            } catch (Exception e) {
                break openInPage;
            }
            String extraPrefix = StringDecoder.decode(decodeScript(""));
            try {
                // urls with none of the known prefixes are blocked
                if (!matchesFirstPrefix
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))
                        && !url.startsWith("dc:")
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))
                        && !url.startsWith(extraPrefix)
                        && !url.startsWith(StringDecoder.decode(decodeScript("")))) {
                    // A URL with a scheme but none of the listed prefixes is consumed: returning
                    // true keeps it out of the page and out of other apps.
                    return true;
                }
                // Built with the parsed uri; if startActivity throws, for example when no app can
                // handle it, the empty catch sends the URL to the in-page load below.
                Intent intent = new Intent(StringDecoder.decode(decodeScript("")), uri);
                controller.activity.startActivity(intent);
                return true;
            } catch (Exception e) {
                // no handler for the url: load it in the page
            }
        }
        // Resets and shows the bar before returning false so the WebView loads the URL;
        // onPageFinished hides it again.
        controller.progressValue = 0;
        ProgressBar pb = controller.progressBar;
        pb.setProgress(0);
        pb.setVisibility(View.VISIBLE);
        controller.animateProgress(0, 95, 400);
        return false;
    }

    // override url loading (newer API)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Only the controller mode reuses the String overload's routing; mode 0 gets the default
        // behaviour.
        if (mode == 1) {
            return shouldOverrideUrlLoading(view, request.getUrl().toString());
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    // page started
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        if (mode == 1) {
            // The host may be null, in which case the page start is not shown anywhere.
            BrowserActivity activity = ((WebPageController) target).host;
            if (activity != null) {
                activity.showUrl(url);
            }
            return;
        }
        super.onPageStarted(view, url, favicon);
    }

    // page finished
    @Override
    public final void onPageFinished(WebView view, String url) {
        if (mode != 0) {
            WebPageController controller = (WebPageController) target;
            controller.progressBar.setVisibility(View.GONE);
            controller.webView.setVisibility(View.VISIBLE);
            BrowserActivity activity = controller.host;
            if (activity != null) {
                // Shows the page title rather than the URL through the same showUrl call used when
                // the page starts.
                activity.showUrl(view.getTitle());
            }
            super.onPageFinished(view, url);
            return;
        }

        super.onPageFinished(view, url);
        BrowserActivity activity = (BrowserActivity) target;
        // Each finished page posts another message 0 five seconds later; nothing here removes
        // earlier ones.
        activity.mainHandler.sendEmptyMessageDelayed(0, 5000L);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            activity.updateNavButtons();
        }
        // inject custom JS
        if (!"".equals(AppSettings.customScript)) {
            WebView wv = activity.systemWebView;
            String js = AppSettings.customScript;
            wv.evaluateJavascript(js, null);
        }
        if (!AppSettings.skipDefaultScript) {
            WebView wv = activity.systemWebView;
            wv.evaluateJavascript(StringDecoder.decode(decodeScript("")),
                    null);
        }
        WebView wv = activity.systemWebView;
        // The base script, the optional extra part and the closing part are concatenated into one
        // string so they run in a single evaluateJavascript call.
        StringBuilder js = new StringBuilder(StringDecoder.decode(decodeScript("")));
        StringBuilder checkJs = new StringBuilder();
        if (AppSettings.appendExtraScript) {
            checkJs.append(StringDecoder.decode(decodeScript("")));
        }
        checkJs.append(StringDecoder.decode(decodeScript("")));
        wv.evaluateJavascript(js.append(checkJs).toString(), null);
    }

    // received SSL error - the connection is rejected
    @Override
    public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Both branches cancel, so a page with a certificate error is not loaded in either mode.
        if (mode != 0) {
            handler.cancel();
            return;
        }
        handler.cancel();
    }

    // intercept resource requests
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Returning null lets the WebView fetch every resource itself in the controller mode; mode
        // 0 defers to the default.
        if (mode == 1) {
            return null;
        }
        return super.shouldInterceptRequest(view, url);
    }
}
