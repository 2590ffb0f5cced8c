package app.tasks;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;

import android.app.*;
import android.graphics.Typeface;
import android.graphics.drawable.*;
import android.os.*;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.*;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import app.browser.*;
import app.callback.*;
import app.prefs.*;
import app.shell.main.*;
import app.webview.permission.*;
import java.lang.reflect.InvocationTargetException;
import java.util.*;
import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;
import requests.*;
import results.ResultCallback;

@RunWith(RobolectricTestRunner.class)
public class LibraryBranchesTest {

    /**
     * Runs after every test, including failed ones.
     */
    @After
    public void reset() { Launch.reset(); }

    static Activity activity() { return Robolectric.buildActivity(Activity.class).setup().get(); }

    static <T> T field(Object owner, String name) { return ReflectionHelpers.getField(owner, name); }

    /**
     * Returns the layout's status after task type 2. auto calls autoRefresh first, and running
     * sets the scroller's flag.
     */
    static int refresh(boolean auto, boolean running) {
        var layout = new refresh.RefreshLayout(RuntimeEnvironment.getApplication());
        if (auto) layout.autoRefresh();
        layout.scroller.running = running;
        new DispatchTask(2, layout).run();
        return layout.status;
    }

    /**
     * Sets both counters and then runs type 5. The result reads "state pauseSent stopSent".
     */
    static String lifecycle(int resumed, int started) {
        var owner = new androidx.lifecycle.ProcessLifecycleOwner();
        owner.resumedCounter = resumed;
        owner.startedCounter = started;
        new DispatchTask(5, owner).run();
        return owner.registry.getCurrentState() + " " + owner.pauseSent + " " + owner.stopSent;
    }

    @Test
    public void dispatchRunsUiActionsByType() throws Exception {
        List<Object> log = new ArrayList<>();
        // Type 0 runs the ScheduledTask, so 0 is the first entry in the log.
        new DispatchTask(0, add(log, 0)).run();
        // 2: an auto refresh still scrolling stays complete (4), unfinished.
        assertEquals(asList(4, 1, 1), asList(refresh(true, true), refresh(true, false), refresh(false, true)));
        var fragments = new androidx.fragment.app.FragmentManager();
        // The first action throws. Type 4 must neither rethrow nor skip the next action, which
        // logs 4.
        fragments.enqueue(() -> { throw new IllegalStateException("state saved"); });
        fragments.enqueue(() -> log.add(4));
        new DispatchTask(4, fragments).run();
        // ON_PAUSE leaves the registry STARTED, ON_STOP after it leaves it CREATED.
        assertEquals("CREATED true true", lifecycle(0, 0));
        assertEquals("STARTED true false", lifecycle(0, 1));
        // With a resumed count, nothing is sent and the registry keeps its initial state.
        assertEquals("INITIALIZED false false", lifecycle(1, 0));
        var queue = new timing.DelayedQueue();
        queue.post(() -> log.add(6), 30_000_000L);
        // Type 6 drains the queue on its own thread. join bounds the wait at 5 s, and isAlive
        // fails the test if draining blocks.
        var drain = new Thread(new DispatchTask(6, queue));
        drain.start();
        drain.join(5000);
        assertFalse(drain.isAlive());
        assertEquals(asList(0, 4, 6), log);
        var progress = new drawable.ProgressDrawable();
        progress.setCallback(new Drawable.Callback() {
            public void invalidateDrawable(Drawable d) { log.add(d); }
            public void scheduleDrawable(Drawable d, Runnable r, long t) { }
            public void unscheduleDrawable(Drawable d, Runnable r) { }
        });
        new DispatchTask(15, progress).run();
        assertEquals(true, field(progress, "active"));
        // Index 3 because 0, 4 and 6 were logged before the invalidate call.
        assertSame(progress, log.get(3));
        var button = new widget.StateListButton(RuntimeEnvironment.getApplication());
        var background = new StateListDrawable();
        button.setBackground(background);
        background.setState(new int[] {android.R.attr.state_pressed});
        // Type 16 must clear the pending callback and copy the button's drawable state to its
        // background.
        button.pendingStateCallback = () -> { };
        new DispatchTask(16, button).run();
        assertNull(button.pendingStateCallback);
        assertArrayEquals(button.getDrawableState(), background.getState());
        Activity activity = activity();
        var toolbar = new Toolbar(activity);
        activity.setContentView(toolbar);
        // The popup is taken from the presenter before the run, so assertSame shows that type 17
        // showed this same popup.
        PopupMenu popup = field(toolbar.menuView.presenter, "popup");
        popup.getMenu().add("item");
        new DispatchTask(17, toolbar).run();
        assertSame(popup, ShadowPopupMenu.getLatestPopupMenu());
        // An unknown type (-1) with no presenter, and then (99) with no menu view, must not throw.
        toolbar.menuView.presenter = null;
        new DispatchTask(-1, toolbar).run();
        toolbar.menuView = null;
        new DispatchTask(99, toolbar).run();
    }

    @Test
    public void dispatchBackPressSwallowsOnlyTheStateLossError() {
        // The message the task compares, as its own decoder gives it.
        String[] message = {app.shell.main.StringDecoder.decode(DispatchTask.decodeString(
                "ZMeWxIPFq2XEkzdwK0lac1NKeDV4aHhJTkRZVzRnYm05MElIQmxjbVp2Y20wZ2RHaHBjeUJoWTNScGIyNGdZV1owWlhJZ2IyNVRZWFpsU1c1emRHRnVZMlZUZEdGMFpjZWNZY1NEeDVSanhJaz3Fq2XEk8O8ZcSF"))};
        // The one-element array lets the override see the message reassigned below.
        base.BaseActivity activity = new base.BaseActivity() {
            @Override public void onBackPressed() { throw new IllegalStateException(message[0]); }
        };
        // This message is swallowed. Any other message, as below, must propagate.
        new DispatchTask(3, activity).run();
        message[0] = "Fragment not attached";
        assertThrows(IllegalStateException.class, new DispatchTask(3, activity)::run);
    }

    @Test
    public void dispatchAutoScrollScrollsByTheRampAndRepostsItself() {
        var activity = activity();
        List<Integer> scrolled = new ArrayList<>();
        ListView list = new ListView(activity) {
            @Override public void scrollListBy(int y) { scrolled.add(y); super.scrollListBy(y); }
        };
        // 99 rows make the list scrollable. The final check needs it to still be able to scroll
        // down.
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Collections.nCopies(99, "")));
        activity.setContentView(list);
        // Lays the list out before any scrolling is measured.
        ShadowLooper.idleMainLooper();
        var scroller = new scroll.AutoScroller(list);
        var animator = scroller.animator;
        scroller.animating = true;
        animator.velocity = 10f;
        var task = new DispatchTask(14, scroller);
        // With only the velocity set and no start or last time, a run throws.
        assertThrows(RuntimeException.class, task::run);
        // Ramp 250 of 500 ms gives 0.25: 100 ms * 4 * 0.25 * 0.75 * 10 = 750.
        long now = AnimationUtils.currentAnimationTimeMillis();
        animator.startTime = now - 250;
        animator.lastTime = now - 100;
        task.run();
        assertEquals(asList(750), scrolled);
        // lastTime moves to now, so the next frame's delta is measured from here.
        assertEquals(now, animator.lastTime);
        // Each frame reposts with no delay, so frames are run one at a time.
        for (int i = 0; i < 6; i++) Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        assertTrue(scrolled.size() > 3);
        // No ramp-down and a stop time of now end the scroll, so the reposted frames stop and
        // animating is cleared.
        animator.rampDownDuration = 0;
        animator.stopTime = AnimationUtils.currentAnimationTimeMillis();
        for (int i = 0; i < 6; i++) Shadows.shadowOf(Looper.getMainLooper()).runOneTask();
        assertFalse(scroller.animating);
        assertTrue(list.canScrollList(1));
    }

    @Test
    public void webTaskActions() throws Exception {
        // 0: the key the task reads is "".
        var controller = new common.LoadingController();
        List<Object> got = new ArrayList<>();
        // Only the listener under "" may be called. The one under "other" fails the test if it
        // runs.
        controller.listeners.put("", new LinkedList<ResultCallback>(asList(got::add)));
        controller.listeners.put("other", new LinkedList<ResultCallback>(asList(v -> fail())));
        var holder = new ModeHolder(3);
        new WebTask(controller, 0, holder).run();
        assertEquals(asList(holder), got);
        // A controller with no listeners must not throw.
        new WebTask(new common.LoadingController(), 0, holder).run();
        var browser = Launch.browser(false, false);
        var builder = new RequestBuilder("http://x/a");
        builder.handler = new requests.RequestHandler(new CallbackListener(15, new ViewActionListener(browser, null, 0)));
        var tracker = new RequestTracker(builder);
        // The result for request 0 removes only 0 from pending. 5 stays.
        tracker.pending.addAll(asList(5, 0));
        new WebTask(tracker, 1, new RequestResult(0, 0L)).run();
        assertEquals("0B", browser.centerButton.getText().toString());
        assertEquals(asList(5), tracker.pending);
        var stats = events.StatManager.getInstance();
        new WebTask(stats).run();
        services.StatConfig config = field(stats, "config");
        assertEquals("11 false", config.channel + " " + config.debug);
        var http = new net.HttpClientConfig();
        http.fontCallback = got::add;
        new WebTask(Typeface.MONOSPACE, 10, http).run();
        assertEquals(asList(holder, Typeface.MONOSPACE), got);
        // A config without a font callback must not throw.
        new WebTask(Typeface.MONOSPACE, 10, new net.HttpClientConfig()).run();
        // 12: CAMERA is in the manifest, READ_CONTACTS is not.
        var asker = Robolectric.buildActivity(lifecycle.PermissionResultActivity.class).setup().get();
        String[] asked = {android.Manifest.permission.CAMERA, android.Manifest.permission.READ_CONTACTS};
        new WebTask(asker, 12, asked).run();
        assertSame(asked, asker.permissions);
        // 0 is PERMISSION_GRANTED and -1 is PERMISSION_DENIED, one per requested permission, in
        // order.
        assertEquals("1 [0, -1]", asker.requestCode + " " + Arrays.toString(asker.grantResults));
        // 14 unregisters, so the activity's end no longer clears the token.
        var watched = Robolectric.buildActivity(Activity.class).setup();
        var watcher = new lifecycle.LifecycleWatcher(watched.get());
        Application app = watched.get().getApplication();
        app.registerActivityLifecycleCallbacks(watcher);
        new WebTask(holder, 13, watcher).run();
        new WebTask(watcher, 14, app).run();
        watched.pause().stop().destroy();
        // The watcher was unregistered before destroy, so the token set by type 13 survives.
        assertSame(holder, watcher.token);
        var thread = RuntimeEnvironment.getActivityThread();
        var running = activity();
        // Type 20 with the token of a running activity stops that activity through the activity
        // thread.
        new WebTask(ReflectionHelpers.callInstanceMethod(running, "getActivityToken"), 20, thread).run();
        assertEquals(true, field(running, "mStopped"));
        ShadowLog.clear();
        // A target that is not the activity thread is ignored without logging. An unknown token
        // with the real thread logs the wrapped reflective failure.
        new WebTask(new Binder(), 20, new Object()).run();
        assertTrue(ShadowLog.getLogs().isEmpty());
        new WebTask(new Binder(), 20, thread).run();
        assertTrue(ShadowLog.getLogs().stream().anyMatch(l -> l.throwable instanceof InvocationTargetException));
    }

    /**
     * Ids are 100 plus position, so "2:102" shows the click passed both position and id.
     */
    static class Items extends ArrayAdapter<String> implements widget.SpinnerAdapter {
        Items(Activity a) { super(a, android.R.layout.simple_list_item_1, asList("a", "b", "c")); }
        @Override public long getItemId(int at) { return 100 + at; }
    }

    @Test
    public void spinnerPopupAndSearchViewListeners() {
        Activity activity = activity();
        var spinner = new widget.Spinner(activity);
        var items = new Items(activity);
        spinner.setAdapter(items);
        spinner.setSelection(1);
        List<String> seen = new ArrayList<>();
        // A Spinner refuses setOnItemClickListener.
        ReflectionHelpers.setField(spinner, "mOnItemClickListener", (AdapterView.OnItemClickListener) (p, v, at, id) -> seen.add(at + ":" + id));
        // With no adapter set on the listener, showPopup shows no dialog.
        new CodeDialogListener(spinner).showPopup(0, 0);
        assertNull(ShadowDialog.getLatestDialog());
        var popup = new CodeDialogListener(spinner);
        popup.setAdapter(items);
        popup.showPopup(7, 9);
        assertTrue(popup.isShowing());
        var dialog = (alertdialog.DialogWindow) popup.codeOrDialog;
        ListView list = dialog.controller.listView;
        // The checked row is the spinner's selection (1). The offsets 7 and 9 become the list's
        // start and top padding.
        assertEquals("1 7 9", list.getCheckedItemPosition() + " " + list.getPaddingStart() + " " + list.getPaddingTop());
        // Clicking row 2 selects it, calls the item listener once and dismisses the dialog.
        popup.onClick(dialog, 2);
        assertEquals(2, spinner.getSelectedItemPosition());
        assertEquals(asList("2:102"), seen);
        assertFalse(popup.isShowing() || dialog.isShowing());

        var search = new SearchView(activity);
        // With no focus listener set yet, this must not throw.
        new SearchFocusListener(search, 1).onFocusChange(search.searchSrcTextView, true);
        // The listener is given the SearchView, not its text field, so this logs "true:…".
        search.onQueryTextFocusChangeListener = (v, has) -> seen.add((v == search) + ":" + has);
        new SearchFocusListener(search, 1).onFocusChange(search.searchSrcTextView, false);
        assertEquals(asList("2:102", "true:false"), seen);
        search.searchSrcTextView.addTextChangedListener(new SearchTextWatcher(search, 1));
        // close, voice, submit, submit area
        assertEquals("1011 abc", type(search, true, false, "abc"));
        assertEquals("0101 ", type(search, true, false, ""));
        // A collapsed view hides all four, whatever the voice setting.
        assertEquals("0000 ", type(search, true, true, ""));
        assertEquals("0000 ", type(search, false, false, ""));
    }

    /**
     * Returns the visibility of close, voice, submit and submit area as 1 or 0, in that order,
     * then the query.
     */
    static String type(SearchView search, boolean voice, boolean collapsed, String text) {
        search.voiceButtonEnabled = voice;
        search.iconified = collapsed;
        search.searchSrcTextView.setText(text);
        String out = "";
        for (Object v : new Object[] {field(search, "closeButton"), search.voiceButton, search.goButton, field(search, "submitArea")}) {
            out += ((View) v).getVisibility() == View.VISIBLE ? "1" : "0";
        }
        return out + " " + search.userQuery;
    }

    static ScheduledTask add(List<Object> list, Object value) { return new ScheduledTask(() -> list.add(value)); }

    @Test
    public void mainThreadTasksAndBatches() {
        var main = MainHandlerHolder.handler;
        main.onBatchDone(); // a state left by another test
        ShadowLooper.idleMainLooper();
        List<Object> ran = new ArrayList<>();
        main.post(add(ran, "single"));
        // post never runs the task inline. It runs only when the looper idles.
        assertTrue(ran.isEmpty());
        ShadowLooper.idleMainLooper();
        // b and c wait for a's batch to end; d then opens a new batch.
        main.postBatched(add(ran, "a"));
        var cancelled = add(ran, "b");
        // A cancelled task is skipped when its batch runs.
        cancelled.cancelled = true;
        main.postBatched(cancelled);
        main.postBatched(add(ran, "c"));
        ShadowLooper.idleMainLooper();
        main.postBatched(add(ran, "d"));
        ShadowLooper.idleMainLooper();
        assertEquals(asList("single", "a", "c", "d"), ran);
        var batch = new ArrayList<>(asList(add(ran, "e")));
        // Message 2 carrying a list runs its tasks and empties the list.
        new Handler(Looper.getMainLooper(), new TaskMessageCallback()).obtainMessage(2, batch).sendToTarget();
        ShadowLooper.idleMainLooper();
        assertTrue(batch.isEmpty());

        var task = new CachePromptTask();
        task.activity = (async.ResultCallable) () -> "value";
        task.url = (ResultCallback) ran::add;
        task.owner = new Handler(Looper.getMainLooper());
        task.run();
        // The result is posted to owner, so only five entries exist until the looper idles.
        assertEquals(5, ran.size());
        ShadowLooper.idleMainLooper();
        // A failing callable is reported as null.
        task.activity = (async.ResultCallable) () -> { throw new java.io.IOException("offline"); };
        task.run();
        ShadowLooper.idleMainLooper();
        assertEquals(asList("single", "a", "c", "d", "e", "value", null), ran);
    }
}
