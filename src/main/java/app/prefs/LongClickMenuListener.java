package app.prefs;

import android.app.Activity;
import android.content.DialogInterface;

import com.tencent.smtt.sdk.WebView;

public final class LongClickMenuListener implements DialogInterface.OnClickListener {
    public final WebLongClickListener owner;
    public final WebView.HitTestResult hitResult;

    public LongClickMenuListener(WebLongClickListener owner, WebView.HitTestResult hitResult) {
        this.owner = owner;
        this.hitResult = hitResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int position) {
        String url = hitResult.getExtra();
        if (position < 3) {
            Activity activity = owner.activity;
            new Thread(new DownloadTask(url, activity, position, 0)).start();
        }
        dialog.cancel();
    }
}
