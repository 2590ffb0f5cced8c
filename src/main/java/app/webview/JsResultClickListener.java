package app.webview;

import android.content.DialogInterface;

import com.tencent.smtt.export.external.interfaces.JsResult;

public final class JsResultClickListener implements DialogInterface.OnClickListener {

    public final int kind;
    public final JsResult result;

    public JsResultClickListener(JsResult result, int kind) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Each branch returns right after resolving, so one click resolves the result once.
        switch (this.kind) {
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
