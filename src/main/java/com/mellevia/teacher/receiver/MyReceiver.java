/*
 * Handles push SDK broadcasts by their action string. Every broadcast first sets the launcher
 * badge. Registration and custom-message actions only relay a local
 * "packageManager.LocatiopnBroadcast". A received notification is checked by operateData, which
 * may relay a broadcast and decides whether all of the app's notifications are cancelled. An
 * opened notification parses the JSON extra and, depending on the message type, sub-type and push
 * type, opens MainActivity, a course detail page or the web video page, or only brings the app
 * forward. The ActivityManager helpers decide foreground or background state and move the task to
 * front. Any exception during dispatch is swallowed, so a malformed push simply does nothing.
 */
package com.mellevia.teacher.receiver;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.mellevia.teacher.BuildConfig;
import com.mellevia.teacher.MainActivity;
import com.mellevia.teacher.core.route.SchemeNavigator;
import com.mellevia.teacher.ui.activity.WebVideoActivity;
import com.mellevia.teacher.utils.AppBadgeUtil;
import com.mellevia.teacher.utils.AppUtils;
import com.mellevia.teacher.utils.RomUtil2;
import com.mellevia.teacher.utils.UserUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 自定义接收器
 */
public class MyReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Compared with the push's app_android_dev field, so only pushes whose platform value is "1"
     * are acted on when opened or kept when received.
     */
    private static String IS_ONLINE_STATUS = "1";

    @Override
    public void onReceive(Context context, Intent intent) {

        // The badge is set in its own try block so that a failure there cannot stop the action
        // dispatch below.
        try {
            setAppBadgeCount(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // If the intent has no extras, bundle is null and printBundle throws at once; the
            // outer catch then ends handling silently.
            Bundle bundle = intent.getExtras();
            Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));
            Log.e("info", "88888注册的推送" + bundle.getString("cn.jpush.android.REGISTRATION_ID"));
            // On registration the SDK only passes an id here, and the receiver tells listeners
            // inside the app through a local broadcast.
            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                Log.e("info", "注册的推送" + regId);
                Intent intents = new Intent();
                intents.setAction("packageManager.LocatiopnBroadcast");
                context.sendBroadcast(intents);
                Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                Intent intents = new Intent();
                intents.setAction("packageManager.LocatiopnBroadcast");
                context.sendBroadcast(intents);
                Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notifactionId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
                // operateData returns 1 only for platform "1" on a non-dev build. Any other
                // result, including -1 from unparsable or incomplete JSON, takes this branch and
                // clears every notification this app has shown, including the one just received.
                if (operateData(context, bundle) != 1) {
                    Log.e("info", "333333333333333333测试测试");

                    Notification.Builder builder = new Notification.Builder(context);
                    builder.setVibrate(null);
                    builder.setVibrate(new long[]{0});
                    builder.setSound(null);
                    builder.setLights(0, 0, 0);
                    builder.setDefaults(0);
                    builder.setDefaults(Notification.DEFAULT_ALL);
                    NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                    // cancelAll removes every notification this app has posted, not just the
                    // current one.
                    notificationManager.cancelAll();
                }

            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {

                Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // Each extra is logged through getString, so values that are not strings, such as
                // the int notification id, print as null.
                Set<String> set = bundle.keySet();
                for (String key : set) {
                    Log.e("info", "6767676" + key + "8989898989" + bundle.getString(key));
                }
                String string = bundle.getString("cn.jpush.android.EXTRA");//获取推送的附加数据
                Log.e("info", "推送课程提醒" + string);
                // A missing or non-JSON extra makes this constructor throw, and a missing key
                // makes any getString or getInt below throw. Either way the outer catch ends
                // handling with no navigation.
                JSONObject jsonObject = new JSONObject(string);
                String app_android_dev = jsonObject.getString("app_android_dev");//推送信息导向的平台
                String app_push_img = jsonObject.getString("app_push_img");//推送信息的图片
                String app_push_msg_id = jsonObject.getString("app_push_msg_id");//推送信息的id
                String app_push_param = jsonObject.getString("app_push_param");//推送信息的参数
                int app_push_type = jsonObject.getInt("app_push_type");//推送的类型
                String app_tea_msg_type = jsonObject.getString("app_tea_msg_type");//信息的类型
                String app_tea_msg_sub_type = jsonObject.getString("app_tea_msg_sub_type");//信息的小类型
                Log.e("info", "1111111111111111" + app_tea_msg_type);
                Log.e("info", "21111111111111111" + app_tea_msg_sub_type);
                Log.e("info", "31111111111111111" + app_android_dev);
                Log.e("info", "41111111111111111" + app_push_param);
                Log.e("info", "51111111111111111哈哈" + app_push_type);

                // Pushes aimed at another platform value are ignored after parsing.
                if (!app_android_dev.equals(IS_ONLINE_STATUS)) {
                    return;
                }

                // Type "2": when a teacher id is stored, MainActivity is reopened with the push
                // extras and a tab-select broadcast follows. With no id, the app is only brought
                // to the front, and only if it is currently in the background.
                if (app_tea_msg_type.equals("2")) {
                    //需要获取teacher_id是否存在并且不为空
                    if (UserUtils.Companion.getTeacherId(context) != null && !UserUtils.Companion.getTeacherId(context).isEmpty()) {
                        //存在并且不为空
                        Intent resultIntent = new Intent(context, MainActivity.class);
                        resultIntent.putExtras(bundle);
                        // NEW_TASK is needed because a receiver's context is not an Activity.
                        // CLEAR_TOP brings an existing MainActivity up and removes the activities
                        // above it instead of stacking a new copy.
                        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        resultIntent.putExtra("message", "message");
                        context.startActivity(resultIntent);
                        // The tab-select broadcast carries the message type so the receiving
                        // screen can choose the tab after MainActivity is started.
                        Intent intents = new Intent();
                        intents.putExtra("app_tea_msg_type",app_tea_msg_type);
                        intents.setAction("packageManager.LocatiopnBroadcast.selectTab");
                        context.sendBroadcast(intents);

                        return;
                    } else {
                        //不存在或者为空
                        if (!isBackground(context)) {
                            return;
                        }
                        bring2Front();
                        return;
                    }


                } else if (app_tea_msg_type.equals("1") && app_tea_msg_sub_type.equals("3")) {

                    //文本
                    if (app_push_type == 3) {
                        //课程
                        SchemeNavigator.Companion.toCourseDetailActivity(context, app_push_param, true, app_push_msg_id, true);
                    } else if (app_push_type == 2) {
                        //视频
                        Intent intent1 = new Intent(context, WebVideoActivity.class);
                        // Only NEW_TASK is set here, so each tap may stack a new video page on top
                        // of the existing ones.
                        intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent1.putExtra("title", "详情");
                        intent1.putExtra("url", app_push_param);
                        intent1.putExtra("app_push_msg_id", app_push_msg_id);
                        context.startActivity(intent1);
                    } else if (app_push_type == 1) {
                        if (UserUtils.Companion.getTeacherId(context) != null && !UserUtils.Companion.getTeacherId(context).isEmpty()) {
                            //存在并且不为空
                            Intent resultIntent = new Intent(context, MainActivity.class);
                            resultIntent.putExtras(bundle);
                            resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // "message1" rather than "message" lets MainActivity tell a type-1
                            // text push apart from a type-2 push.
                            resultIntent.putExtra("message", "message1");
                            context.startActivity(resultIntent);
                            Intent intents = new Intent();
                            intents.putExtra("app_tea_msg_type",app_tea_msg_type);
                            intents.setAction("packageManager.LocatiopnBroadcast.selectTab");
                            context.sendBroadcast(intents);
                        } else {
                            //不存在或者为空
                            if (!isBackground(context)) {
                                Log.e("info", "文本在前台 不处理");
                                return;
                            }
                            Log.e("info", "文本在后台 处理在前台");
                            bring2Front();
                            return;
                        }

                    }
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the SDK omits the connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }

    }

    /**
     * Parses the notification's JSON extra, relays a local broadcast carrying the message type,
     * and returns a keep/clear code. Example: platform "1", type "2" on a non-dev build sends the
     * broadcast and returns 1. Platform "0" sends nothing and returns -1. An extra with a missing
     * key throws, which is logged and also gives -1.
     */
    private int operateData(Context context, Bundle bundle) {
        String string = bundle.getString("cn.jpush.android.EXTRA");//获取推送的附加数据
        Log.e("info", "111推送就送数据" + string);
        try {
            JSONObject jsonObject = new JSONObject(string);
            Log.e("info", "222推送就送数据" + jsonObject.toString());
            String app_tea_msg_type = jsonObject.getString("app_tea_msg_type");//信息的类型
            String app_tea_msg_sub_type = jsonObject.getString("app_tea_msg_sub_type");//信息的小类型
            String app_android_dev = jsonObject.getString("app_android_dev");//推送信息导向的平台
            String app_push_param = jsonObject.getString("app_push_param");//推送信息类型的字段
            int app_push_type = jsonObject.getInt("app_push_type");//推送的类型
            // The broadcast is sent before the return code is decided, so it also fires on dev
            // builds even though those builds then return -1.
            if (IS_ONLINE_STATUS.equals(app_android_dev) && (app_tea_msg_type.equals("1") || app_tea_msg_type.equals("2"))) {
                Intent intent = new Intent();
                intent.putExtra("app_tea_msg_type",app_tea_msg_type);
                intent.setAction("packageManager.LocatiopnBroadcast");
                context.sendBroadcast(intent);
            }
            // A dev-device build always returns -1, which makes the caller clear all notifications
            // whatever the platform value is.
            if (!"1".equals(app_android_dev) || BuildConfig.IS_DEV_DEVICE) {
                return -1;
            } else {
                Log.e("info", "222222222222222222测试测试" + app_android_dev);
                return 1;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.get(key));
            }
        }
        return sb.toString();
    }

    /**
     * 判断当前进程是否为应用的主进程
     */
    public boolean isUIProcess() {
        // A process counts as the UI process only if both its pid is ours and its name equals the
        // package name, so a secondary process such as "package:push" returns false.
        ActivityManager activityManager = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfoList = activityManager.getRunningAppProcesses();
        String packageName = AppUtils.getPackageName();
        int myPId = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfoList) {
            if (info.pid == myPId && packageName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断某一个app是否运行在前台
     *
     * @param pkgName :包名
     * @return false:后台  true:前台
     */
    private boolean isAppForeground(String pkgName) {
        ActivityManager activityManager = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Only the single top task is inspected; if getRunningTasks returns an empty list, get(0)
        // throws.
        ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
        String topPackageName = info.topActivity.getPackageName();

        // An empty top package name gives false without comparing.
        return !TextUtils.isEmpty(topPackageName) && topPackageName.equals(pkgName);
    }

    /**
     * 将本应用置顶到最前端
     * 当本应用位于后台时，则将它切换到最前端
     */
    private void bring2Front() {
        ActivityManager activityManager = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        // Looks at up to three recent tasks and moves the first one whose top activity belongs to
        // this package to the front, keeping the home screen behind it. If none of them matches,
        // nothing moves.
        List<ActivityManager.RunningTaskInfo> taskInfoList = activityManager.getRunningTasks(3);
        for (ActivityManager.RunningTaskInfo info : taskInfoList) {
            if (AppUtils.getPackageName().equals(info.topActivity.getPackageName())) {
                activityManager.moveTaskToFront(info.id, ActivityManager.MOVE_TASK_WITH_HOME);
                break;
            }
        }
    }

    /**
     * 跳转到系统桌面
     */
    private void back2Home() {
        // Starting the HOME category in a new task shows the launcher and leaves this app's task
        // behind it.
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addCategory(Intent.CATEGORY_HOME);
        AppUtils.getContext().startActivity(intent);
    }

    /**
     * 判断MainActivity是否在栈顶
     */
    private boolean isMainActivityTop() {
        ActivityManager activityManager = (ActivityManager) AppUtils.getContext().getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.RunningTaskInfo info = activityManager.getRunningTasks(1).get(0);
        // Compares the full class name of the top activity with MainActivity, so an activity of
        // another app on top gives false.
        return info.topActivity.getClassName().equals(MainActivity.class.getName());
    }

    /**
     * 判断APP运行时后台还是前台
     *
     * @param context
     * @return 本应用进程的重要性为后台时返回true，否则返回false
     */
    public static boolean isBackground(Context context) {
        // The first running process named after the package decides the result: true only for
        // IMPORTANCE_BACKGROUND, false for any other importance. If no process matches, the result
        // is also false.
        ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : activityManager
                .getRunningAppProcesses()) {
            if (TextUtils.equals(appProcess.processName, context.getPackageName())) {

                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        return false;
    }

    /**
     * 设置角标
     */
    private static void setAppBadgeCount(Context context) {
        // On EMUI the badge is set to a fixed 1 on every broadcast, not incremented. On MIUI and
        // on every other ROM nothing is done.
        if (RomUtil2.isEmui()) {//华为
            AppBadgeUtil.setHuaweiBadgeCount(context, 1);
        } else if (RomUtil2.isMiui()) {//小米
        }
    }
}
