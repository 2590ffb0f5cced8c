package app.prefs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.browser.ActionDialogListener;
import app.browser.ViewActionListener;
import app.shell.main.BrowserActivity;
import app.shell.main.StringDecoder;

import app.callback.CallbackListener;
import app.dialog.DialogHelper;
import app.permission.PermissionChecker;
import app.color.ColorStore;
import app.message.MessageRunnable;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;

public abstract class AppUtils {
    static {
        getKey();
    }

    public static SharedPreferences prefs = null;
    public static CallbackListener cache = null;
    public static Toast toast = null;
    public static int textZoom = 100;
    public static final FileSizeHelper helper = new FileSizeHelper();
    public static final Object lock = new Object();

    public static String getKey() {
        return "zq1qrbuucv14pgtj6n5orsh97d9fdn5ugln4tx08";
    }

    public static String decodeString(String str) {
        String result = str;
        try {
            String decoded = new String(Base64.decode(str, Base64.DEFAULT));
            getKey();
            getKey();
            result = decoded.split("c\u01d8\u0101")[1];
        } catch (Exception e) {
            getKey();
            getKey();
            return result;
        }
        getKey();
        getKey();
        result = result.replace("\\'", "'");
        getKey();
        result = result.replace("\\n", "\n");
        getKey();
        result = result.replace("\\r", "");
        getKey();
        getKey();
        return result;
    }

    public static String formatSize(long size) {
        String result;
        getKey();
        DecimalFormat decimalFormat = new DecimalFormat(StringDecoder.decode(decodeString("")));
        if (size == 0) {
            getKey();
            noOp("0B", "0B");
            getKey();
            return "0B";
        } else if (size < 1024) {
            result = decimalFormat.format((double) size) + "B";
        } else if (size < 1048576) {
            getKey();
            noOp("KB", "KB");
            result = decimalFormat.format(size / 1024.0) + "KB";
        } else if (size < 1073741824) {
            getKey();
            result = decimalFormat.format(size / 1048576.0) + "MB";
        } else {
            getKey();
            result = decimalFormat.format(size / 1073741824.0) + "GB";
        }
        getKey();
        return result;
    }

    public static CallbackListener getCache() {
        synchronized (lock) {
            if (cache == null) {
                cache = new CallbackListener(20, false);
            }
            CallbackListener cacheCopy = cache;
            getKey();
            return cacheCopy;
        }
    }

    public static String getDeviceId(Activity activity) {
        ContentResolver contentResolver = activity.getContentResolver();
        getKey();
        String secureSetting = Settings.Secure.getString(contentResolver, StringDecoder.decode(decodeString("")));
        String rawDeviceId = secureSetting + Build.SERIAL;
        try {
            getKey();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] bytes = digest.digest(rawDeviceId.getBytes());
            StringBuilder hexBuilder = new StringBuilder();
            for (byte b : bytes) {
                String hexByte = Integer.toHexString(0xFF & b);
                if (hexByte.length() < 2) {
                    hexBuilder.append(0);
                }
                hexBuilder.append(hexByte);
            }
            String hash = hexBuilder.toString();

            getKey();
            String result = hash.substring(0, 6);
            getKey();
            return result;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            getKey();
            return rawDeviceId;
        }
    }

    public static void requestPermissions(Activity activity) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            String firstPermission = StringDecoder.decode(decodeString(""));
            int result1 = PermissionChecker.check(activity, firstPermission);
            getKey();
            String secondPermission = StringDecoder.decode(decodeString(""));
            String thirdPermission = StringDecoder.decode(decodeString(""));
            String fourthPermission = StringDecoder.decode(decodeString(""));
            if (result1 != 0 || PermissionChecker.check(activity, fourthPermission) != 0
                    || PermissionChecker.check(activity, thirdPermission) != 0
                    || PermissionChecker.check(activity, secondPermission) != 0) {
                DialogHelper.request(activity, new String[]{thirdPermission, secondPermission, firstPermission, fourthPermission});
            }
        }
        getKey();
    }

    public static boolean checkPermissions(Context context, String[] permissions) {
        boolean allGranted = false;
        if (context != null) {
            for (String permission : permissions) {
                if (permission != null) {
                    getKey();
                    if (!permission.equals("")) {
                        if (context.checkSelfPermission(permission) == 0) {
                            allGranted = true;
                        } else {
                            allGranted = false;
                        }
                        String result = permission + ":" + allGranted;
                        getKey();
                        getKey();
                        Log.i(StringDecoder.decode(decodeString("")), result);
                        if (!allGranted) {
                            // One permission missing is enough.
                            break;
                        }
                    }
                }
            }
        }
        return allGranted;
    }

    public static void requestPermissionsWithCallback(Activity activity, CallbackListener callback, String... permissions) {
        if (activity == null) {
            getKey();
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                boolean granted = true;
                for (String permission : permissions) {
                    if (PermissionChecker.check(activity, permission) != 0) {
                        DialogHelper.request(activity, permissions);
                        callback.onResult(Boolean.FALSE);
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    callback.onResult(Boolean.TRUE);
                }
            } else {
                callback.onResult(Boolean.TRUE);
            }
            getKey();
        }
    }

    public static void applyStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        ThreadLocal threadLocal = ColorStore.threadLocal;
        double[] xyzColor = (double[]) threadLocal.get();
        if (xyzColor == null) {
            xyzColor = new double[3];
            threadLocal.set(xyzColor);
        }
        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);
        if (xyzColor.length != 3) {
            getKey();
            String errorMsg = StringDecoder.decode(decodeString(""));
            throw new IllegalArgumentException(errorMsg);
        }
        double rNorm = red / 255.0;
        double gNorm = green / 255.0;
        double bNorm = blue / 255.0;
        double r = rNorm < 0.04045 ? rNorm / 12.92 : Math.pow((rNorm + 0.055) / 1.055, 2.4);
        double g = gNorm < 0.04045 ? gNorm / 12.92 : Math.pow((gNorm + 0.055) / 1.055, 2.4);
        double b = bNorm < 0.04045 ? bNorm / 12.92 : Math.pow((bNorm + 0.055) / 1.055, 2.4);
        double x = (0.1805 * b + (0.3576 * g + 0.4124 * r)) * 100.0;
        double y = (0.0722 * b + (0.7152 * g + 0.2126 * r)) * 100.0;
        double z = (0.9505 * b + (0.1192 * g + 0.0193 * r)) * 100.0;
        xyzColor[0] = x;
        xyzColor[1] = y;
        xyzColor[2] = z;
        double yNorm = y / 100.0;
        if (yNorm >= 0.5) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            window.getDecorView().setSystemUiVisibility(0);
        }
        getKey();
    }

    public static void showInputDialog(final BrowserActivity activity, String label, String value) {
        LinearLayout ll = new LinearLayout(activity);
        TextView labelTextView = new TextView(activity);
        String labelText = label.concat(StringDecoder.decode(decodeString("")));
        labelTextView.setText(labelText);
        ll.addView(labelTextView);
        TextView infoTextView = new TextView(activity);
        getKey();
        getKey();
        String infoText = "x5jHmsSVY8eYxIFZbWJFaThlY1ljU0Q1b0tvNTVxRTVweTY1Wm1vNTZDQjc3eUk1NEs1NVllNzVMaUw1cGE1NXB5NjVabW81NkNCNWFTTjVZaTI3N3lKNzd5YXg1eGh4SU5sWThTTmPHmMSBx5RjxIE=";
        infoTextView.setText(StringDecoder.decode(decodeString(infoText)));
        ll.addView(infoTextView);
        EditText deviceIdEditText = new EditText(activity);
        deviceIdEditText.setText(getDeviceId(activity));
        deviceIdEditText.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        deviceIdEditText.setInputType(0);
        deviceIdEditText.setKeyListener(null);
        deviceIdEditText.setTextIsSelectable(true);
        deviceIdEditText.setOnClickListener(new ViewActionListener(activity, deviceIdEditText, 1));
        ll.addView(deviceIdEditText);
        TextView promptTextView = new TextView(activity);
        getKey();
        String promptText = StringDecoder.decode(decodeString(""));
        promptTextView.setText(promptText);
        ll.addView(promptTextView);
        final EditText inputEditText = new EditText(activity);
        inputEditText.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
        ll.addView(inputEditText);
        ll.setOrientation(1);
        ll.setPadding(10, 10, 10, 10);
        AlertDialog builder = new AlertDialog.Builder(activity).create();
        getKey();
        getKey();
        String titleKey = "w7lkxIVjx5jEgXc3ckhtTVNQeDV4aHhJUG9yN2ZvdnBQbGhhWG1zNmpsaG96bm9JSEhuR0hFZzhXcjdwK0l4SkU9Y8eYxIHDvMecxIU=";
        builder.setTitle(StringDecoder.decode(decodeString(titleKey)));
        builder.setView(ll);
        CodeDialogListener confirmListener = new CodeDialogListener(inputEditText, activity, deviceIdEditText, value);
        getKey();
        getKey();
        builder.setButton(-1, StringDecoder.decode(decodeString("")), confirmListener);
        ActionDialogListener cancelListener = new ActionDialogListener(activity, 4);
        getKey();
        getKey();
        builder.setButton(-2, StringDecoder.decode(decodeString("")), cancelListener);
        builder.setCancelable(false);
        builder.setOnKeyListener(new BackKeyListener(1));
        builder.show();
        getKey();
    }

    // Intentionally does nothing.
    public static void noOp(String a, String b) {
    }

    public static void showMessageOnUiThread(Activity activity, String message) {
        activity.runOnUiThread(new MessageRunnable(activity, message, 1));
        getKey();
    }

    public static void showToast(Context context, String message) {
        try {
            Toast currentToast = toast;
            if (currentToast != null) {
                currentToast.setText(message);
            } else {
                toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
            }
            toast.show();
        } catch (Exception e) {
            // A thread with no looper can't show a toast: the main thread shows it.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                }
            });
        }
        getKey();
    }
}
