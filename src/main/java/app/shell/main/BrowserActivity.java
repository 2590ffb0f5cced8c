package app.shell.main;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import app.browser.ActionDialogListener;
import app.browser.ExitDialogListener;
import app.browser.SearchFocusListener;
import app.browser.SearchKeyListener;
import app.browser.SearchTextWatcher;
import app.browser.core.widget.X5WebViewWrapper;
import app.dialog.DialogHelper;
import app.main.widget.SystemWebContainer;
import app.prefs.AppUtils;
import app.prefs.CodeDialogListener;
import app.prefs.PageMessageHandler;
import app.webview.permission.WebTask;

import config.AppSettings;

import dialogs.UrlInterceptor;

/**
 * The launcher activity: the URL bar, the web view the handler builds, the download panel and
 * the page's file choosers.
 */
public final class BrowserActivity extends Activity implements View.OnClickListener, DialogInterface.OnCancelListener {

    // The storage permissions that saving and downloading need.
    public static String[] storagePermissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Set to this in onCreate.
     */
    public BrowserActivity instance;
    public PageMessageHandler mainHandler;
    public EditText urlInput;
    public ViewGroup currentView;
    public X5WebViewWrapper x5WebView;
    public SystemWebContainer systemWebView;
    public ProgressBar progressBar;
    public View actionPanel;
    public Button leftButton;
    public Button centerButton;
    public Button rightButton;
    public PopupWindow menuPopup;
    /**
     * Up to three page callbacks can wait at once; deliverFile answers and clears all of them.
     */
    public com.tencent.smtt.sdk.ValueCallback<Uri[]> fileCallback;
    public com.tencent.smtt.sdk.ValueCallback<Uri> uploadCallback;
    public android.webkit.ValueCallback<Uri[]> legacyFileCallback;
    /**
     * For request code 11 the result is read from this uri, not from the returned intent.
     */
    public Uri pendingUri;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browser);
        instance = this;
        urlInput = findViewById(R.id.url_input);
        urlInput.setOnKeyListener(new SearchKeyListener(this));
        urlInput.setOnFocusChangeListener(new SearchFocusListener(this, 0));
        urlInput.addTextChangedListener(new SearchTextWatcher(this, 0));
        actionPanel = findViewById(R.id.action_panel);
        leftButton = findViewById(R.id.left_button);
        centerButton = findViewById(R.id.center_button);
        rightButton = findViewById(R.id.right_button);
        View menu = getLayoutInflater().inflate(R.layout.menu_popup, null);
        menu.findViewById(R.id.nav_back).setOnClickListener(this);
        menu.findViewById(R.id.nav_forward).setOnClickListener(this);
        menuPopup = new PopupWindow(menu, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        findViewById(R.id.menu_more).setOnClickListener(this);
        // The handler is created only after the views and popup are set up, so a message it
        // handles finds them in place.
        mainHandler = new PageMessageHandler(this);
        mainHandler.sendEmptyMessage(1);
        // Registered is what CodeDialogListener stores on success: this device's id.
        String registered = getPreferences(MODE_PRIVATE).getString(StringDecoder.decode(CodeDialogListener.decodeText("")), null);
        // A missing entry reads as null, which never equals the device id, so a device with
        // nothing stored is always asked.
        if (!AppUtils.getDeviceId(this).equals(registered)) {
            AppUtils.showInputDialog(this, getString(R.string.app_name), getPackageName());
        }
    }

    public void loadUrl(String url) {
        // Any currentView other than the X5 view means the system web view.
        if (currentView == x5WebView) {
            x5WebView.loadUrl(url);
        } else {
            systemWebView.loadUrl(url);
        }
    }

    public void loadHomeUrl() {
        // Loads AppSettings.homeUrl into whichever web view is current.
        loadUrl(AppSettings.homeUrl);
    }

    public void showUrl(String text) {
        urlInput.setText(text);
    }

    public void initProgressBar() {
        progressBar = findViewById(R.id.progress);
        // The bar is looked up again on each call and made visible.
        progressBar.setVisibility(View.VISIBLE);
    }

    // Back and forward in the menu follow the page's history.
    public void updateNavButtons() {
        // History is read from the current view each time, so the buttons are only right after a
        // fresh call.
        boolean x5 = currentView == x5WebView;
        menuPopup.getContentView().findViewById(R.id.nav_back).setEnabled(x5 ? x5WebView.canGoBack() : systemWebView.canGoBack());
        menuPopup.getContentView().findViewById(R.id.nav_forward).setEnabled(x5 ? x5WebView.canGoForward() : systemWebView.canGoForward());
    }

    // The X5 kernel draws video and its extension's views with hardware acceleration.
    public void enableX5Extension() {
        // Set on the window; once on, window-level hardware acceleration cannot be turned off
        // again.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
    }

    public void setFullscreen(boolean fullscreen) {
        if (fullscreen) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    // The choices for a page's file input; cancelling hands the page nothing.
    public void showOptionsDialog() {
        // Back or an outside touch reaches onCancel, which also hands the page null.
        new AlertDialog.Builder(this)
                .setItems(R.array.upload_options, new ActionDialogListener(this, 2))
                .setNegativeButton(getString(R.string.cancel), new ExitDialogListener(3))
                .setOnCancelListener(this)
                .show();
    }

    public void cancelFileChooser() {
        // Null tells each waiting page callback that the choice was dropped.
        deliverFile(null);
    }

    // Hands the picked file to whichever page callback waits, once.
    private void deliverFile(Uri uri) {
        // A single uri becomes a one-element array for the array callbacks; null stays null.
        Uri[] uris = uri == null ? null : new Uri[]{uri};
        if (fileCallback != null) {
            fileCallback.onReceiveValue(uris);
        }
        if (legacyFileCallback != null) {
            legacyFileCallback.onReceiveValue(uris);
        }
        if (uploadCallback != null) {
            uploadCallback.onReceiveValue(uri);
        }
        // All three are cleared after one delivery, so a second result finds none to call.
        fileCallback = null;
        legacyFileCallback = null;
        uploadCallback = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result that is not OK, a cancel included, hands null.
        if (resultCode != RESULT_OK) {
            deliverFile(null);
        } else {
            // Code 11 reads pendingUri; other codes read the intent's data, or null when there is
            // no intent.
            deliverFile(requestCode == 11 ? pendingUri : data == null ? null : data.getData());
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        cancelFileChooser();
    }

    // Asks for storage when it is not granted yet.
    public boolean checkStoragePermission() {
        // True only when all the storage permissions are held.
        if (AppUtils.checkPermissions(this, storagePermissions)) {
            return true;
        }
        // Returns false at once; the grant, if any, arrives later through the permission result.
        DialogHelper.request(this, storagePermissions);
        return false;
    }

    // Hands the URL to the app that opens it; false when there is none.
    public boolean handleUrlRequest(Activity activity, String url) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }

    public static boolean isSafeUrl(BrowserActivity activity, String url) {
        return url.startsWith("http://") || url.startsWith("https://");
    }

    public static void openInExternalBrowser(Activity activity, String url) {
        // Casts, so activity must be a BrowserActivity.
        launchIntentUrl((BrowserActivity) activity, url);
    }

    public static void launchIntentUrl(BrowserActivity activity, String url) {
        // Runs WebTask kind 5 with the URL, on the calling thread.
        new WebTask(new UrlInterceptor(activity), 5, url).run();
    }

    @Override
    public void onClick(View view) {
        // Every click other than the menu button counts as back or forward, and anything that is
        // not nav_back goes forward.
        int id = view.getId();
        if (id == R.id.menu_more) {
            menuPopup.showAsDropDown(view);
        } else if (currentView == x5WebView) {
            if (id == R.id.nav_back) {
                x5WebView.goBack();
            } else {
                x5WebView.goForward();
            }
        } else if (id == R.id.nav_back) {
            systemWebView.goBack();
        } else {
            systemWebView.goForward();
        }
    }
}
