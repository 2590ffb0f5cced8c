package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import app.shell.main.BrowserActivity;
import app.shell.main.MainApplication;
import app.shell.main.R;
import config.AppSettings;
import events.StatManager;
import app.webview.permission.WebTask;
import app.prefs.StatEvent;
import app.browser.MessageDialog;

/**
 * 浏览器 WebChromeClient — 处理 JS 对话框、全屏视频、进度条、权限请求等。
 */
public final class BrowserChromeClient extends WebChromeClient {

    public final WebPageController controller;

    public static void ignore(String str, String str2) {}

    public static String tag() {
        return "s1ox4chw9zzucpl7dgfbcvg";
    }

    public static String decodeText(String str) {
        String body;
        try {
            String decoded = new String(Base64.decode(str, 0));
            tag();
            body = decoded.split("\u01da\u01d8\u0109")[1];
        } catch (Exception unused) {
            tag();
            return str;
        }
        tag();
        ignore("\\'", "\\'");
        tag();
        ignore("'", "'");
        String replace = body.replace("\\'", "'");
        tag();
        tag();
        String replace2 = replace.replace("\\n", "\n");
        tag();
        ignore("\\r", "\\r");
        tag();
        String replace3 = replace2.replace("\\r", "");
        tag();
        return replace3;
    }

    public BrowserChromeClient(WebPageController controller) {
        this.controller = controller;
        tag();
    }

    /**
     * 设置视频加载进度视图。
     */
    @Override
    public View getVideoLoadingProgressView() {
        if (controller.customView == null) {
            controller.customView = LayoutInflater.from(controller.activity)
                    .inflate(R.layout.video_loading, null);
        }
        View view = controller.customView;
        tag();
        return view;
    }

    /**
     * 拦截结束网页全屏
     */
    @Override
    public void onHideCustomView() {
        if (!AppSettings.customViewBlocked) {
            if (controller.overlayView == null) {
                tag();
                return;
            }

            String orientation = AppSettings.orientationMode;
            tag();
            int requestedOrientation = !orientation
                    .equals(decodeText("w7zHmMSJx5rHmMSJZmFsc2XHmseYxIlkZcSL")) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
            Activity activity = controller.activity;
            activity.setRequestedOrientation(requestedOrientation);

            controller.overlayView.setVisibility(View.GONE);
            ((ViewGroup) activity.getWindow().getDecorView()).removeView(controller.overlayView);
            controller.overlayView = null;
            controller.customViewCallback.onCustomViewHidden();
            controller.webView.setVisibility(View.VISIBLE);
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).setFullscreen(AppSettings.fullscreenOnExit);
            }
        }
        tag();
    }

    /**
     * 覆盖 JS alert — 显示消息对话框。
     */
    @Override
    public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
        try {
            Activity activity = controller.activity;
            Context ctx = controller.activity;

            MessageDialog messageDialog = new MessageDialog(activity);
            messageDialog.messageText = ctx.getString(R.string.alert_title);
            messageDialog.htmlText = message;

            messageDialog.rightText = ctx.getString(R.string.ok);
            messageDialog.rightListener = new JsDialogListener(result, 1);
            messageDialog.leftText  = ctx.getString(R.string.cancel);
            messageDialog.leftListener = new JsDialogListener(result, 0);
            messageDialog.show();
        } catch (Exception e) {
            // The page's script waits for an answer: it is cancelled.
            result.cancel();
        }
        return true;
    }

    /**
     * 覆盖 JS confirm — 显示确认对话框。
     */
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        MessageDialog dialog = new MessageDialog(controller.activity);
        Context ctx = controller.activity;
        dialog.messageText = ctx.getString(R.string.confirm_title);
        dialog.htmlText = message;

        dialog.rightText = ctx.getString(R.string.ok);
        dialog.rightListener = new JsDialogListener(result, 3);
        dialog.leftText  = ctx.getString(R.string.cancel);
        dialog.leftListener = new JsDialogListener(result, 2);
        dialog.show();
        return true;
    }


    /**
     * 覆盖权限请求。
     */
    @Override
    public void onPermissionRequest(PermissionRequest request) {
        controller.activity.runOnUiThread(new WebTask(this, 6, request));
        tag();
    }

    /**
     * 显示网页加载进度，当加载完成，隐藏进度条。
     */
    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (controller.progressValue >= 95 && newProgress >= 40) {
            controller.animateProgress(controller.progressValue, 100, 100);
        }

        if (newProgress >= 40 && controller.progressBar.getVisibility() == View.VISIBLE) {
            controller.progressBar.setVisibility(View.GONE);
        }

        if (newProgress >= 60 && controller.webView.getVisibility() != View.VISIBLE) {
            controller.webView.setVisibility(View.VISIBLE);
        }

        super.onProgressChanged(view, newProgress);
        tag();
    }

    /**
     * 展示web网页title .
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if(controller.host != null)
            controller.host.showUrl(title);
        tag();
    }

    /**
     * 检测浏览器加载视频
     */
    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        StatManager.getInstance().post(new StatEvent(332341));

        String orientation = AppSettings.orientationMode;
        tag();
        ignore("ZsQ8nQkRgtmMiGu6hyVui4hUkAUKo9aFogAM", "ZsQ8nQkRgtmMiGu6hyVui4hUkAUKo9aFogAM");
        MainApplication.enabled = decodeText("ZsQ8nQkRgtmMiGu6hyVui4hUkAUKo9aFogAM").equals(orientation);
        MainApplication.debug = true;

        Activity activity = controller.activity;
        if (activity instanceof BrowserActivity) {
            ((BrowserActivity) activity).setFullscreen(true);
        }

        if (AppSettings.customViewBlocked) {
            callback.onCustomViewHidden();
            if (activity instanceof BrowserActivity) {
                ((BrowserActivity) activity).setFullscreen(AppSettings.fullscreenOnExit);
            }
        } else {
            controller.webView.setVisibility(View.GONE);
            if (controller.overlayView != null) {
                callback.onCustomViewHidden();
                super.onShowCustomView(view, callback);
                tag();
                return;
            }
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            controller.overlayView = view;
            ((ViewGroup) activity.getWindow().getDecorView()).addView(controller.overlayView, params);
            controller.customViewCallback = callback;
        }

        if(AppSettings.showPopup) {
            PopupWindow menu = ((BrowserActivity) activity).menuPopup;
            menu.showAsDropDown(((BrowserActivity) activity).findViewById(R.id.menu_more));
            new PopupDismissTimer(menu).start();
        }

        super.onShowCustomView(view, callback);
        tag();
    }
    //添加上传图片功能
    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback filePathCallback, FileChooserParams fileChooserParams){
        ((BrowserActivity)(controller.activity)).legacyFileCallback= filePathCallback;
        ((BrowserActivity)(controller.activity)).showOptionsDialog();
        return true;
    }

}
