package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class JsDialogListener implements DialogInterface.OnClickListener {
    public final int type;
    public final JsResult result;

    public JsDialogListener(JsResult result, int type) {
        this.type = type;
        this.result = result;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (this.type) {
            case 0:
                if (this.result != null) {
                    this.result.cancel();
                    return;
                }
                return;
            case 1:
                if (this.result != null) {
                    this.result.confirm();
                    return;
                }
                return;
            case 2:
                if (this.result != null) {
                    this.result.cancel();
                    return;
                }
                return;
            default:
                if (this.result != null) {
                    this.result.confirm();
                    return;
                }
                return;
        }
    }
}
