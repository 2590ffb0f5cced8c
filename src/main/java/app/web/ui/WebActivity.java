package app.web.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.browser.FileChooserClient;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebView;

/** A page in an X5 web view whose file inputs let the user pick a file. */
public final class WebActivity extends Activity {

    public ValueCallback<Uri[]> uploadCallback;
    public ValueCallback<Uri> singleUploadCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        // Through FileChooserClient, the page's file inputs reach this activity.
        webView.setWebChromeClient(new FileChooserClient(this));
        setContentView(webView);
        // Without intent data the view stays empty.
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getDataString());
        }
    }

    public static void openFileChooser(WebActivity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        // Uses request code 1, but onActivityResult never checks the code, so any result answers a
        // waiting callback.
        activity.startActivityForResult(Intent.createChooser(intent, null), 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (uploadCallback != null) {
            // A cancel, a missing intent or a result with no data all hand null, which the page
            // reads as no file.
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            uploadCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            // Cleared after one answer so a later result cannot call it again.
            uploadCallback = null;
        }
        // If both callbacks wait, both are answered.
        if (singleUploadCallback != null) {
            singleUploadCallback.onReceiveValue(resultCode == RESULT_OK && data != null ? data.getData() : null);
            singleUploadCallback = null;
        }
    }
}
