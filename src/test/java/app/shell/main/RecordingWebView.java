package app.shell.main;

import android.webkit.ValueCallback;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

/** Keeps every script a web view is asked to run, where Robolectric keeps the last one. */
@Implements(WebView.class)
public class RecordingWebView extends ShadowWebView {

    /**
     * Static and shared by every web view and test; tests clear it before use.
     */
    public static final List<String> scripts = new ArrayList<>();

    @Implementation
    @Override
    protected void evaluateJavascript(String script, ValueCallback<String> callback) {
        scripts.add(script);
        // Calling super keeps Robolectric's own record of the last script.
        super.evaluateJavascript(script, callback);
    }
}
