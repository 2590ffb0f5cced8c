/*
 * Runs one small action chosen by an int type on an untyped payload object, so unrelated work can
 * be posted to a thread or view as a plain Runnable. The constructors fix the type, and run()
 * casts the payload to the class that type expects. The actions include running a scheduled task,
 * starting a queued request, closing refresh layouts, back presses, pending fragment transactions,
 * process lifecycle events, reading a QR code from an image, one frame of list auto-scrolling, and
 * small widget updates. User-facing and error texts are first unpacked by decodeString and then
 * passed to StringDecoder.decode.
 */
package app.tasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.ListViewCompat;

import app.shell.main.camera.activity.CameraActivity;
import app.shell.main.StringDecoder;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.Result;

import base.BaseActivity;

import com.google.zxing.common.HybridBinarizer;

import app.callback.CallbackListener;

import download.AppSettings;
import download.PathUtils;

import drawable.ProgressDrawable;

import image.BitmapSource;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;

import java.util.ArrayList;
import java.util.Hashtable;

import model.ResultSnapshot;

import pending.PendingItem;

import com.google.zxing.qrcode.QRCodeReader;

import refresh.RefreshLayout;

import app.browser.PtrRefreshHandler;
import app.webview.WebViewConfigurator;
import dialogs.UrlInterceptor;

import scroll.AutoScroller;
import scroll.ScrollAnimator;

import timing.DelayedQueue;

import app.prefs.AppUtils;
import app.shell.main.BrowserActivity;
import app.shell.main.R;

import app.webview.permission.WebTask;

import widget.MenuPresenter;
import widget.StateListButton;

/**
 * A task carries no state besides its type and payload, and run() does not change them, so the
 * same instance can be posted again, as type 14 does for each animation frame.
 */
public final class DispatchTask implements java.lang.Runnable {

    // Selects which action run() performs on the payload.
    public final int type;

    /**
     * Its class must match what run() expects for the type; a mismatch fails with
     * ClassCastException when the task runs, not when it is built.
     */
    public final java.lang.Object payload;

    /**
     * Returns a fixed string with no side effects; every call in this class ignores the result, so
     * those calls do not change behaviour.
     */
    public static String getSeed() {
        return "d2z79l28388p2mgum1ljebdze3wtflwq4d2oxdsvgx2p";
    }

    /**
     * Neither argument is checked here; any type outside 0 to 16 falls to the toolbar branch of
     * run().
     */
    public DispatchTask(int type, Object payload) {
        this.type = type;
        this.payload = payload;
        getSeed();
    }

    /**
     * The int argument is ignored; the type is always 13 and the item becomes the payload.
     */
    public DispatchTask(PendingItem item, int i) {
        this.type = 13;
        this.payload = item;
        getSeed();
    }

    /**
     * Has an empty body, so every call to it in this class has no effect.
     */
    public static void skip(String str, String str2) {
    }

    // Base64-decodes the text, takes the part after the marker and unescapes quotes and line breaks;
    // returns the input unchanged when it cannot be decoded.
    public static String decodeString(String str) {
        String part;
        try {
            // Flag 0 is Base64.DEFAULT, and the bytes become text in the platform default charset;
            // malformed Base64 throws and is caught below.
            String decoded = new String(Base64.decode(str, 0));
            getSeed();
            // Only the segment between the first and second marker is kept: with decoded text
            // "aMbMc", where M is the marker, part is "b". A missing marker leaves one element, so
            // index 1 throws and the catch returns the input.
            part = decoded.split("\u016be\u0113")[1];
        } catch (Exception e) {
            getSeed();
            return str;
        }
        getSeed();
        skip("\\'", "\\'");
        getSeed();
        skip("'", "'");
        // The replacements run in this order: escaped quotes first, then escaped "\n" to a real
        // line break, and finally escaped "\r" is removed. For example, "it\'s\r\nok" becomes
        // "it's", a line break, then "ok".
        String withQuotes = part.replace("\\'", "'");
        getSeed();
        skip("\\n", "\\n");
        getSeed();
        skip("\n", "\n");
        String withNewlines = withQuotes.replace("\\n", "\n");
        getSeed();
        skip("\\r", "\\r");
        getSeed();
        skip("", "");
        String result = withNewlines.replace("\\r", "");
        getSeed();
        return result;
    }

    @Override
    public boolean equals(java.lang.Object obj) {
        // For type 1 a task also counts as equal to its own payload object; every other type uses
        // identity equality.
        switch (this.type) {
            case 1:
                return super.equals(obj) || obj == this.payload;
            default:
                return super.equals(obj);
        }
    }

    // Waits on the queue until it reports that no further delay is pending (-1).
    private final void drainDelayedQueue() {
        // Loops until nextDelay reports -1; a delay of zero goes straight back to asking again, so
        // the queue is polled without waiting.
        while (true) {
            long delay = ((DelayedQueue) this.payload).nextDelay(System.nanoTime());
            if (delay == -1L) {
                getSeed();
                return;
            }
            if (delay > 0L) {
                // Object.wait takes milliseconds plus leftover nanoseconds: a delay of 2,500,000
                // ns becomes wait(2, 500000).
                long millis = delay / 1000000L;
                long nanos = delay - 1000000L * millis;
                DelayedQueue queue = (DelayedQueue) this.payload;
                // wait must hold the queue's monitor, so the queue can wake this loop early with
                // notify when its next delay changes.
                synchronized (queue) {
                    try {
                        queue.wait(millis, (int) nanos);
                    } catch (java.lang.InterruptedException e2) {
                    }
                }
            }
        }
    }

    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                ((ScheduledTask) this.payload).execute();
                getSeed();
                return;
            }
            case 1: {
                RequestTask task = (RequestTask) this.payload;
                launch: {
                    // Only status 10 lets the request start; any other status is logged with the
                    // task id and status, and nothing else happens.
                    if (task.status != 10) {
                        getSeed();
                        AppSettings.warn(task,
                                StringDecoder.decode(decodeString("ZcWrxIXFq2XEk3g1ekhtTVNMeDV4aHhJTklhV2RvSUdOdmJtTjFjbkpsYm5RZ1kyRjFjMlVzSUhSb2FYTWdkR0Z6YXlBbFpDQjNhV3hzSUc1dmRDQnpkR0Z5ZEN3Z1ltVmpZWFZ6WlNCMGFHVWdiMllnYzNSaGRIVnpJR2x6Ymx3bmRDQjBiMHhoZFc1amFGQnZiMnc2SUNWa3g1eGh4SVBIbEdURWl3PT3Fq2XEk8O6x5rEhw==")),
                                task.getId(), task.status);
                    } else {
                        RequestInfo request = task.request;
                        RequestQueue queue = QueueProvider.instance.getQueue();
                        try {
                            // A request the queue already runs is skipped without any message.
                            if (!queue.isRunning(request)) {
                                Object lock = task.lock;
                                synchronized (lock) {
                                    // The status is checked again under the task lock, because it
                                    // can change between the first check and taking the lock;
                                    // setting 11 inside the lock means only one caller moves the
                                    // task out of 10.
                                    if (task.status != 10) {
                                        getSeed();
                                        AppSettings.warn(task,
                                                StringDecoder.decode(decodeString("xavDucSHxatlxJN4NXJ1bjRqRWpjZWNZY1NEU0dsbmFDQmpiMjVqZFhKeVpXNTBJR05oZFhObExDQjBhR2x6SUhSaGMyc2dKV1FnZDJsc2JDQnViM1FnYzNSaGNuUXNJSFJvWlNCemRHRjBkWE1nWTJGdVhDZDBJR0Z6YzJsbmJpQjBieUIwYjBacGJHVkViM2R1Ykc5aFpGTmxjblpwWTJVc0lHSmxZMkYxYzJVZ2RHaGxJSE4wWVhSMWN5QnBjMjVjSjNRZ2RHOU1ZWFZ1WTJoUWIyOXNPaUFsWk1lY1ljU0RaR1BFalE9PcWrZcSTxavHlsSJ")),
                                                task.getId(), task.status);
                                        // Leaves the labelled block, so nothing is added to the
                                        // store and run() returns.
                                        break launch;
                                    }
                                    task.status = 11;
                                }
                                RequestStore requestStore = ScreenMetrics.store;
                                requestStore.add(request);
                                int id = request.getId();
                                String path = request.path;
                                boolean pathIsDirectory = request.pathIsDirectory;
                                String fileName = request.fileName;
                                // The target is the directory joined with the file name, or the
                                // path itself when it is not a directory. It stays null when there
                                // is no path or a directory has no file name.
                                String targetPath = null;
                                if (path != null) {
                                    if (pathIsDirectory) {
                                        if (fileName != null) {
                                            targetPath = PathUtils.join(path, fileName);
                                        }
                                    } else {
                                        targetPath = path;
                                    }
                                }
                                // A request already completed for this id and target is recorded
                                // in the store but not handed on.
                                if (!AppSettings.isCompleted(id, targetPath, false, true)) {
                                    CallbackListener callbackListener = TrustAllManager.listener;
                                    String url = request.url;
                                    String requestPath = request.path;
                                    boolean requestPathIsDirectory = request.pathIsDirectory;
                                    int option = request.option;
                                    boolean handled = ((RequestHandler) callbackListener.target).tryHandle(url, requestPath, requestPathIsDirectory, option);
                                    // Status -2 set while tryHandle ran wins over its result: a
                                    // warning is logged, and a request the handler accepted is
                                    // released again by task id.
                                    if (task.status == -2) {
                                        getSeed();
                                        AppSettings.warn(task,
                                                StringDecoder.decode(decodeString("xavHnMSJxatlxJNaY2VVeEkvSG5HSEVnMGhwWjJnZ1kyOXVZM1Z5Y21WdWRDQmpZWFZ6WlN3Z2RHaHBjeUIwWVhOcklDVmtJSGRwYkd3Z1ltVWdjR0YxYzJWa0xHSmxZMkYxYzJVZ2IyWWdkR2hsSUhOMFlYUjFjeUJwY3lCd1lYVnpaV1FzSUhOdklIUm9aU0J3WVhWelpTQmhZM1JwYjI0Z2JYVnpkQ0JpWlNCaGNIQnNhV1ZreDV4aHhJTmhZc1NQxatlxJNhw7rEiw==")),
                                                task.getId());
                                        if (handled) {
                                            callbackListener.release(task.getId());
                                        }
                                    } else if (!handled) {
                                        // Declined and still not running: the request is reported
                                        // as failed. If the store no longer lists it, it is
                                        // finished in the queue and added again first, so
                                        // reportError finds it there.
                                        if (!queue.isRunning(request)) {
                                            getSeed();
                                            skip("x5rHmsSLxatlxJNZc1dyeEpISG5HSEVnMDlqWTNWeUlGVnVhMjV2ZDI0Z1JYSnliM0lzSUhkb1pXNGdjbVZ4ZFdWemRDQjBieUJ6ZEdGeWRDQnRZWGxpWlNCemIyMWxJSEJ5YjJKc1pXMGdhVzRnWW1sdVpHVnlMQ0J0WVhsaVpTQjBhR1VnY0hKdlkyVnpjeUIzWVhNZ2EybHNiR1ZrSUdsdUlIVnVaWGh3WldOMFpXUXV4NXhoeElQRHVlNmZpTVNSxatlxJNmYcSN",
                                                    "x5rHmsSLxatlxJNZc1dyeEpISG5HSEVnMDlqWTNWeUlGVnVhMjV2ZDI0Z1JYSnliM0lzSUhkb1pXNGdjbVZ4ZFdWemRDQjBieUJ6ZEdGeWRDQnRZWGxpWlNCemIyMWxJSEJ5YjJKc1pXMGdhVzRnWW1sdVpHVnlMQ0J0WVhsaVpTQjBhR1VnY0hKdlkyVnpjeUIzWVhNZ2EybHNiR1ZrSUdsdUlIVnVaWGh3WldOMFpXUXV4NXhoeElQRHVlNmZpTVNSxatlxJNmYcSN");
                                            String errorMessage = StringDecoder.decode(decodeString("x5rHmsSLxatlxJNZc1dyeEpISG5HSEVnMDlqWTNWeUlGVnVhMjV2ZDI0Z1JYSnliM0lzSUhkb1pXNGdjbVZ4ZFdWemRDQjBieUJ6ZEdGeWRDQnRZWGxpWlNCemIyMWxJSEJ5YjJKc1pXMGdhVzRnWW1sdVpHVnlMQ0J0WVhsaVpTQjBhR1VnY0hKdlkyVnpjeUIzWVhNZ2EybHNiR1ZrSUdsdUlIVnVaWGh3WldOMFpXUXV4NXhoeElQRHVlNmZpTVNSxatlxJNmYcSN"));
                                            ResultSnapshot errorResultModel = task.toErrorSnapshot(new java.lang.RuntimeException(errorMessage));
                                            ArrayList arrayList = requestStore.requests;
                                            if (arrayList.isEmpty() || !arrayList.contains(request)) {
                                                queue.finish(request);
                                                requestStore.add(request);
                                            }
                                            requestStore.reportError(request, errorResultModel);
                                        }
                                    } else {
                                        // Accepted by the handler, so the queue entry is finished
                                        // here.
                                        queue.finish(request);
                                    }
                                }
                            }
                        } catch (Throwable th) {
                            th.printStackTrace();
                            ScreenMetrics.store.reportError(request, task.toErrorSnapshot(th));
                        }
                    }
                }
                getSeed();
                return;
            }
            case 2: {
                RefreshLayout refreshLayout = (RefreshLayout) this.payload;
                // Status is set to 4 first; the refresh is finished unless the scroller is still
                // running and the layout is auto-refreshing.
                refreshLayout.status = 4;
                if (!refreshLayout.scroller.running || !refreshLayout.isAutoRefresh()) {
                    refreshLayout.finishRefresh();
                }
                getSeed();
                return;
            }
            case 3: {
                // onBackPressed can throw IllegalStateException; only the exception whose message
                // equals the decoded text is swallowed, and any other message is rethrown.
                try {
                    ((BaseActivity) this.payload).onBackPressed();
                } catch (java.lang.IllegalStateException e2) {
                    String message = e2.getMessage();
                    getSeed();
                    if (!TextUtils.equals(message,
                            StringDecoder.decode(decodeString("ZMeWxIPFq2XEkzdwK0lac1NKeDV4aHhJTkRZVzRnYm05MElIQmxjbVp2Y20wZ2RHaHBjeUJoWTNScGIyNGdZV1owWlhJZ2IyNVRZWFpsU1c1emRHRnVZMlZUZEdGMFpjZWNZY1NEeDVSanhJaz3Fq2XEk8O8ZcSF")))) {
                        throw e2;
                    }
                }
                getSeed();
                return;
            }
            case 4: {
                ((androidx.fragment.app.FragmentManager) this.payload).execPendingActions(true);
                getSeed();
                return;
            }
            case 5: {
                androidx.lifecycle.ProcessLifecycleOwner lifecycleOwner = (androidx.lifecycle.ProcessLifecycleOwner) this.payload;
                int resumedCount = lifecycleOwner.resumedCounter;
                androidx.lifecycle.LifecycleRegistry registry = lifecycleOwner.registry;
                // The two checks run in this order so ON_PAUSE is sent before ON_STOP in the same
                // pass. ON_STOP goes out only once no started activities remain and a pause has
                // already been sent.
                if (resumedCount == 0) {
                    lifecycleOwner.pauseSent = true;
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_PAUSE);
                }
                if (lifecycleOwner.startedCounter == 0 && lifecycleOwner.pauseSent) {
                    registry.handleLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_STOP);
                    lifecycleOwner.stopSent = true;
                }
                getSeed();
                return;
            }
            case 6: {
                drainDelayedQueue();
                getSeed();
                return;
            }
            case 7: {
                ((WebViewConfigurator) ((CallbackListener) this.payload).target).host.progressBar.setVisibility(View.GONE);
                getSeed();
                return;
            }
            case 8: {
                PtrClassicFrameLayout ptrClassicFrameLayout = ((PtrRefreshHandler) this.payload).frame;
                // The layout waits out its own minimum refresh time before it closes.
                ptrClassicFrameLayout.refreshComplete();
                getSeed();
                return;
            }
            case 9: {
                PtrClassicFrameLayout ptrClassicFrameLayout = ((PtrRefreshHandler) this.payload).frame;
                // Same as type 8.
                ptrClassicFrameLayout.refreshComplete();
                getSeed();
                return;
            }
            case 10: {
                // Types 10 and 11 show the same toast and differ only in how they reach a context
                // from the task's parameter.
                Context context = ((BrowserActivity) ((CallbackListener) ((WebTask) this.payload).param).target).instance;
                AppUtils.showToast(context, context.getString(R.string.no_app_for_link));
                getSeed();
                return;
            }
            case 11: {
                Context context = ((UrlInterceptor) ((WebTask) this.payload).param).activity.instance;
                AppUtils.showToast(context, context.getString(R.string.no_app_for_link));
                getSeed();
                return;
            }
            case 12: {
                CameraActivity cameraActivity = (CameraActivity) this.payload;
                java.lang.String imagePath = cameraActivity.imagePath;
                Result result = null;
                // With no image path, result stays null and the handler gets the failure message
                // 102.
                if (!TextUtils.isEmpty(imagePath)) {
                    Hashtable hashtable = new Hashtable<>();
                    DecodeHintType hintType = DecodeHintType.CHARACTER_SET;
                    getSeed();
                    skip("x5pmxIHFq2XEk3g1ckhtc1NIeDV4aHhJTlZWRVk0eDV4aHhJTm13N25FaHc9PcWrZcSTZMO8xIM=",
                            "x5pmxIHFq2XEk3g1ckhtc1NIeDV4aHhJTlZWRVk0eDV4aHhJTm13N25FaHc9PcWrZcSTZMO8xIM=");
                    // The hint table gives the QR reader a character set for the decoded text.
                    hashtable.put(hintType,
                            StringDecoder.decode(decodeString("x5pmxIHFq2XEk3g1ckhtc1NIeDV4aHhJTlZWRVk0eDV4aHhJTm13N25FaHc9PcWrZcSTZMO8xIM=")));
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first decode reads only the image size; no pixels are loaded.
                    options.inJustDecodeBounds = true;
                    BitmapFactory.decodeFile(imagePath, options);
                    options.inJustDecodeBounds = false;
                    // Aims for an image about 200 pixels high: a 1000-pixel-high image gives 5,
                    // and anything under 200 pixels gives 0, which is raised to 1 because the
                    // sample size must be at least 1.
                    int sampleSize = (int) (options.outHeight / 200.0F);
                    options.inSampleSize = sampleSize > 0 ? sampleSize : 1;
                    Bitmap decodeFile = BitmapFactory.decodeFile(imagePath, options);
                    BitmapSource bitmapLuminanceSource = new BitmapSource(decodeFile);
                    HybridBinarizer binarizer = new HybridBinarizer(bitmapLuminanceSource);
                    BinaryBitmap binaryBitmap = new BinaryBitmap(binarizer);
                    QRCodeReader qrCodeReader = new QRCodeReader();
                    // Not-found, checksum and format failures are printed and leave result null.
                    try {
                        result = qrCodeReader.decode(binaryBitmap, hashtable);
                    } catch (NotFoundException e3) {
                        e3.printStackTrace();
                    } catch (ChecksumException e4) {
                        e4.printStackTrace();
                    } catch (FormatException e5) {
                        e5.printStackTrace();
                    }
                }
                // Message 101 carries the decoded text in obj; 102 carries nothing and signals no
                // result.
                if (result != null) {
                    Message message = new Message();
                    message.what = 101;
                    message.obj = result.getText();
                    cameraActivity.handler.sendMessage(message);
                } else {
                    Message message2 = new Message();
                    message2.what = 102;
                    cameraActivity.handler.sendMessage(message2);
                }
                getSeed();
                return;
            }
            case 13: {
                Object value = ((PendingItem) this.payload).value;
                getSeed();
                return;
            }
            case 14: {
                AutoScroller autoScroller = (AutoScroller) this.payload;
                if (autoScroller.animating) {
                    ScrollAnimator animator = autoScroller.animator;
                    // On the first frame after a reset the animator starts now: no stop time yet,
                    // last time equal to the start, and a stop value of 0.5.
                    if (autoScroller.needsReset) {
                        autoScroller.needsReset = false;
                        long startTime = animator.startTime = AnimationUtils.currentAnimationTimeMillis();
                        animator.stopTime = -1L;
                        animator.lastTime = startTime;
                        animator.stopValue = 0.5F;
                    }
                    // Scrolling ends once a stop time is set and the ramp-down after it has
                    // passed, or when the scroller no longer wants to animate; no further frame is
                    // posted then.
                    if (animator.stopTime > 0L
                            && AnimationUtils.currentAnimationTimeMillis() > animator.stopTime + animator.rampDownDuration
                            || !autoScroller.shouldAnimate()) {
                        autoScroller.animating = false;
                    } else {
                        View view = autoScroller.target;
                        if (autoScroller.needsCancel) {
                            autoScroller.needsCancel = false;
                            long uptimeMillis = SystemClock.uptimeMillis();
                            // A cancel is sent once so the target drops the touch it was tracking
                            // before the list scrolls.
                            MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, MotionEvent.ACTION_CANCEL, 0.0F, 0.0F, 0);
                            view.onTouchEvent(obtain);
                            obtain.recycle();
                        }
                        // A last time of 0 means the animator was never started, and the frame
                        // throws instead of scrolling.
                        if (animator.lastTime == 0L) {
                            getSeed();
                            skip("x5jHlsSTxatlxJN4NWhoeElYSG5HSEVnME5oYm01dmRDQmpiMjF3ZFhSbElITmpjbTlzYkNCa1pXeDBZU0JpWldadmNtVWdZMkZzYkdsdVp5QnpkR0Z5ZENncHg1eGh4SU5teGF2RWhRPT3Fq2XEk8O8w7nElQ==",
                                    "x5jHlsSTxatlxJN4NWhoeElYSG5HSEVnME5oYm01dmRDQmpiMjF3ZFhSbElITmpjbTlzYkNCa1pXeDBZU0JpWldadmNtVWdZMkZzYkdsdVp5QnpkR0Z5ZENncHg1eGh4SU5teGF2RWhRPT3Fq2XEk8O8w7nElQ==");
                            String errorMessage = StringDecoder.decode(decodeString("x5jHlsSTxatlxJN4NWhoeElYSG5HSEVnME5oYm01dmRDQmpiMjF3ZFhSbElITmpjbTlzYkNCa1pXeDBZU0JpWldadmNtVWdZMkZzYkdsdVp5QnpkR0Z5ZENncHg1eGh4SU5teGF2RWhRPT3Fq2XEk8O8w7nElQ=="));
                            throw new java.lang.RuntimeException(errorMessage);
                        }
                        long currentAnimationTimeMillis = AnimationUtils.currentAnimationTimeMillis();
                        float value = animator.getValueAt(currentAnimationTimeMillis);
                        long elapsed = currentAnimationTimeMillis - animator.lastTime;
                        animator.lastTime = currentAnimationTimeMillis;
                        // The factor 4v - 4v² is 0 at v = 0 and v = 1 and peaks at 1 when v = 0.5.
                        // At that peak, 16 ms elapsed at velocity 2 scrolls by 32 pixels, and the
                        // cast truncates fractions.
                        int delta = (int) (elapsed * (value * 4.0F + -4.0F * value * value) * animator.velocity);
                        ListViewCompat.scrollListBy(autoScroller.scrollTarget, delta);
                        // Posts this same task for the next animation frame, so scrolling
                        // continues frame by frame until a stop condition above clears animating.
                        view.postOnAnimation(this);
                    }
                }
                getSeed();
                return;
            }
            case 15: {
                ProgressDrawable progressDrawable = (ProgressDrawable) this.payload;
                // invalidateSelf makes the drawable redraw in its new active state.
                progressDrawable.setActive(true);
                progressDrawable.invalidateSelf();
                getSeed();
                return;
            }
            case 16: {
                StateListButton button = (StateListButton) this.payload;
                // The pending callback is cleared before the state refresh, so the button's
                // drawables show its current state.
                button.pendingStateCallback = null;
                button.drawableStateChanged();
                getSeed();
                return;
            }
            default: {
                // Reached by every type not listed above, which treat the payload as a Toolbar;
                // nothing is shown if the menu view or its presenter is not set yet.
                ActionMenuView menuView = ((Toolbar) this.payload).menuView;
                if (menuView != null) {
                    MenuPresenter presenter = menuView.presenter;
                    if (presenter != null) {
                        presenter.showOverflowMenu();
                    }
                }
                getSeed();
                return;
            }
        }
    }
}
