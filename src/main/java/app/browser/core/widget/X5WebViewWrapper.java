package app.browser.core.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebView;

/** The X5 web view the browser page shows. */
public class X5WebViewWrapper extends WebView {

    public Activity page;

    public X5WebViewWrapper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the page this view belongs to; page stays null until this is called.
     */
    public void setWebViewPage(Activity activity) {
        page = activity;
    }
}
