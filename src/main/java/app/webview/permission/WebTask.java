/*
 * Wraps one deferred piece of work as a Runnable: the action code picks a branch in run(), and
 * param and thisArg are cast to whatever that branch expects. A wrong pairing of action and
 * argument types surfaces only as a ClassCastException when the task runs, not when it is built.
 * Two branches post follow-up work to the activity's main handler as a DispatchTask wrapping this
 * task. Keys, permission names, an intent action and log text come from unwrap followed by
 * StringDecoder.decode rather than from literals.
 */
package app.webview.permission;

import common.LoadingController;
import app.tasks.DispatchTask;

import requests.RequestHandler;
import requests.RequestResult;
import requests.RequestTracker;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.Base64;
import android.util.Log;
import android.webkit.PermissionRequest;
import android.widget.Toast;

import app.shell.main.BrowserActivity;
import app.shell.main.R;
import app.shell.main.StringDecoder;

import java.io.File;
import java.lang.reflect.Method;
import java.util.LinkedList;

import app.callback.CallbackListener;
import services.StatConfig;
import events.StatManager;

import app.browser.ExitDialogListener;
import app.browser.DialogClickListener;
import dialogs.UrlInterceptor;

import app.webview.BrowserChromeClient;
import app.webview.WebChromeHandler;

import alertdialog.AlertParams;

import net.HttpClientConfig;

import fonts.FontCallback;

import lifecycle.ActivityStopper;
import lifecycle.LifecycleWatcher;
import lifecycle.PermissionResultActivity;

import app.prefs.ChannelConfig;
import app.prefs.AppUtils;

import alert.AlertBuilder;

import results.ResultCallback;

public final class WebTask implements Runnable {
   // Selects which task run() performs.
   public final int action;
   /**
    * First input of the chosen action; its runtime type differs per branch, for example a
    * LoadingController for 0 and a File for 8.
    */
   public final Object param;
   /**
    * Second input of the chosen action; in several branches it carries the data itself, such as
    * the URL for 3 to 5 or the permission names for 12.
    */
   public final Object thisArg;

   /**
    * Takes param before thisArg, while the four-argument constructor below takes them the other
    * way round, so swapping constructors silently swaps the two fields.
    */
   public WebTask(Object param, int action, Object thisArg) {
      this.action = action;
      this.param = param;
      this.thisArg = thisArg;
      marker();
   }

   public WebTask(Object thisArg, Object param, int action, boolean flag) {
      this.action = action;
      this.thisArg = thisArg;
      this.param = param;
      marker();
   }

   /**
    * Builds the stats task: action 2 with a new ChannelConfig(11, false) whose resolved StatConfig
    * is applied to the given manager when run.
    */
   public WebTask(StatManager statManager) {
      this.action = 2;
      this.param = statManager;
      this.thisArg = new ChannelConfig(11, false);
      marker();
   }

   public static String marker() {
      return "bx4em4k07svq1wzcu";
   }

   public static void ignore(String first, String second) {
   }

   // Decodes Base64 text, keeps the part after the separator and unescapes it.
   public static String unwrap(String encoded) {
      // Decoded bytes become a String in the platform default charset before splitting.
      String payload;
      try {
         String decoded = new String(Base64.decode(encoded, 0));
         marker();
         ignore("ǘǘĉ", "ǘǘĉ");
         // Index 1 is the text between the first and second separator; with no separator the split
         // has one element, and the resulting index exception lands in the catch below.
         payload = decoded.split("ǘǘĉ")[1];
      } catch (Exception e) {
         // Undecodable Base64 or a missing separator returns the input unchanged, so callers
         // always get a non-null string back for non-null input.
         marker();
         return encoded;
      }

      marker();
      marker();
      // Unescaping happens in this order: a backslash before a quote is dropped, a literal
      // backslash-n becomes a real newline, and a literal backslash-r is removed; for example the
      // payload it\'s\r\nok becomes it's, a newline, then ok.
      String result = payload.replace("\\'", "'");
      marker();
      marker();
      ignore("\n", "\n");
      result = result.replace("\\n", "\n");
      marker();
      marker();
      ignore("", "");
      result = result.replace("\\r", "");
      marker();
      return result;
   }

   @Override
   public final void run() {
      switch (this.action) {
         case 0: {
            LoadingController controller = (LoadingController)this.param;
            ModeHolder holder = (ModeHolder)this.thisArg;
            marker();
            ignore("YseWxIXHmMeYxIl4NWpIbU1TSHg1eGh4SU5sZG1WdWRDNXpaWEoyYVdObExtTnZibTVsWTNRdVkyaGhibWRsWk1lY1ljU0R3N3BpeEljPceYx5jEiceUw7zEhw==", "YseWxIXHmMeYxIl4NWpIbU1TSHg1eGh4SU5sZG1WdWRDNXpaWEoyYVdObExtTnZibTVsWTNRdVkyaGhibWRsWk1lY1ljU0R3N3BpeEljPceYx5jEiceUw7zEhw==");
            String key = StringDecoder.decode(unwrap(""));
            // The first lookup is done without locking.
            LinkedList list = controller.listeners.get(key);
            if (list == null) {
               // Look again while holding the lock for this key.
               synchronized (key.intern()) {
                  // The synchronized block only orders this second read against other code that
                  // locks the same interned string; if the list is still null, nothing is
                  // delivered.
                  list = controller.listeners.get(key);
               }
            }

            if (list != null) {
               LoadingController.deliver(list, holder);
            }

            marker();
            break;
         }
         case 1: {
            RequestTracker tracker = (RequestTracker)this.param;
            RequestHandler handler = tracker.owner.handler;
            RequestResult result = (RequestResult)this.thisArg;
            handler.complete(result);
            // Boxing picks remove(Object), so the id is removed as a value; with a List and a
            // plain int it would be taken as an index instead. Removal follows complete, so the id
            // still counts as pending while the handler runs.
            tracker.pending.remove(Integer.valueOf(result.requestId));
            marker();
            break;
         }
         case 2: {
            StatConfig config = ((ChannelConfig)this.thisArg).resolve();
            // A null config aborts with an IllegalStateException before the manager is touched, so
            // apply never receives null.
            if (config == null) {
               marker();
               String message = StringDecoder.decode(unwrap(""));
               throw new IllegalStateException(message);
            }

            StatManager statManager = (StatManager)this.param;
            statManager.apply(config);
            marker();
            break;
         }
         case 3: {
            BrowserActivity activity = (BrowserActivity)this.param;
            String url = (String)this.thisArg;
            activity.loadUrl(url);
            marker();
            break;
         }
         case 4: {
            CallbackListener listener = (CallbackListener)this.param;
            BrowserActivity activity = (BrowserActivity)listener.target;
            String url = (String)this.thisArg;
            // Only when the activity does not take the URL is follow-up work posted, with this
            // task passed along so the URL stays reachable.
            if (!activity.handleUrlRequest(activity.instance, url)) {
               activity.mainHandler.post(new DispatchTask(10, this));
            }

            marker();
            break;
         }
         case 5: {
            UrlInterceptor interceptor = (UrlInterceptor)this.param;
            BrowserActivity activity = interceptor.activity;
            String url = (String)this.thisArg;
            // Same flow as action 4, but the activity is reached through the interceptor and the
            // posted task uses code 11.
            if (!activity.handleUrlRequest(activity.instance, url)) {
               interceptor.activity.mainHandler.post(new DispatchTask(11, this));
            }

            marker();
            break;
         }
         case 6: {
            PermissionRequest request = (PermissionRequest)this.thisArg;
            String[] resources = request.getResources();
            BrowserChromeClient client = (BrowserChromeClient)this.param;
            int length = resources.length;
            marker();
            // An empty string means no runtime permission is needed; each matching resource
            // overwrites it, so with several matches only the last one is requested.
            String permission = "";

            for (int i = 0; i < length; i++) {
               String resource = resources[i];
               marker();
               ignore("Y2LEi8eYx5jEiVpXUEVqY2VjWWNTRFFWVkVTVTlmUTBGUVZGVlNSY2VjWWNTRFlXUEVqUT09x5jHmMSJYWTEjQ==", "Y2LEi8eYx5jEiVpXUEVqY2VjWWNTRFFWVkVTVTlmUTBGUVZGVlNSY2VjWWNTRFlXUEVqUT09x5jHmMSJYWTEjQ==");
               if (!resource.contains(StringDecoder.decode(unwrap("")))) {
                  marker();
                  if (resource.contains(StringDecoder.decode(unwrap("")))) {
                     marker();
                     ignore("w7pkxI/HmMeYxIl4NXhteEpISG5HSEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvSG5HSEVnOE84N3ArSXhKRT3HmMeYxInDumXEkQ==", "w7pkxI/HmMeYxIl4NXhteEpISG5HSEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvSG5HSEVnOE84N3ArSXhKRT3HmMeYxInDumXEkQ==");
                     permission = StringDecoder.decode(unwrap(""));
                  }
               } else {
                  marker();
                  ignore("w7pkxI/HmMeYxIl4NXhteEpISG5HSEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvSG5HSEVnOE84N3ArSXhKRT3HmMeYxInDumXEkQ==", "w7pkxI/HmMeYxIl4NXhteEpISG5HSEVnMkZ1WkhKdmFXUXVjR1Z5YldsemMybHZiaTVTUlVOUFVrUmZRVlZFU1UvSG5HSEVnOE84N3ArSXhKRT3HmMeYxInDumXEkQ==");
                  permission = StringDecoder.decode(unwrap(""));
               }

               marker();
               if (!resource.contains(StringDecoder.decode(unwrap("")))) {
                  marker();
                  if (!resource.contains(StringDecoder.decode(unwrap("")))) {
                     // Resources that fail both checks are skipped; every other resource sets the
                     // permission again below.
                     continue;
                  }
               }

               marker();
               ignore("x5zun4jEgceYx5jEiXg1YkZxOFNEeDV4aHhJTmhibVJ5YjJsa0xuQmxjbTFwYzNOcGIyNHVRMEZOUlZKQng1eGh4SVBGcThPOHhJTT3HmMeYxIlhw7nEgw==", "x5zun4jEgceYx5jEiXg1YkZxOFNEeDV4aHhJTmhibVJ5YjJsa0xuQmxjbTFwYzNOcGIyNHVRMEZOUlZKQng1eGh4SVBGcThPOHhJTT3HmMeYxIlhw7nEgw==");
               permission = StringDecoder.decode(unwrap(""));
            }

            // With no permission chosen, including an empty resource array, every requested
            // resource is granted at once. Otherwise the grant waits on the runtime-permission
            // flow, with the request carried in CallbackListener(17, request).
            if (!"".equals(permission)) {
               AppUtils.requestPermissionsWithCallback(client.controller.activity, new CallbackListener(17, request), permission);
            } else {
               request.grant(request.getResources());
            }

            marker();
            break;
         }
         case 7: {
            // Same decision logic as action 6, applied to the PermissionRequest type of the
            // alternate web engine and answered through CallbackListener(18, request) on the
            // handler's host activity.
            com.tencent.smtt.export.external.interfaces.PermissionRequest request = (com.tencent.smtt.export.external.interfaces.PermissionRequest)this.thisArg;
            String[] resources = request.getResources();
            WebChromeHandler handler = (WebChromeHandler)this.param;
            int length = resources.length;
            marker();
            String permission = "";

            for (int i = 0; i < length; i++) {
               String resource = resources[i];
               marker();
               if (!resource.contains(StringDecoder.decode(unwrap("")))) {
                  marker();
                  if (resource.contains(StringDecoder.decode(unwrap("")))) {
                     marker();
                     permission = StringDecoder.decode(unwrap(""));
                  }
               } else {
                  marker();
                  permission = StringDecoder.decode(unwrap(""));
               }

               marker();
               if (!resource.contains(StringDecoder.decode(unwrap("")))) {
                  marker();
                  ignore("x5zun4jEh8eYx5jEiVljZVl4SW5IbkdIRWcxWkpSRVZQWDBOQlVGUlZVa1hIbkdIRWc4TzV3N3JFaVE9PceYx5jEiceWx5TEiQ==", "x5zun4jEh8eYx5jEiVljZVl4SW5IbkdIRWcxWkpSRVZQWDBOQlVGUlZVa1hIbkdIRWc4TzV3N3JFaVE9PceYx5jEiceWx5TEiQ==");
                  if (!resource.contains(StringDecoder.decode(unwrap("")))) {
                     continue;
                  }
               }

               marker();
               permission = StringDecoder.decode(unwrap(""));
            }

            if (!"".equals(permission)) {
               AppUtils.requestPermissionsWithCallback(handler.host.activity, new CallbackListener(18, request), permission);
            } else {
               request.grant(request.getResources());
            }

            marker();
            break;
         }
         case 8: {
            File file = (File)this.param;
            Uri uri = Uri.fromFile(file);
            marker();
            // The broadcast carries the file's URI under a decoded action string and is sent
            // before the dialog is shown.
            String broadcastAction = StringDecoder.decode(unwrap(""));
            Intent intent = new Intent(broadcastAction, uri);
            Context context = (Context)this.thisArg;
            context.sendBroadcast(intent);
            AlertBuilder builder = new AlertBuilder(context);
            AlertParams params = builder.params;
            params.title = params.context.getText(R.string.notice_title);
            // The format argument is the File, so its toString path is placed into the
            // download_finished string.
            params.message = String.format(context.getString(R.string.download_finished), file);
            ExitDialogListener exitListener = new ExitDialogListener(5);
            params.secondButtonText = params.context.getText(R.string.cancel);
            params.secondButtonListener = exitListener;
            // The OK button receives this task, so its handler can reach the same file and
            // context.
            DialogClickListener clickListener = new DialogClickListener(1, this);
            params.firstButtonText = params.context.getText(R.string.ok);
            params.firstButtonListener = clickListener;
            Dialog dialog = builder.create();
            // Non-cancelable, so back presses and outside taps do not dismiss it; the user must
            // choose OK or cancel.
            dialog.setCancelable(false);
            dialog.show();
            marker();
            break;
         }
         case 9: {
            String text = (String)this.param;
            Toast.makeText((Context)this.thisArg, text, Toast.LENGTH_LONG).show();
            marker();
            break;
         }
         case 10: {
            FontCallback callback = ((HttpClientConfig)this.thisArg).fontCallback;
            // With no font callback registered, the typeface is dropped without error.
            if (callback != null) {
               callback.onTypeface((Typeface)this.param);
            }

            marker();
            break;
         }
         case 11: {
            ((ResultCallback)this.thisArg).onResult(this.param);
            marker();
            break;
         }
         case 12: {
            // Replays a permission result without prompting: each entry is the current state from
            // PackageManager, PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), reported under
            // request code 1. For example, a single granted CAMERA permission yields results [0].
            // An empty array yields empty results.
            String[] permissions = (String[])this.thisArg;
            int[] results = new int[permissions.length];
            Activity activity = (Activity)this.param;
            PackageManager packageManager = activity.getPackageManager();
            String packageName = activity.getPackageName();
            int length = permissions.length;

            for (int i = 0; i < length; i++) {
               results[i] = packageManager.checkPermission(permissions[i], packageName);
            }

            ((PermissionResultActivity)activity).onRequestPermissionsResult(1, permissions, results);
            marker();
            break;
         }
         case 13: {
            ((LifecycleWatcher)this.thisArg).token = this.param;
            marker();
            break;
         }
         case 14: {
            LifecycleWatcher watcher = (LifecycleWatcher)this.param;
            ((Application)this.thisArg).unregisterActivityLifecycleCallbacks(watcher);
            marker();
            break;
         }
         // Every action outside 0 to 14 lands here and runs a reflective call with thisArg as the
         // receiver and param as the first argument.
         default: {
            try {
               Method method = ActivityStopper.threeArgMethod;
               Object target = this.param;
               Object receiver = this.thisArg;
               // The three-argument method is preferred when available and gets a decoded string
               // as its third argument; otherwise the two-argument form is used, and both pass
               // false as the second argument.
               if (method != null) {
                  Object[] args = new Object[3];
                  args[0] = target;
                  args[1] = Boolean.FALSE;
                  marker();
                  args[2] = StringDecoder.decode(unwrap(""));
                  method.invoke(receiver, args);
               } else {
                  ActivityStopper.twoArgMethod.invoke(receiver, target, Boolean.FALSE);
               }
            } catch (RuntimeException e) {
               // Only a plain RuntimeException with a matching message is passed on.
               if (e.getClass() == RuntimeException.class && e.getMessage() != null) {
                  String message = e.getMessage();
                  marker();
                  // Subclasses such as NullPointerException fail the exact-class test and are
                  // swallowed without logging, as is a plain RuntimeException whose message lacks
                  // the decoded prefix.
                  if (message.startsWith(StringDecoder.decode(unwrap("")))) {
                     throw e;
                  }
               }
            } catch (Throwable e) {
               // Checked reflection failures, including InvocationTargetException wrapping
               // whatever the invoked method threw, are logged with a decoded tag and message
               // rather than propagated.
               marker();
               String tag = StringDecoder.decode(unwrap(""));
               marker();
               ignore("ZmHEjceYx5jEiXhhdkhtTVNQeDV4aHhJTkZlR05sY0hScGIyNGdkMmhwYkdVZ2FXNTJiMnRwYm1jZ2NHVnlabTl5YlZOMGIzQkJZM1JwZG1sMGVjZWNZY1NEeDVySGxNU1DHmMeYxIlix5TEjw==", "ZmHEjceYx5jEiXhhdkhtTVNQeDV4aHhJTkZlR05sY0hScGIyNGdkMmhwYkdVZ2FXNTJiMnRwYm1jZ2NHVnlabTl5YlZOMGIzQkJZM1JwZG1sMGVjZWNZY1NEeDVySGxNU1DHmMeYxIlix5TEjw==");
               Log.e(tag, StringDecoder.decode(unwrap("")), e);
            }

            marker();
            break;
         }
      }
   }
}
