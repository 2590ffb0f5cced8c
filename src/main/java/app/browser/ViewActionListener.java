package app.browser;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;
import app.callback.CallbackListener;
import requests.RequestBuilder;

public final class ViewActionListener implements View.OnClickListener {
    public final BrowserActivity host;
    public final Object target;
    public final int actionType;

    public static String dec(String encodedStr) {
        String actualStr;
        try {
            String decodedStr = new String(Base64.decode(encodedStr, 0));
            getSeed();
            actualStr = decodedStr.split("\u016b\u01d8\u010d")[1];
        } catch (Exception e) {
            getSeed();
            return encodedStr;
        }
        getSeed();
        getSeed();
        actualStr = actualStr.replace("\\'", "'");
        getSeed();
        getSeed();
        actualStr = actualStr.replace("\\n", "\n");
        getSeed();
        trace("\\r", "\\r");
        getSeed();
        actualStr = actualStr.replace("\\r", "");
        getSeed();

        return actualStr;
    }

    public static void trace(String first, String second) {
    }

    public static String getSeed() {
        return "krkpfnx0vbqwkrlei";
    }

    public ViewActionListener(BrowserActivity browserActivity, Object target, int actionType) {
        this.actionType = actionType;
        this.host = browserActivity;
        this.target = target;
        getSeed();
    }

    @Override
    public final void onClick(View view) {
        BrowserActivity browserActivity = this.host;
        String str;
        switch (this.actionType) {
            case 0:
                str = (String) this.target;
                RequestBuilder requestBuilder = new RequestBuilder(str);
                getSeed();
                requestBuilder.title = StringDecoder.decode(dec("w7xjxJPFq8eYxI13N3JIbE1TSng1eGh4SU12YzJSallYSmtMMUJwWTNSMWNtVnp4NXhoeElOa3c3ekVpdz09xavHmMSNxavun4jEkw=="));
                requestBuilder.cancelable = true;
                requestBuilder.message = null;

                requestBuilder.duration = 300;
                requestBuilder.options.layout.size = 400;
                requestBuilder.listener = new CallbackListener(15, this);
                if (requestBuilder.hasError) {
                    getSeed();
                    str = StringDecoder.decode(dec("w7xlxJXFq8eYxI13N3JEdk1TTHg1eGh4SU5KWmlCNWIzVWdjM1JoY25RZ2RHaGxJSFJoYzJzZ2JXRnVkV0ZzYkhrc0lHbDBJRzFsWVc1eklIUm9hWE1nZEdGemF5QmtiMlZ6Ymx3bmRDQmlaV3h2Ym1jZ2RHOGdZU0J4ZFdWMVpTd2djMjhnZVc5MUlHMTFjM1FnYm05MElHbHVkbTlyWlNCQ1lYTmxSRzkzYm14dllXUlVZWE5ySTNKbFlXUjVLQ2tnYjNJZ1NXNVJkV1YxWlZSaGMyc2paVzV4ZFdWMVpTZ3BJR0psWm05eVpTQjViM1VnYzNSaGNuUW9LU0IwYUdseklHMWxkR2h2WkM0Z1JtOXlJR1JsZEdGcGJEb2dTV1lnZEdocGN5QjBZWE5ySUdSdlpYTnVYQ2QwSUdKbGJHOXVaeUIwYnlCaElIRjFaWFZsTENCM2FHRjBJR2x6SUdwMWMzUWdZVzRnYVhOdmJHRjBaV1FnZEdGemF5d2dlVzkxSUdwMWMzUWdibVZsWkNCMGJ5QnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOemRHRnlkQ2dwSUhSdklITjBZWEowSUhSb2FYTWdkR0Z6YXl3Z2RHaGhkRnduY3lCaGJHd3VJRWx1SUc5MGFHVnlJSGR2Y21SekxDQkpaaUIwYUdseklIUmhjMnNnWkc5bGMyNWNKM1FnWW1Wc2IyNW5JSFJ2SUdFZ2NYVmxkV1VzSUhsdmRTQnRkWE4wSUc1dmRDQnBiblp2YTJVZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpXRmtlU2dwSUcxbGRHaHZaQ0J2Y2lCSmJsRjFaWFZsVkdGemF5TmxibkYxWlhWbEtDa2diV1YwYUc5a0lHSmxabTl5WlNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BMQ0JKWmlCNWIzVWdaRzhnZEdoaGRDQmhibVFnYVdZZ2RHaGxjbVVnYVhNZ2RHaGxJSE5oYldVZ2JHbHpkR1Z1WlhJZ2IySnFaV04wSUhSdklITjBZWEowSUdFZ2NYVmxkV1VnYVc0Z1lXNXZkR2hsY2lCMGFISmxZV1FzSUhSb2FYTWdkR0Z6YXlCdFlYa2dZbVVnWVhOelpXMWliR1ZrSUdKNUlIUm9aU0J4ZFdWMVpTd2dhVzRnZEdoaGRDQmpZWE5sTENCM2FHVnVJSGx2ZFNCcGJuWnZhMlVnUW1GelpVUnZkMjVzYjJGa1ZHRnpheU56ZEdGeWRDZ3BJRzFoYm5WaGJHeDVJSFJ2SUhOMFlYSjBJSFJvYVhNZ2RHRnpheUJ2Y2lCMGFHbHpJSFJoYzJzZ2FYTWdjM1JoY25SbFpDQmllU0IwYUdVZ2NYVmxkV1VzSUhSb1pYSmxJR2x6SUdGdUlHVjRZMlZ3ZEdsdmJpQmlkWEpwWldRZ2FXNGdkR2hsY21Vc0lHSmxZMkYxYzJVZ2RHaHBjeUIwWVhOcklHOWlhbVZqZENCcGN5QnpkR0Z5ZEdWa0lIUjNieUIwYVcxbGN5QjNhWFJvYjNWMElHUmxZMnhoY21VZ1FtRnpaVVJ2ZDI1c2IyRmtWR0Z6YXlOeVpYVnpaU2dwSURvZ01TNGdlVzkxSUdsdWRtOXJaU0JDWVhObFJHOTNibXh2WVdSVVlYTnJJM04wWVhKMEtDa2diV0Z1ZFdGc2JIazdJQ0F5TGlCMGFHVWdjWFZsZFdVZ2MzUmhjblFnZEdocGN5QjBZWE5ySUdGMWRHOXRZWFJwWTJGc2JIa3V4NXhoeElQRHZNZWF4STA9xavHmMSNZWPEgQ=="));
                    throw new IllegalStateException(str);
                }
                requestBuilder.send();
                browserActivity.leftButton.setEnabled(false);
                browserActivity.rightButton.setEnabled(true);
                getSeed();
                break;
            default:
                getSeed();
                trace("7p+Ix5rEj8Wrx5jEjXg1eGp4SVhIbkdIRWcyTnNhWEJpYjJGeVpNZWNZY1NEeDVaaXhJYz3Fq8eYxI1mw7nEjw==",
                        "7p+Ix5rEj8Wrx5jEjXg1eGp4SVhIbkdIRWcyTnNhWEJpYjJGeVpNZWNZY1NEeDVaaXhJYz3Fq8eYxI1mw7nEjw==");
                str = StringDecoder.decode(dec("7p+Ix5rEj8Wrx5jEjXg1eGp4SVhIbkdIRWcyTnNhWEJpYjJGeVpNZWNZY1NEeDVaaXhJYz3Fq8eYxI1mw7nEjw=="));
                // The service is asked for by its class: the name above stays in its hidden form.
                ClipboardManager myClipboard = browserActivity.getSystemService(ClipboardManager.class);
                ClipData myClip;
                EditText editText = (EditText) this.target;
                myClip = ClipData.newPlainText(editText.getText(), editText.getText());
                myClipboard.setPrimaryClip(myClip);
                getSeed();
                str = StringDecoder.decode(dec("7p+Ix5jEkcWrx5jEjXg1akhsTVNIeDV4aHhJUG1uTHJsbWFqbm9JSGx0N0xudTQvbWk3Zm90SjNsaUxEbGlhcmxpSWZtbmIvSG5HSEVnOE84Wk1TSsWrx5jEjcWrx5rEkQ=="));
                Toast.makeText(browserActivity, str, Toast.LENGTH_SHORT).show();
                getSeed();
        }
    }
}
