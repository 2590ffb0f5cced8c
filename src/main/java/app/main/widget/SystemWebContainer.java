package app.main.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/** The system web view the browser page shows when the X5 kernel is not used. */
public class SystemWebContainer extends WebView {

    public Activity page;

    public SystemWebContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Keeps the page this view belongs to; page stays null until this is called.
     */
    public void setWebViewPage(Activity activity) {
        page = activity;
    }
}
