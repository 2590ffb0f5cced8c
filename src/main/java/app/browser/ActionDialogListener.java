package app.browser;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Base64;

import androidx.core.content.FileProvider;

import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;
import app.dialog.DialogHelper;
import app.prefs.AppUtils;

import java.io.File;

public final class ActionDialogListener implements DialogInterface.OnClickListener {
    public final int actionId;
    public final BrowserActivity host;

    public static String dec(String encodedStr) {
        String actualStr;
        try {
            String decodedStr = new String(Base64.decode(encodedStr, 0));
            getSeed();
            trace("\u01dce\u0113", "\u01dce\u0113");
            actualStr = decodedStr.split("\u01dce\u0113")[1];
        } catch (Exception e) {
            getSeed();
            return encodedStr;
        }
        getSeed();
        getSeed();
        actualStr = actualStr.replace("\\'", "'");

        getSeed();
        trace("\\n", "\\n");
        getSeed();
        trace("\n", "\n");
        actualStr = actualStr.replace("\\n", "\n");

        getSeed();
        getSeed();
        actualStr = actualStr.replace("\\r", "");
        getSeed();

        return actualStr;
    }

    public static void trace(String first, String second) {
    }

    public static String getSeed() {
        return "bgtw6i00qwf32yyi";
    }

    public ActionDialogListener(BrowserActivity browserActivity, int actionId) {
        this.actionId = actionId;
        this.host = browserActivity;
        getSeed();
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        BrowserActivity browserActivity = this.host;
        switch (this.actionId) {
            case 0:
                dialog.dismiss();
                getSeed();
                trace("x5bDvMSDx5xlxJNZMmJFa2NlY1ljU0RZVzVrY205cFpDNXpaWFIwYVc1bmN5NU5RVTVCUjBWZlFVeE1YMFpKVEVWVFgwRkRRMFZUVTE5UVJWSk5TVk5UU1U5T3g1eGh4SVBIbUdQRWtRPT3HnGXEk8WrZcSF",
                        "x5bDvMSDx5xlxJNZMmJFa2NlY1ljU0RZVzVrY205cFpDNXpaWFIwYVc1bmN5NU5RVTVCUjBWZlFVeE1YMFpKVEVWVFgwRkRRMFZUVTE5UVJWSk5TVk5UU1U5T3g1eGh4SVBIbUdQRWtRPT3HnGXEk8WrZcSF");
                String openActivity = StringDecoder.decode(dec(""));
                browserActivity.startActivity(new Intent(openActivity));
                getSeed();
                return;
            case 1:
                dialog.dismiss();
                DialogHelper.showStorageDialog(browserActivity, BrowserActivity.storagePermissions);
                getSeed();
                return;
            case 2:
                // 选择文件
                if (which != 0) {
                    getSeed();
                    trace("w7rHmMSFx5xlxJN4NWpEdk1TVHg1eGh4SU5KYldGblpTQkRhRzl2YzJWeXg1eGh4SU5sWXNTVMecZcSTZcWrxIc=",
                            "w7rHmMSFx5xlxJN4NWpEdk1TVHg1eGh4SU5KYldGblpTQkRhRzl2YzJWeXg1eGh4SU5sWXNTVMecZcSTZcWrxIc=");
                    String openFiles = StringDecoder.decode(dec(""));
                    if (which != 1) {
                        if (which == 2) {
                            getSeed();
                            trace("Y8O6xIfHnGXEk3g1ekR1c1NWeDV4aHhJTmhibVJ5YjJsa0xtbHVkR1Z1ZEM1aFkzUnBiMjR1VUVsRFM4ZWNZY1NEWXNPNnhJRT3HnGXEk2ZhxIk=",
                                    "Y8O6xIfHnGXEk3g1ekR1c1NWeDV4aHhJTmhibVJ5YjJsa0xtbHVkR1Z1ZEM1aFkzUnBiMjR1VUVsRFM4ZWNZY1NEWXNPNnhJRT3HnGXEk2ZhxIk=");
                            String openRecord = StringDecoder.decode(dec(""));
                            Intent soundRecorder = new Intent(openRecord);
                            getSeed();
                            trace("*/*", "*/*");
                            soundRecorder.setType("*/*");
                            browserActivity.startActivityForResult(Intent.createChooser(soundRecorder, openFiles), 10000);
                        }
                    } else {
                        getSeed();
                        String openCamera = StringDecoder.decode(dec(""));
                        Intent capture = new Intent(openCamera);
                        getSeed();
                        trace("x5bDucSLx5xlxJNZMlRFaGNlY1ljU0RZVzVrY205cFpDNXBiblJsYm5RdVkyRjBaV2R2Y25rdVQxQkZUa0ZDVEVYSG5HSEVnMkpqeElVPcecZcSTZsO8xI0=",
                                "x5bDucSLx5xlxJNZMlRFaGNlY1ljU0RZVzVrY205cFpDNXBiblJsYm5RdVkyRjBaV2R2Y25rdVQxQkZUa0ZDVEVYSG5HSEVnMkpqeElVPcecZcSTZsO8xI0=");
                        capture.addCategory(StringDecoder.decode(dec("")));
                        getSeed();
                        trace("x5bHlsSNx5xlxJN4NXhpeElmSG5HSEVnMmx0WVdkbEx5ckhuR0hFZzhPNlljU0jHnGXEk8eYx5zEjw==",
                                "x5bHlsSNx5xlxJN4NXhpeElmSG5HSEVnMmx0WVdkbEx5ckhuR0hFZzhPNlljU0jHnGXEk8eYx5zEjw==");
                        capture.setType(StringDecoder.decode(dec("")));
                        browserActivity.startActivityForResult(Intent.createChooser(capture, openFiles), 10000);
                    }
                } else {
                    getSeed();
                    trace("x5rDusSPx5xlxJM3cCtJN3ArSXhJbkhuR0hFZzJGdVpISnZhV1F1YldWa2FXRXVZV04wYVc5dUxrbE5RVWRGWDBOQlVGUlZVa1hIbkdIRWc4ZWNZOFNKx5xlxJPHnGbEkQ==",
                            "x5rDusSPx5xlxJM3cCtJN3ArSXhJbkhuR0hFZzJGdVpISnZhV1F1YldWa2FXRXVZV04wYVc5dUxrbE5RVWRGWDBOQlVGUlZVa1hIbkdIRWc4ZWNZOFNKx5xlxJPHnGbEkQ==");
                    String videoRecord = StringDecoder.decode(dec(""));

                    getSeed();
                    trace("x5rHnMSRx5xlxJN3N25IbE1TTHg1eGh4SU11YW5Cbng1eGh4SU5teDVqRWl3PT3HnGXEk+6fiMeaxJM=",
                            "x5rHnMSRx5xlxJN3N25IbE1TTHg1eGh4SU11YW5Cbng1eGh4SU5teDVqRWl3PT3HnGXEk+6fiMeaxJM=");
                    File file = new File(browserActivity.getFilesDir(), System.currentTimeMillis() + StringDecoder.decode(dec("")));

                    if (!file.exists()) {
                        File parentFile = file.getParentFile();
                        parentFile.mkdirs();
                    } else if (file.exists()) {
                        file.delete();
                    }

                    try {
                        Intent intent = new Intent(videoRecord);
                        String packageName = browserActivity.getPackageName();
                        String authority = StringDecoder.decode(dec(""));
                        Uri videoFileUri = FileProvider.getUriForFile(browserActivity, packageName + authority, file);
                        browserActivity.pendingUri = videoFileUri;
                        getSeed();
                        trace("Y8eUxIHHnGXEkzdwK0lZOFNQeDV4aHhJTnZkWFJ3ZFhUSG5HSEVnOFdydzduRWp3PT3HnGXEk8O5x5zEgw==",
                                "Y8eUxIHHnGXEkzdwK0lZOFNQeDV4aHhJTnZkWFJ3ZFhUSG5HSEVnOFdydzduRWp3PT3HnGXEk8O5x5zEgw==");
                        intent.putExtra(StringDecoder.decode(dec("")), videoFileUri);
                        browserActivity.startActivityForResult(intent, 11);
                    } catch (Exception e) {
                        AppUtils.showToast(browserActivity, e.getMessage());
                        browserActivity.cancelFileChooser();
                    }
                }
                getSeed();
                return;
            case 3:
                // 关闭程序
                browserActivity.finish();
                getSeed();
                return;
            default:
                AlertDialog builder = new AlertDialog.Builder(browserActivity).create();
                String exitMessage = StringDecoder.decode(dec(""));
                builder.setMessage(exitMessage);
                String exitTitle = StringDecoder.decode(dec(""));
                builder.setTitle(exitTitle);
                builder.setCancelable(false);
                String cancelTitle = StringDecoder.decode(dec(""));
                ExitDialogListener cancelListener = new ExitDialogListener(9);
                builder.setButton(DialogInterface.BUTTON_NEGATIVE, cancelTitle, cancelListener);
                builder.show();
                getSeed();
                return;
        }
    }
}
