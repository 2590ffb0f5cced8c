package app.webview;

import files.MimeSniffer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Base64;
import android.webkit.MimeTypeMap;

import app.shell.main.BrowserActivity;
import app.shell.main.R;
import app.shell.main.StringDecoder;
import config.AppSettings;
import media.MediaScanner;
import app.permission.PermissionChecker;
import app.dialog.DialogHelper;
import app.prefs.AppUtils;

import java.io.File;
import java.util.Random;

/**
 * 文件下载后台任务（Runnable）。
 * 嗅探 MIME 类型、保存文件、通知媒体库、显示结果 Toast。
 */
public final class FileDownloadTask implements Runnable {

    public final int mode;
    public final Activity activity;
    public final String fileName;
    public final String url;

    public static void ignore(String p1, String p2) {
    }

    public static String tag() {
        return "hadfkme0a7zg7ij1vm6ersmfqnlgcxvlqwin2axij";
    }

    private static String fileNameOnly(String name) {
        if (name == null) {
            return null;
        }
        return new File(name).getName();
    }

    /**
     * 构造下载任务。
     *
     * @param act  Activity
     * @param name 文件名（空时自动生成）
     * @param data 文件内容（base64 或 URL）
     * @param mode 操作模式
     */
    public FileDownloadTask(Activity act, String name, String data, int mode) {
        this.mode = mode;
        this.activity = act;
        this.fileName = name;
        this.url = data;
        tag();
    }

    public static String decodeText(String str) {
        String body;
        try {
            String decoded = new String(Base64.decode(str, 0));
            tag();
            body = decoded.split("\u00fae\u010f")[1];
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

    /**
     * 执行文件保存。
     * 根据 MIME 类型自动补全文件名和扩展名，保存文件，
     * 并通过 MediaScanner 通知媒体库刷新。
     */
    @Override
    public void run() {
        tag();
        String saveDir = StringDecoder.decode(decodeText(""));

        tag();
        String defaultDir = StringDecoder.decode(decodeText(""));

        tag();
        String memoryErrorMsg = StringDecoder.decode(decodeText(""));

        tag();
        String uuidPrefix = StringDecoder.decode(decodeText(""));

        tag();
        ignore("ZWbEhcO6ZcSPWWNXcnhJSEhuR0hFZ3pBeE1qTTBOVFkzT0RseGQyVnlkSGwxYVc5d1lYTmtabWRvYW10c2VuaGpkbUp1YmNlY1ljU0RaR1hFZ3c9PcO6ZcSPZMeYxIU=",
                "ZWbEhcO6ZcSPWWNXcnhJSEhuR0hFZ3pBeE1qTTBOVFkzT0RseGQyVnlkSGwxYVc5d1lYTmtabWRvYW10c2VuaGpkbUp1YmNlY1ljU0RaR1hFZ3c9PcO6ZcSPZMeYxIU=");
        // 用于生成随机文件名的字符集合
        String chars = StringDecoder.decode(decodeText(""));

        tag();
        tag();

        // 原始 URL / 内容
        String fileContent = url;
        tag();
        tag();

        ignore("7p+I7p+IxIfDumXEj3g1ckhtTVNEeDV4aHhJUG1sb2ZrdTdibGtJM2t1STNtcmFQbm9hN0huR0hFZzJISGxzU0bDumXEj8O8ZcSH",
                "7p+I7p+IxIfDumXEj3g1ckhtTVNEeDV4aHhJUG1sb2ZrdTdibGtJM2t1STNtcmFQbm9hN0huR0hFZzJISGxzU0bDumXEj8O8ZcSH");
        String unknownTypeMessage = StringDecoder.decode(decodeText(""));

        tag();
        // 原始文件名
        String originalName = fileNameOnly(fileName);
        tag();

        String extraPermission = StringDecoder.decode(decodeText(""));
        Activity activity = this.activity;
        tag();
        ignore("x5hjxIvDumXEj1k4ZVd4SWZIbkdIRWcyRnVaSEp2YVdRdWNHVnliV2x6YzJsdmJpNVhVa2xVUlY5RldGUkZVazVCVEY5VFZFOVNRVWRGeDV4aHhJTmpZY1NKw7plxI/HlmLEiw==",
                "x5hjxIvDumXEj1k4ZVd4SWZIbkdIRWcyRnVaSEp2YVdRdWNHVnliV2x6YzJsdmJpNVhVa2xVUlY5RldGUkZVazVCVEY5VFZFOVNRVWRGeDV4aHhJTmpZY1NKw7plxI/HlmLEiw==");
        String storagePermission = StringDecoder.decode(decodeText(""));
        tag();
        ignore(",", ",");
        tag();
        ignore("x5RkxI3DumXEj3g1Wmx4SW5IbkdIRWd5NTBlSFRIbkdIRWcyWml4SXM9w7plxI/HlseUxI0=",
                "x5RkxI3DumXEj3g1Wmx4SW5IbkdIRWd5NTBlSFRIbkdIRWcyWml4SXM9w7plxI/HlseUxI0=");
        String base64Ref = StringDecoder.decode(decodeText(""));

        int currentMode = mode;
        switch (currentMode) {
            case 0:
                save: {
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionChecker.check(activity, storagePermission) != PackageManager.PERMISSION_GRANTED) {
                            DialogHelper.request(activity, new String[]{extraPermission, storagePermission});
                        }

                        if (((BrowserActivity) activity).checkStoragePermission()) {

                            // 文件名为空时，按 MIME 类型自动生成名称
                            if (originalName.equals("")) {
                                String mimeToken = fileContent.substring(0, fileContent.indexOf(";"))
                                        .substring(fileContent.indexOf(":") + 1);
                                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeToken);

                                if (ext == null) {
                                    AppUtils.showToast(activity, unknownTypeMessage);
                                    break save;
                                }

                                StringBuilder nameBuilder = new StringBuilder();
                                Random random = new Random();

                                StringBuilder uuidBuilder = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    uuidBuilder.append(chars.charAt(random.nextInt(36)));
                                }

                                originalName = nameBuilder.append(new StringBuilder(uuidPrefix).append(uuidBuilder).toString())
                                        .append(".").append(ext).toString();
                            }

                            if (originalName.contains(".")) {
                                // 数据含逗号时，只保留逗号后的内容
                                if (fileContent.contains(",")) {
                                    try {
                                        fileContent = fileContent.substring(fileContent.indexOf(",") + 1);
                                    } catch (OutOfMemoryError e) {
                                        AppUtils.showToast(activity, memoryErrorMsg);
                                        break save;
                                    }
                                }

                                File dir = new File(defaultDir);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                String filePath = saveDir + originalName;
                                AppSettings.saveToFile(fileContent,filePath);
                                if (filePath.endsWith(base64Ref)) {
                                    MimeSniffer sniffer = new MimeSniffer(activity);
                                    String newPath = filePath.replace(base64Ref, "." + sniffer.getFileType(new File(filePath)));
                                    new File(filePath).renameTo(new File(newPath));
                                    filePath = newPath;
                                }
                                AppUtils.showToast(activity, String.format(activity.getString(R.string.saved_to), filePath));
                                MediaScanner.scanFile(activity, new File(filePath));
                            } else {
                                // 扩展名未知，通知用户
                                AppUtils.showToast(activity, unknownTypeMessage);
                            }
                        }
                    } catch (Exception e) {
                        tag();
                        ignore("x5jHnMSRw7plxI9ZMkhFamNlY1ljU0Q1cGFINUx1MjVMaUw2TDI5NWFTeDZMU2x4NXhoeElOajdwK0l4STg9w7plxI/Fq8ecxJE=",
                                "x5jHnMSRw7plxI9ZMkhFamNlY1ljU0Q1cGFINUx1MjVMaUw2TDI5NWFTeDZMU2x4NXhoeElOajdwK0l4STg9w7plxI/Fq8ecxJE=");
                        AppUtils.showToast(activity, StringDecoder.decode(decodeText("")));
                    }
                }
                tag();
                return;
            default:
                save: {
                    try {
                        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP && PermissionChecker.check(activity, storagePermission) != PackageManager.PERMISSION_GRANTED) {
                            DialogHelper.request(activity, new String[]{extraPermission, storagePermission});
                        }

                        if (((BrowserActivity) activity).checkStoragePermission()) {

                            // 文件名为空时，按 MIME 类型自动生成名称
                            if (originalName.equals("")) {
                                String mimeToken = fileContent.substring(0, fileContent.indexOf(";"))
                                        .substring(fileContent.indexOf(":") + 1);
                                String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeToken);

                                if (ext == null) {
                                    AppUtils.showToast(activity, unknownTypeMessage);
                                    break save;
                                }

                                StringBuilder nameBuilder = new StringBuilder();
                                Random random = new Random();

                                StringBuilder uuidBuilder = new StringBuilder(4);
                                for (int i = 0; i < 4; i++) {
                                    uuidBuilder.append(chars.charAt(random.nextInt(36)));
                                }

                                originalName = nameBuilder.append(new StringBuilder(uuidPrefix).append(uuidBuilder).toString())
                                        .append(".").append(ext).toString();
                            }

                            if (originalName.contains(".")) {
                                // 数据含逗号时，只保留逗号后的内容
                                if (fileContent.contains(",")) {
                                    try {
                                        fileContent = fileContent.substring(fileContent.indexOf(",") + 1);
                                    } catch (OutOfMemoryError e) {
                                        AppUtils.showToast(activity, memoryErrorMsg);
                                        break save;
                                    }
                                }

                                File dir = new File(defaultDir);
                                if (!dir.exists()) {
                                    dir.mkdirs();
                                }

                                String filePath = saveDir + originalName;
                                AppSettings.saveToFile(fileContent,filePath);
                                if (filePath.endsWith(base64Ref)) {
                                    MimeSniffer sniffer = new MimeSniffer(activity);
                                    String newPath = filePath.replace(base64Ref, "." + sniffer.getFileType(new File(filePath)));
                                    new File(filePath).renameTo(new File(newPath));
                                    filePath = newPath;
                                }
                                AppUtils.showToast(activity, String.format(activity.getString(R.string.saved_to), filePath));
                                MediaScanner.scanFile(activity, new File(filePath));
                            } else {
                                // 扩展名未知，通知用户
                                AppUtils.showToast(activity, unknownTypeMessage);
                            }
                        }
                    } catch (Exception e) {
                        tag();
                        ignore("w7ljxI/DumXEj1k4ZVd4SXZIbkdIRWcrYVdoK1M3dHVTNGkraTl2ZVdrc2VpMHBjZWNZY1NEWldYRWpRPT3DumXEj2HDvMSP",
                                "w7ljxI/DumXEj1k4ZVd4SXZIbkdIRWcrYVdoK1M3dHVTNGkraTl2ZVdrc2VpMHBjZWNZY1NEWldYRWpRPT3DumXEj2HDvMSP");
                        AppUtils.showToast(activity, StringDecoder.decode(decodeText("")));
                    }
                }
                tag();
                return;
        }
    }

}
