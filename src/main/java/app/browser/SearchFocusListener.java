/*
 * A focus-change listener with two modes over one target. In kind 0 the target is a
 * BrowserActivity: when the URL input gains focus the field is cleared if the active web view has
 * a URL, and when it loses focus the field shows the page title, shortened, and the soft keyboard
 * is hidden. Any other kind treats the target as a SearchView and forwards the change to its
 * query-text focus listener, if one is set.
 */
package app.browser;

import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;

import app.browser.core.widget.X5WebViewWrapper;
import app.shell.main.BrowserActivity;

public final class SearchFocusListener implements View.OnFocusChangeListener
{

    public final int kind;
    /**
     * Cast to BrowserActivity for kind 0 and to SearchView for any other kind.
     */
    public final KeyEvent.Callback target;

    public SearchFocusListener(KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.target = target;
        focusTagKey();
    }

    public static void logFocusPair(String s, String s1)
    {
    }

    // Base64-decodes the input and keeps the part after the separator; returns the input unchanged if that fails
    public static String decodeFocusText(String decodedInput)
    {
        String decodedText;
        try
        {
            String rawText = new String(Base64.decode(decodedInput, 0));
            focusTagKey();
            // Keeps the text after the first separator up to the next one; a missing separator or
            // bad Base64 makes the catch return the input unchanged.
            decodedText = rawText.split("\u00faf\u0111")[1];
        }
        catch (Exception exception)
        {
            focusTagKey();
            return decodedInput;
        }
        focusTagKey();
        logFocusPair("\\'", "\\'");
        focusTagKey();
        decodedText = decodedText.replace("\\'", "'");
        focusTagKey();
        focusTagKey();
        decodedText = decodedText.replace("\\n", "\n");
        focusTagKey();
        focusTagKey();
        logFocusPair("", "");
        decodedText = decodedText.replace("\\r", "");
        focusTagKey();
        return decodedText;
    }

    public static String focusTagKey()
    {
        return "g2bketv77njz2rxx3dv5v76hsx67hv4kzeh26ua0gfj";
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus)
    {
        switch (kind)
        {
        case 0:
        {
            BrowserActivity browser = (BrowserActivity) target;
            // currentView tells which web view is active; when it is null, focus changes do
            // nothing.
            ViewGroup viewgroup = browser.currentView;
            if (viewgroup != null)
            {
                if (hasFocus)
                {
                    // An X5WebViewWrapper means x5WebView is active, and anything else means
                    // systemWebView; the field is cleared only once that view has a URL.
                    if (viewgroup instanceof X5WebViewWrapper ? browser.x5WebView.getUrl() != null : browser.systemWebView.getUrl() != null)
                    {
                        TextView input = browser.urlInput;
                        focusTagKey();
                        logFocusPair("", "");
                        input.setText("");
                    }
                } else
                {
                    String title;
                    if (viewgroup instanceof X5WebViewWrapper)
                    {
                        title = browser.x5WebView.getTitle();
                    } else
                    {
                        title = browser.systemWebView.getTitle();
                    }
                    // A 20-character title shows its first 14 characters plus "...", 17 in all;
                    // titles of 14 or fewer characters, and null, are set unchanged.
                    if (title != null && title.length() > 14)
                    {
                        TextView input = browser.urlInput;
                        String head = String.valueOf(title.subSequence(0, 14));
                        focusTagKey();
                        input.setText(head + "...");
                    } else
                    {
                        browser.urlInput.setText(title);
                    }
                    focusTagKey();
                    logFocusPair("x5jDvMSTw7pmxJF4NVpreEkvSG5HSEVnMmx1Y0hWMFgyMWxkR2h2Wk1lY1ljU0R4NXpEdWNTUsO6ZsSR7p+IZMST", "x5jDvMSTw7pmxJF4NVpreEkvSG5HSEVnMmx1Y0hWMFgyMWxkR2h2Wk1lY1ljU0R4NXpEdWNTUsO6ZsSR7p+IZMST");
                    // The service is asked for by its class: the name above stays in its hidden form.
                    browser.getSystemService(InputMethodManager.class).hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
            focusTagKey();
            return;
        }
        default:
        {
            SearchView searchView = (SearchView) target;
            // The change is forwarded with the SearchView itself as the view, not the child whose
            // focus changed.
            View.OnFocusChangeListener listener = searchView.onQueryTextFocusChangeListener;
            if (listener != null)
            {
                listener.onFocusChange(searchView, hasFocus);
            }
            focusTagKey();
            return;
        }
        }
    }
}
