package com.mellevia.teacher;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarView;
import com.mellevia.teacher.ui.activity.SplashActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import server.StubServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric from its launcher (JRApplication + SplashActivity) with
 * the stub backend, driven by the steps file named by -Dsteps (one action a line: wait MS, tap ID [N],
 * type ID TEXT, date calendarView DAYS, swipe ID, pull ID, back, launch, open CLASS [KEY=VALUE ...], shot NAME). After each step it prints the current activity,
 * the visible texts and any toast. Tests drive the app through the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    static StubServer server;
    static int port;
    final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /** The intents the app handed to other apps (a dialer, a map app), oldest first. */
    public final List<Intent> outside = new ArrayList<>();
    /** A screen started for a result: the screen that waits for it, and its request code. */
    final Map<Activity, Object[]> resultTo = new HashMap<>();
    String lastPhone = "";
    int toastsSeen;

    @Test
    public void run() throws Exception {
        launch();
        for (String line : Files.readAllLines(Paths.get(System.getProperty("steps")))) {
            if (!line.trim().isEmpty() && !line.startsWith("#")) {
                System.out.println("> " + line.trim());
                step(line.trim());
                print();
            }
        }
        waitFor(1500);   // the last step's requests are answered before the screens close, as while the user looks at them
    }

    /** The stub backend, once per JVM; the app's hosts reach it through the proxy setting. */
    public static int port() throws IOException {
        if (server == null) {
            server = new StubServer(Paths.get("stubs/server/data.json"));
            port = server.start(0);
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(port));
        }
        return port;
    }

    /** A new backend with the data file's content, for a test that changes what the stub stores. */
    public static void freshServer() throws IOException {
        if (server != null) server.stop();
        server = null;
        port();
    }

    /** Opens the app from its launcher icon, as after a tap on it. */
    public void launch() throws IOException {
        port();
        // the user has allowed the app's location and phone prompts
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.ACCESS_COARSE_LOCATION", "android.permission.CALL_PHONE");
        while (!stack.isEmpty()) {
            top().finish();
            follow();
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(RuntimeEnvironment.getApplication(), SplashActivity.class);
        stack.add(Robolectric.buildActivity(SplashActivity.class, intent).setup());
        follow();
    }

    public void step(String line) throws Exception {
        String[] a = line.split(" ", 3);
        switch (a[0]) {
            case "wait":
                waitFor(Long.parseLong(a[1]));
                break;
            case "tap":
                View hit = view(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0, true);
                // as a finger's tap: a view that takes no clicks passes it to the nearest one around it that does,
                // or else to what is drawn at its middle (e.g. the page of a banner); a disabled one does nothing
                View clicked = hit;
                while (!clicked.isClickable() && clicked.getParent() instanceof View && !(clicked.getParent() instanceof AdapterView)) clicked = (View) clicked.getParent();
                if (!clicked.isClickable() && clicked.getParent() instanceof AdapterView) {
                    // a row of a list view: the list takes the tap as an item click
                    AdapterView<?> list = (AdapterView<?>) clicked.getParent();
                    int position = list.getPositionForView(clicked);
                    list.performItemClick(clicked, position, list.getItemIdAtPosition(position));
                    break;
                }
                if (!clicked.isClickable()) clicked = clickableAt(hit, hit.getWidth() / 2f, hit.getHeight() / 2f);
                if (clicked != null && clicked.isEnabled()) clicked.performClick();
                break;
            case "touch":
                // a finger's tap at that point of the view (fractions of its width and height), e.g. a map's marker
                View at = view(a[1], 0, true);
                String[] f = a[2].split(" ");
                touch(at, Float.parseFloat(f[0]), Float.parseFloat(f[1]));
                break;
            case "date":
                // a day of the attendance calendar, as days from this week's Monday (the stub's week): the month buttons reach its month, then its cell is touched
                LocalDate day = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY)).plusDays(Integer.parseInt(a[2]));
                Calendar shown = ((CalendarView) view(a[1], 0)).getSelectedCalendar();
                int months = day.getYear() * 12 + day.getMonthValue() - shown.getYear() * 12 - shown.getMonth();
                for (int i = 0; i < Math.abs(months); i++) step(months < 0 ? "tap iv_lastMonth" : "tap iv_nextMonth");
                // a 32dp weekday bar above the month's rows of 48dp, Sunday first
                int first = day.withDayOfMonth(1).getDayOfWeek().getValue() % 7, rows = (first + day.lengthOfMonth() + 6) / 7, week = (first + day.getDayOfMonth() - 1) / 7;
                touch(view(a[1], 0, true), (day.getDayOfWeek().getValue() % 7 + 0.5f) / 7, (32 + 48 * (week + 0.5f)) / (32 + 48 * rows));
                break;
            case "type":
                String text = a.length > 2 ? a[2].replace("{sms}", String.valueOf(server.lastCode(lastPhone))) : "";
                if (text.matches("1\\d{10}")) lastPhone = text;
                ((EditText) view(a[1], 0)).setText(text);
                break;
            case "swipe":
                swipe(view(a[1], 0), a.length > 2 ? Float.parseFloat(a[2]) : 0.8f);
                break;
            case "slide":
                // a finger drag leftwards across the (N-th) view, e.g. a row's swipe menu
                View row = view(a[1], a.length > 2 ? Integer.parseInt(a[2]) : 0, true);
                int[] from = new int[2];
                row.getLocationInWindow(from);
                long t = SystemClock.uptimeMillis();
                float y = from[1] + row.getHeight() / 2f;
                for (int i = 0; i <= 10; i++)
                    row.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, i == 0 ? MotionEvent.ACTION_DOWN : i == 10 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE,
                            from[0] + row.getWidth() * (0.9f - 0.08f * i), y, 0));
                break;
            case "pull":
                drag(view(a[1], 0), 0.1f, 0.9f);
                break;
            case "back":
                View root = roots().get(roots().size() - 1);
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                root.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "launch":
                launch();
                break;
            case "open":
                open(line.split(" "));
                break;
            case "broadcast":
                // the push service's part: its broadcast to the app's receiver, the push's extras as JSON
                RuntimeEnvironment.getApplication().sendBroadcast(new Intent(a[1]).setPackage("com.mellevia.teacher")
                        .addCategory("com.mellevia.teacher").putExtra("cn.jpush.android.EXTRA", a.length > 2 ? a[2] : "{}"));
                break;
            case "stub":
                // the backend stops answering (off), or answers again (on)
                if (a[1].equals("off")) server.stop();
                else server.start(port);
                break;
            case "shot":
                shot(a[1]);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        follow();
    }

    /** A screen of the app opened as a link or another app would: open CLASS [KEY=VALUE ...] (CLASS under ui.activity; a number is an int extra; a fragment is shown alone). */
    void open(String[] a) throws Exception {
        Intent intent = new Intent().setClassName(RuntimeEnvironment.getApplication(), "com.mellevia.teacher." + (a[1].contains(".") ? "" : "ui.activity.") + a[1]);
        Class<?> cls = a[1].contains("://") ? null : Class.forName(intent.getComponent().getClassName());
        if (cls != null && Fragment.class.isAssignableFrom(cls)) {
            // a fragment that no screen of the app holds: shown alone on a plain screen
            stack.get(stack.size() - 1).pause().stop();
            ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
            host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, (Fragment) cls.newInstance()).commitNow();
            stack.add(host);
            return;
        }
        if (a[1].contains("://")) {
            // a link, as a browser hands it on: the activity whose intent filter takes it
            intent = new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(a[1])).addCategory(Intent.CATEGORY_BROWSABLE);
            android.content.pm.ResolveInfo taker = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
            if (taker != null) intent.setClassName(taker.activityInfo.packageName, taker.activityInfo.name);
        }
        for (int i = 2; i < a.length; i++) {
            String[] kv = a[i].split("=", 2);
            if (kv[1].matches("-?\\d{1,9}")) intent.putExtra(kv[0], Integer.parseInt(kv[1]));
            else intent.putExtra(kv[0], kv[1]);
        }
        top().startActivity(intent);
    }

    /** Real time passes for background work while the main looper runs its due messages. */
    public void waitFor(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            follow();
        }
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Starts what the current screen started (screens and services), and drops the screens that finished. */
    void follow() {
        shadowOf(Looper.getMainLooper()).idle();
        boolean changed = true;
        while (changed) {
            changed = false;
            Intent next;
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
                try {
                    Robolectric.buildService(Class.forName(next.getComponent().getClassName()).asSubclass(Service.class), next).create().startCommand(0, 1);
                } catch (ClassNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            }
            while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
                if (next.getComponent() == null) {
                    System.out.println("  [outside the app] " + next);
                    outside.add(next);
                    continue;
                }
                int at = stack.size() - 1;
                while (at >= 0 && !stack.get(at).get().getClass().getName().equals(next.getComponent().getClassName())) at--;
                if (at >= 0 && launchMode(next) == ActivityInfo.LAUNCH_SINGLE_TASK) {
                    for (int i = stack.size() - 1; i > at; i--) stack.get(i).get().finish();
                    stack.get(at).newIntent(next);
                } else {
                    Activity caller = top();
                    ShadowActivity.IntentForResult forResult = caller == null ? null : shadowOf(caller).getNextStartedActivityForResult();
                    while (forResult != null && !forResult.intent.filterEquals(next)) forResult = shadowOf(caller).getNextStartedActivityForResult();
                    if (!stack.isEmpty() && !top().isFinishing()) stack.get(stack.size() - 1).pause().stop();
                    try {
                        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
                        stack.add(Robolectric.buildActivity(cls, next).setup());
                        if (forResult != null) {
                            shadowOf(top()).setCallingActivity(caller.getComponentName());
                            resultTo.put(top(), new Object[]{caller, forResult.requestCode});
                        }
                    } catch (ClassNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                }
                changed = true;
            }
            for (int i = stack.size() - 1; i >= 0; i--) {
                if (stack.get(i).get().isFinishing()) {
                    ActivityController<? extends Activity> c = stack.remove(i);
                    if (i == stack.size()) c.pause();
                    c.stop().destroy();
                    Object[] to = resultTo.remove(c.get());
                    if (to != null && !((Activity) to[0]).isFinishing())
                        shadowOf((Activity) to[0]).callOnActivityResult((Integer) to[1], shadowOf(c.get()).getResultCode(), shadowOf(c.get()).getResultIntent());
                    if (i == stack.size() && i > 0 && !stack.get(i - 1).get().isFinishing()) stack.get(i - 1).restart().resume();
                    changed = true;
                }
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** singleTask: an open instance gets the intent, the screens above it close. */
    static int launchMode(Intent intent) {
        try {
            return RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public List<Activity> activities() {
        List<Activity> list = new ArrayList<>();
        for (ActivityController<? extends Activity> c : stack) list.add(c.get());
        return list;
    }

    /** The windows on screen, bottom first: the current activity's, then its dialogs and popups. */
    List<View> roots() {
        List<View> views = new ArrayList<>();
        List<View> decors = new ArrayList<>();
        for (Activity activity : activities()) decors.add(activity.getWindow().getDecorView());
        for (View v : ReflectionHelpers.<List<View>>getField(WindowManagerGlobal.getInstance(), "mViews")) {
            if (top() != null && v == top().getWindow().getDecorView()) views.clear();
            if (v.isShown() && (!decors.contains(v) || v == top().getWindow().getDecorView())) views.add(v);
        }
        return views;
    }

    /** The N-th shown view with that id name, looked up from the top window down. */
    public View view(String idName, int n) { return view(idName, n, false); }

    /** The same, in the top window only when topOnly (a showing dialog or popup takes every tap). */
    View view(String idName, int n, boolean topOnly) {
        int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id", "com.mellevia.teacher");
        List<View> roots = roots();
        for (int i = roots.size() - 1; i >= (topOnly ? roots.size() - 1 : 0); i--) {
            List<View> found = new ArrayList<>();
            collect(roots.get(i), id, found);
            if (found.size() > n) return found.get(n);
        }
        throw new AssertionError("no view " + idName + " on screen " + texts());
    }

    /** How many rows the shown list with that id name holds. */
    public int rows(String list) {
        return ((android.support.v7.widget.RecyclerView) view(list, 0)).getAdapter().getItemCount();
    }

    static void collect(View v, int id, List<View> found) {
        if (!v.isShown() || offPage(v)) return;
        if (v.getId() == id) found.add(v);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    /** A pager's page that is not the one in view (a pager keeps its neighbours laid out beside it). */
    static boolean offPage(View v) {
        if (!(v.getParent() instanceof ViewPager)) return false;
        View pager = (View) v.getParent();
        return v.getRight() <= pager.getScrollX() || v.getLeft() >= pager.getScrollX() + pager.getWidth();
    }

    /** The next page of a pager, or further down a list by that fraction of its height (a finger drag upwards). */
    void swipe(View v, float by) {
        if (v instanceof ViewPager) {
            ((ViewPager) v).setCurrentItem(((ViewPager) v).getCurrentItem() + 1, false);
            return;
        }
        drag(v, 0.9f, 0.9f - by);
    }

    void touch(View v, float fx, float fy) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() * fx, y = at[1] + v.getHeight() * fy;
        long t = SystemClock.uptimeMillis();
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** A finger drag over the view from one height to another (fractions of its height): upwards scrolls on, downwards pulls to refresh. */
    void drag(View v, float fromAt, float toAt) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        float x = at[0] + v.getWidth() / 2f, from = at[1] + v.getHeight() * fromAt, to = at[1] + v.getHeight() * toAt;
        long t = SystemClock.uptimeMillis();
        View root = v.getRootView();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, from, 0));
        for (int i = 1; i <= 10; i++) {
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, from + (to - from) * i / 10, 0));
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, to, 0));
    }

    /** The innermost shown view taking clicks at (x, y) of v, or null. */
    static View clickableAt(View v, float x, float y) {
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View c = ((ViewGroup) v).getChildAt(i);
            float cx = x + v.getScrollX() - c.getLeft(), cy = y + v.getScrollY() - c.getTop();
            View hit = c.isShown() && cx >= 0 && cy >= 0 && cx < c.getWidth() && cy < c.getHeight() ? clickableAt(c, cx, cy) : null;
            if (hit != null) return hit;
        }
        return v.isClickable() ? v : null;
    }

    /** Every shown text, top window last; EditText hints in brackets, web pages by their address. */
    public String texts() {
        StringBuilder sb = new StringBuilder();
        for (View root : roots()) texts(root, sb, false);
        return sb.toString();
    }

    /** A toast's view is not in a window, so its own visibility decides there. */
    static void texts(View v, StringBuilder sb, boolean toast) {
        if (toast ? v.getVisibility() != View.VISIBLE : !v.isShown() || offPage(v)) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t.length() > 0) sb.append(t).append(" | ");
            else if (v instanceof EditText && ((TextView) v).getHint() != null) sb.append('[').append(((TextView) v).getHint()).append("] | ");
        } else if (v instanceof com.tencent.smtt.sdk.WebView) {
            sb.append("<web page ").append(((com.tencent.smtt.sdk.WebView) v).getUrl()).append("> | ");
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), sb, toast);
        }
    }

    /** The toasts shown since the last call, by their text. */
    public List<String> toasts() {
        List<String> list = new ArrayList<>();
        List<Toast> shown = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsSeen < shown.size(); toastsSeen++) {
            Toast toast = shown.get(toastsSeen);
            StringBuilder sb = new StringBuilder();
            if (toast.getView() != null) texts(toast.getView(), sb, true);
            list.add(sb.length() > 0 ? sb.toString() : ShadowToast.getTextOfLatestToast());
        }
        return list;
    }

    void print() {
        System.out.println("  [" + (top() == null ? "no activity" : top().getClass().getSimpleName()) + "] " + texts());
        for (String toast : toasts()) System.out.println("  toast: " + toast);
    }

    /** A PNG of the screen under target/shots: the activity's window, its dialogs and popups over it. */
    public void shot(String name) throws IOException {
        View base = top().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(base.getWidth(), base.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.setDensity(base.getResources().getDisplayMetrics().densityDpi);   // as the screen: software layers are drawn unscaled
        Canvas canvas = new Canvas(bitmap);
        base.draw(canvas);
        for (View root : roots()) {
            if (root == base || !(root.getLayoutParams() instanceof WindowManager.LayoutParams)) continue;
            WindowManager.LayoutParams p = (WindowManager.LayoutParams) root.getLayoutParams();
            if ((p.flags & WindowManager.LayoutParams.FLAG_DIM_BEHIND) != 0) canvas.drawColor(Color.argb(100, 0, 0, 0));
            int gravity = p.gravity & Gravity.VERTICAL_GRAVITY_MASK;
            float y = gravity == Gravity.TOP ? p.y : gravity == Gravity.BOTTOM ? base.getHeight() - root.getHeight()
                    : (base.getHeight() - root.getHeight()) / 2f;
            canvas.save();
            canvas.translate((base.getWidth() - root.getWidth()) / 2f, y);
            root.draw(canvas);
            canvas.restore();
        }
        File dir = new File("target/shots");
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  shot: target/shots/" + name + ".png");
    }

    @After
    public void close() {
        for (Activity activity : activities()) activity.finish();
        follow();
    }
}
