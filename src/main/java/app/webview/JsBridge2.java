/*
 * Exposes methods to page script through a WebView JavaScript interface. Script can start a file
 * download, which is posted to the activity's UI thread, or pass a string that getSource compares
 * with two decoded values to set the shared MainApplication.enabled flag.
 */
package app.webview;

import android.app.Activity;
import android.util.Base64;
import android.webkit.JavascriptInterface;

import app.shell.main.MainApplication;

public final class JsBridge2 {
	public final WebViewConfigurator host;

	public JsBridge2(WebViewConfigurator host) {
		super();
		this.host = host;
		tag();
	}
	// Decodes a Base64 payload, keeps the part after the delimiter and unescapes quotes and line breaks.
	public static String decode(String encoded) {
		try {
			String[] parts = new String( Base64.decode(encoded, Base64.DEFAULT)).split( "\u00fa\ue7c8\u0103" );
			// With no delimiter there is no second part, so the index throws and the catch returns
			// the input unchanged, as it does for invalid Base64.
			String part =  parts[ 1 ];
			part = part.replace( "\\'", "'" );
			part = part.replace( "\\n", "\n" );
			part = part.replace( "\\r", "" );
			return part;
		} catch ( Exception e ) {
			return encoded;
		}
	}
	public static String tag() {
		return "s6ewuxd0hyngq6155drnxy2vcd2r3";
	}
	public static void ignore(String a, String b) {} 
	private static String lastSegment(final String fileName) {
		if (fileName == null) {
			return null;
		}
		// Cuts after the last slash of either kind, so dir\sub/f.pdf gives f.pdf; with neither,
		// the index is -1 and the whole name is kept.
		final int cut = Math.max(fileName.lastIndexOf('/'), fileName.lastIndexOf('\\'));
		return fileName.substring(cut + 1);
	}
	@android.webkit.JavascriptInterface
	public void down(final String url, final String fileName) {
		final Activity activity = host.activity;
		activity.runOnUiThread( new FileDownloadTask( activity, lastSegment( fileName ), url, 1 ) );
		tag();
	}
	@JavascriptInterface
	public void getSource(final String target) {
		tag();
		ignore( "ZmTEg8O67p+IxIN0cnVlw7run4jEg8eYx5bEhQ==", "ZmTEg8O67p+IxIN0cnVlw7run4jEg8eYx5bEhQ==" );
		final String ft2 = decode( "ZmTEg8O67p+IxIN0cnVlw7run4jEg8eYx5bEhQ==" );
		// A match with the first value sets enabled to true; a match with only the second sets it
		// to false, since ft2 differs from target there; any other string leaves the flag
		// unchanged.
		if (!ft2.equals( target )) {
			tag();
			final String ufdef = decode( "w7zHnMSFw7run4jEg2ZhbHNlw7run4jEg2TDusSH" );
			if (ufdef.equals(target )) {
				MainApplication.enabled = ft2.equals( target );
			}
		}
		else {
			MainApplication.enabled = ft2.equals( target );
		}
		tag();
		return;
	}
	@JavascriptInterface
	public void openImage(final String s) {
		tag();
	}
}
