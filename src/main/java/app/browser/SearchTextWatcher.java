/*
 * A TextWatcher with two modes chosen by kind. In kind 0 the target is a BrowserActivity, and the
 * watcher only reads the URL input after each change, leaving the views as they are. Any other
 * kind targets a SearchView: each text change copies the field's text into userQuery, then updates
 * the submit, voice and close buttons and the submit area from whether that text is empty.
 */
package app.browser;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;

import androidx.appcompat.widget.SearchView;

import app.shell.main.BrowserActivity;

public final class SearchTextWatcher
    implements TextWatcher
{

    public final int kind;
    /**
     * Cast to BrowserActivity for kind 0 and to SearchView for any other kind.
     */
    public final KeyEvent.Callback target;

    public SearchTextWatcher(KeyEvent.Callback target, int kind)
    {
        this.kind = kind;
        this.target = target;
        watchTagKey();
    }

    public static void logWatchPair(String s, String s1)
    {
    }

    // Base64-decodes the input and keeps the part after the separator; returns the input unchanged if that fails
    public static String decodeWatchText(String decodedInput)
    {
        String decodedText;
        try
        {
            String rawText = new String(Base64.decode(decodedInput, 0));
            watchTagKey();
            logWatchPair("\u01dc\u01d6\u0115", "\u01dc\u01d6\u0115");
            // Keeps the text after the first separator up to the next one; a missing separator or
            // bad Base64 makes the catch return the input unchanged.
            decodedText = rawText.split("\u01dc\u01d6\u0115")[1];
        }
        catch (Exception exception)
        {
            watchTagKey();
            return decodedInput;
        }
        watchTagKey();
        logWatchPair("\\'", "\\'");
        watchTagKey();
        // Escaped quotes and newlines become real characters and escaped carriage returns are
        // removed.
        decodedText = decodedText.replace("\\'", "'");
        watchTagKey();
        watchTagKey();
        decodedText = decodedText.replace("\\n", "\n");
        watchTagKey();
        logWatchPair("\\r", "\\r");
        watchTagKey();
        logWatchPair("", "");
        decodedText = decodedText.replace("\\r", "");
        watchTagKey();
        return decodedText;
    }

    public static String watchTagKey()
    {
        return "jaw46alfy0327lxqjhp5n008z";
    }

    private final void onEditableDone(Editable editable)
    {
        watchTagKey();
    }

    private final void onTextEdited(int i, int j, int k, CharSequence charsequence)
    {
        watchTagKey();
    }

    private final void onTextEditing(int i, int j, int k, CharSequence charsequence)
    {
        watchTagKey();
    }

    private final void onTextReplaced(int i, int j, int k, CharSequence charsequence)
    {
        watchTagKey();
    }

    @Override
    public void afterTextChanged(Editable editable)
    {
        switch (kind)
        {
        case 0:
        {
            BrowserActivity browser = (BrowserActivity) target;
            if ((browser.urlInput.getText() != null ? browser.urlInput.getText().toString() : null) != null)
            {
                String text = browser.urlInput.getText().toString();
                watchTagKey();
                text.equalsIgnoreCase("");
            }
            watchTagKey();
            return;
        }
        default:
        {
            watchTagKey();
            return;
        }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        watchTagKey();
    }

    @Override
    public void onTextChanged(CharSequence charsequence, int i, int j, int k)
    {
        switch (kind)
        {
        case 0:
            break;

        default:
        {
            SearchView searchView = (SearchView) target;
            // The field's current text is stored as userQuery, and whether it is empty drives
            // every button update below.
            boolean empty = TextUtils.isEmpty(searchView.userQuery = searchView.searchSrcTextView.getText());
            // The submit button is offered only when there is text.
            searchView.updateSubmitButton(!empty);
            // The voice button is shown only when it is enabled, the view is expanded and the text is
            // empty, and in that case the submit button is hidden.
            int visibility = View.GONE;
            if (searchView.voiceButtonEnabled && !searchView.iconified && empty)
            {
                searchView.goButton.setVisibility(View.GONE);
                visibility = View.VISIBLE;
            }
            // GONE by default, so typing any text hides the voice button.
            searchView.voiceButton.setVisibility(visibility);
            // These updates run last, after userQuery and the button visibilities are already set.
            searchView.updateCloseButton();
            searchView.updateSubmitArea();
            break;
        }
        }
        watchTagKey();
    }
}
