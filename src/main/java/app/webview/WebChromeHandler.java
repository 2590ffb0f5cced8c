/*
 * Handles the WebView's browser-chrome callbacks and applies them to the shared
 * WebViewConfigurator: page progress and title, script alert and confirm dialogs, geolocation and
 * other permission prompts, full-screen video, and file choosers. Dialogs are built as
 * MessageDialog instances whose buttons pass the callback or JsResult to click listeners.
 * onShowCustomView stores the player view and its callback on the host, and onHideCustomView later
 * removes that view and notifies the callback. File selection is handed to the BrowserActivity,
 * which keeps the callback until it has a result.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.tencent.smtt.export.external.interfaces.GeolocationPermissionsCallback;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import app.shell.main.BrowserActivity;
import app.shell.main.MainApplication;
import app.shell.main.R;
import app.shell.main.StringDecoder;
import app.browser.ExitDialogListener;
import app.browser.MessageDialog;
import events.StatManager;
import config.AppSettings;
import app.prefs.StatEvent;
import app.webview.permission.WebTask;

import java.net.URL;

public final class WebChromeHandler extends WebChromeClient {
	public final WebViewConfigurator host;

	public WebChromeHandler(final WebViewConfigurator host) {
		super();
		this.host = host;
		tag();
	}
	public static String tag() {
		return "o9f8xvaywjlzpf5kvy3ym6g3";
	}
	public static void ignore(String a, String b) {}
	// Decodes a Base64 payload, keeps the part after the delimiter and unescapes quotes and line breaks.
	public static String decode(String encoded) {
			try {
			// The text after the delimiter is returned with escaped quotes and newlines restored
			// and escaped carriage returns dropped; a payload with no delimiter, or that is not
			// valid Base64, is returned as passed in.
			String[] parts = new String( Base64.decode(encoded, Base64.DEFAULT)).split( "\u00f9f\u0109" );
			String part =  parts[ 1 ];
			part = part.replace( "\\'", "'" );
			part = part.replace( "\\n", "\n" );
			part = part.replace( "\\r", "" );
			return part;
			} catch ( Exception e ) {
			return encoded;
			}
	}
	@Override
	public final View getVideoLoadingProgressView() {
		final WebViewConfigurator host = this.host;
		// The loading view is inflated once and cached on the host, so later calls return the same
		// instance.
		if (host.fullscreenView == null)
			host.fullscreenView = LayoutInflater.from(host.activity).inflate( R.layout.video_loading , null);
		final View result = host.fullscreenView;
		tag();
		return result;
	}
	@Override
	public final void onGeolocationPermissionsShowPrompt(final String origin, final GeolocationPermissionsCallback callback) {
		final WebViewConfigurator host = this.host;
		tag();
		ignore( "x5ZlxIvDuWbEiVpXSEVnY2VjWWNTRDU3MlI1NnVaSU1lY1ljU0RaY084eElNPcO5ZsSJx5ZhxIs=",
				"x5ZlxIvDuWbEiVpXSEVnY2VjWWNTRDU3MlI1NnVaSU1lY1ljU0RaY084eElNPcO5ZsSJx5ZhxIs=" );
		final String message = StringDecoder.decode( decode( "" ) );
		try {
			final MessageDialog dialog = new MessageDialog(host.activity);
			dialog.messageText = host.activity.getString( R.string.alert_title );
			final StringBuilder builder = new StringBuilder( message );
			// The prompt names the host part of the page's current URL between a decoded prefix
			// and suffix.
			final String uri = new URL(host.webView.getUrl()).getHost();
			tag();
			dialog.htmlText = builder.append( uri ).append( StringDecoder.decode( decode(
				"" ) ) ).toString();
			tag();
			ignore( "x5THlsSPw7lmxIl3N2xqeElYSG5HSEVnK1dRak9hRWo4ZWNZY1NEWWNPNnhJYz3DuWbEiceWx5rEjw==",
					"x5THlsSPw7lmxIl3N2xqeElYSG5HSEVnK1dRak9hRWo4ZWNZY1NEWWNPNnhJYz3DuWbEiceWx5rEjw==" );
			dialog.rightText = StringDecoder.decode( decode( "" ) );
			// The right button gets the geolocation callback and origin, so the answer reaches the
			// WebView only through it.
			dialog.rightListener = new WebDialogClickListener( callback, origin, 0 );
			tag();
			dialog.leftText = StringDecoder.decode( decode( "" ) );
			dialog.leftListener = new ExitDialogListener(4);
			// If the URL does not parse or the dialog cannot be built, the exception is swallowed:
			// no dialog appears and this method does not answer the callback.
			dialog.show();
		} catch (Exception e) {
		}
		tag();
		return;
	}
	@Override
	public final void onHideCustomView() {
		// When custom views are blocked, onShowCustomView never stores one, so there is nothing to
		// remove.
		if (AppSettings.customViewBlocked) {
			tag();
			return;
		}
		final WebViewConfigurator host = this.host;
		if (host.customView == null) {
			tag();
			return;
		}
		final String orientation = AppSettings.orientationMode;
		tag();
		// The orientation restored on exit is landscape when the configured mode matches the
		// decoded value and portrait otherwise.
		int requestedOrientation = orientation.equals(decode( "" ) ) ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		final Activity activity = host.activity;
		activity.setRequestedOrientation(requestedOrientation);
		host.customView.setVisibility(View.GONE);
		((ViewGroup) activity.getWindow().getDecorView()).removeView(host.customView);
		// The field is cleared before the callback is notified, which lets the next
		// onShowCustomView accept a new view.
		host.customView = null;
		host.customViewCallback.onCustomViewHidden();
		host.webView.setVisibility(View.VISIBLE);
		if (activity instanceof BrowserActivity) {
			((BrowserActivity) activity).setFullscreen(AppSettings.fullscreenOnExit);
		}
		tag();
	}
	@Override
	public final boolean onJsAlert(final WebView webview, final String url, final String message, final JsResult jsResult) {
		// Returning true tells the WebView this handler owns the dialog, and the page waits until
		// a listener confirms or cancels the JsResult.
		try {
			final WebViewConfigurator host = WebChromeHandler.this.host;
			final Activity activity = host.activity;
			final Context context = host.activity;
			final MessageDialog dialog = new MessageDialog( activity );
			dialog.messageText = context.getString( R.string.alert_title );
			dialog.htmlText = message;
			dialog.rightText = context.getString( R.string.ok );
			dialog.rightListener = new JsResultClickListener( jsResult, 1 );
			dialog.leftText = context.getString( R.string.cancel );
			dialog.leftListener = new JsResultClickListener( jsResult, 0 );
			dialog.show();
			return true;
		} catch (Exception ignore) {
			// If the dialog fails, the result is cancelled so the page does not stay blocked.
			jsResult.cancel();
		}
		return true;
	}
	@Override
	public final boolean onJsConfirm(final WebView webview, final String url, final String message, final JsResult jsResult) {
		final WebViewConfigurator host = WebChromeHandler.this.host;
		final MessageDialog dialog = new MessageDialog( host.activity );
		final Activity activity = host.activity;
		dialog.messageText = activity.getString( R.string.confirm_title );
		dialog.htmlText = message;
		dialog.rightText = activity.getString( R.string.ok );
		dialog.rightListener = new JsResultClickListener( jsResult, 3 );
		dialog.leftText = activity.getString( R.string.cancel );
		dialog.leftListener = new  JsResultClickListener( jsResult, 2 );
		dialog.show();
		return true;
	}
	@Override
	public final void onPermissionRequest(final PermissionRequest permissionRequest) {
		// The request is handed to a WebTask with code 7 on the UI thread.
		host.activity.runOnUiThread(new WebTask(this, 7, permissionRequest));
		tag();
	}
	@Override
	public final void onProgressChanged(final WebView webview, final int newProgress) {
		final WebViewConfigurator host = WebChromeHandler.this.host;
		final int currentProgress = host.currentProgress;
		// For example, with currentProgress 97 and newProgress 50, the bar animates to 100 and is
		// hidden, but the WebView is not made visible until progress reaches 60.
		if (currentProgress >= 95 && newProgress >= 40) {
			host.animateProgress(currentProgress, 100, 100);
		}
		if (newProgress >= 40 && host.progressBar.getVisibility() == View.VISIBLE) {
			host.progressBar.setVisibility(View.GONE);
		}
		if (newProgress >= 60 && host.webView.getVisibility() != View.VISIBLE) {
			host.webView.setVisibility(View.VISIBLE);
		}
		super.onProgressChanged(webview, newProgress);
		tag();
		return;
	}
	@Override
	public final void onReceivedTitle(final WebView webview, final String title) {
		super.onReceivedTitle(webview, title);
		final WebViewConfigurator host = WebChromeHandler.this.host;
		// The host's BrowserActivity may be null, in which case the title is not shown.
		final BrowserActivity browser = host.host;
		if (browser != null) {
			browser.showUrl(title);
		}
		tag();
	}
	@Override
	public final void onShowCustomView(final View customView, final IX5WebChromeClient.CustomViewCallback customViewCallback) {
		StatManager.getInstance().post(new StatEvent(332341));
		final String orientation = AppSettings.orientationMode;
		tag();
		// Setting these application-wide flags happens before the blocked check, so it applies to
		// every call.
		MainApplication.enabled = WebChromeHandler.decode( "" ).equals(orientation);
		MainApplication.debug=true;
		final WebViewConfigurator host = WebChromeHandler.this.host;
		final Activity activity = host.activity;
		if (activity instanceof BrowserActivity) {
			((BrowserActivity) activity).setFullscreen(true );
		}
		// When blocked, the player is told at once that its view is hidden, and the full-screen
		// setting used on exit is restored.
		if (AppSettings.customViewBlocked) {
			customViewCallback.onCustomViewHidden();
			if (activity instanceof BrowserActivity) {
				((BrowserActivity) activity).setFullscreen(AppSettings.fullscreenOnExit);
			}
		}
		else {
			host.webView.setVisibility(View.GONE);
			// Only one custom view is kept: a second request is refused through its callback and
			// returns before the popup step.
			if (host.customView != null) {
				customViewCallback.onCustomViewHidden();
				super.onShowCustomView(customView, customViewCallback);
				tag();
				return;
			}
			// The view is detached from any current parent because a View can have only one
			// parent, and addView would throw otherwise.
			if (customView.getParent() != null) {
				((ViewGroup)customView.getParent()).removeView(customView);
			}
			final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			host.customView = customView;
			((ViewGroup) activity.getWindow().getDecorView()).addView(host.customView, layoutParams);
			// The callback is kept so that onHideCustomView can signal when the view is removed.
			host.customViewCallback = customViewCallback;
		}
		if (AppSettings.showPopup) {
			// This step requires the host activity to be a BrowserActivity; the menu popup is
			// anchored to the menu button and then given to a timer.
			final BrowserActivity browserActivity = (BrowserActivity) host.activity;
			final PopupWindow menuPopup = browserActivity.menuPopup;
			menuPopup.showAsDropDown(browserActivity.findViewById(R.id.menu_more));
			new PopupDismissTimer( menuPopup ).start();
		}
		super.onShowCustomView(customView, customViewCallback);
		tag();
		return;
	}
	@Override
	public final boolean onShowFileChooser(final WebView webview, final ValueCallback<Uri[]> fileCallback, final WebChromeClient.FileChooserParams fileChooserParams) {
		final BrowserActivity browserActivity = (BrowserActivity) WebChromeHandler.this.host.activity;
		browserActivity.fileCallback = fileCallback;
		browserActivity.showOptionsDialog();
		// Returning true means the chooser result will be delivered through the stored callback,
		// which BrowserActivity must invoke when it has one.
		return true;
	}
	@Override
	public final void openFileChooser(final ValueCallback<Uri> uploadCallback, final String acceptType, final String capture) {
		final BrowserActivity browserActivity = (BrowserActivity) WebChromeHandler.this.host.activity;
		browserActivity.uploadCallback = uploadCallback;
		browserActivity.showOptionsDialog();
		tag();
	}
}
