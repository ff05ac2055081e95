/*
 * Polls about once a second for the app in the foreground, checks whether that package is flagged
 * as locked in MyPreferences, and if so opens a lock screen over it. isLock fills the shared
 * fields packageName and className, and lockapp, startapp and fake then read them. Locking also
 * needs Home.serviceFlag to be true. Each poll that finds a launcher, the default home app or the
 * system UI in front sets that flag back to true and broadcasts ACTION_FINISH_CURRENT_LOCK_SCREEN.
 * The service returns START_STICKY and starts itself again from onDestroy and onTaskRemoved.
 */
package com.dorvivia.app.lock.secure.receiver;

import android.app.ActivityManager;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.app.usage.UsageStats;
import android.app.usage.UsageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dorvivia.app.lock.secure.FakeLock;
import com.dorvivia.app.lock.secure.Home;
import com.dorvivia.app.lock.secure.R;
import com.dorvivia.app.lock.secure.SplashScreen;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.screens.LockPatternScreen;
import com.dorvivia.app.lock.secure.screens.LockPinScreen;
import com.dorvivia.app.lock.secure.screens.LockSignScreen;

import java.util.List;
import java.util.SortedMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;

public class MyService extends Service {

    /**
     * Broadcast locally, not system-wide, when the user reaches the home screen, so that an open
     * lock screen can close itself.
     */
    public static final String ACTION_FINISH_CURRENT_LOCK_SCREEN="com.asb.ACTION_FINISH_CURRENT_LOCK_SCREEN";
    /**
     * The last app found in front, written by isLock on the timer thread and passed to the lock
     * screens as extras.
     */
    private String packageName,className;
    public static int counter =0;
    protected ActivityManager am;
    private Timer timer;
    /**
     * The first poll runs DELAY_INTERVAL after onCreate, and later polls follow every
     * UPDATE_INTERVAL, both in milliseconds.
     */
    private static final long UPDATE_INTERVAL = 1000;
    private static final long DELAY_INTERVAL = 1000;
    private ScreenOnOffReciver screenOnOff;

    private Intent intent;
    /**
     * Static, and assigned in onCreate after the timer is scheduled; the first poll comes
     * DELAY_INTERVAL later.
     */
    private static MyPreferences prefs;

    /**
     * Hands in-process clients, through onBind, a LocalBinder that returns this instance.
     */
    private final IBinder mBinder = new LocalBinder();


    public MyService(){
        // Built in the constructor, so each service instance has its own timer thread, which
        // onDestroy cancels.
        timer = new Timer();
    }

    @Override
    public IBinder onBind(final Intent intent) {
        return mBinder;
    }

    public class LocalBinder extends Binder {
        MyService getService() {
            // Return this instance so clients can call public methods
            return MyService.this;
        }
    }
    @Override
    public void onCreate() {
        super.onCreate();
        try{
            // run executes on the Timer's background thread, so lockapp and isLock never run on
            // the main thread.
            timer.schedule(new TimerTask(){
                @Override
                public void run(){
                    lockapp();

                }
            }, DELAY_INTERVAL, UPDATE_INTERVAL);

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        try {
            screenOnOff=new ScreenOnOffReciver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            // Stays registered for the service's lifetime; onDestroy unregisters it.
            registerReceiver(screenOnOff,filter);
            prefs=new MyPreferences(getApplicationContext());


        }
        catch (Exception e)
        {
            Toast.makeText(this, "EXCEPt"+e, Toast.LENGTH_SHORT).show();
        }

        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            String CHANNEL_ID = "my_channel_01";
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            // A null sound keeps the permanent foreground notification silent.
            channel.setSound(null,null);
            ((NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            Intent notificationIntent = new Intent(this, SplashScreen.class);
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, notificationIntent, 0);
            Notification notification = new Notification.Builder(this, CHANNEL_ID)
                    .setContentTitle("App Lock")
                    .setContentText("Protect your apps")
                    .setSmallIcon(R.mipmap.ic_launcher)
                    .setContentIntent(pendingIntent)
                    .setTicker("test")
                    .build();
            // A foreground notification id must not be zero; tapping the notification opens
            // SplashScreen.
            startForeground(1, notification);
        }
    }
    private void lockapp() {
        try{
            System.out.println("LockService.lockapp");
            boolean locked=isLock();
            Intent homeIntent = new Intent();
            homeIntent.setAction(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            // Resolves the default home app, whose package is compared below to tell when the user
            // is on the home screen.
            ActivityInfo activityInfo = getApplicationContext().getPackageManager().resolveActivity(homeIntent, 0).activityInfo;
            if(locked && Home.serviceFlag)
            {
                // The fake-lock setting is stored under the package name plus "fake", so package
                // "a.b" uses the key "a.bfake".
                boolean isfake=prefs.getBoolean(packageName+"fake",false);
                if(isfake){
                    fake();
                }else {
                    // lock_type 0 opens the PIN screen, 1 the pattern screen and 2 the sign
                    // screen; an unset value counts as 0, and any other value opens nothing.
                    if(prefs.getInt("lock_type",0)== 0)
                    {
                        intent=new Intent(this, LockPinScreen.class);
                        startapp();

                    }
                    else if(prefs.getInt("lock_type",0)== 1)
                    {
                        intent=new Intent(this,LockPatternScreen.class);
                        startapp();
                    }else if(prefs.getInt("lock_type",0)== 2)
                    {
                        intent=new Intent(this,LockSignScreen.class);
                        startapp();
                    }
                }
            }
            else
            {
                // The last dot-separated part of the name is compared with "launcher", so
                // "a.b.launcher" matches; a name with no dot is compared whole, because
                // lastIndexOf returns -1.
                if (packageName.equals("com.sec.android.app.twlauncher")||packageName.substring(packageName.lastIndexOf(".")+1,packageName.length()).equals("launcher") || packageName.equalsIgnoreCase(activityInfo.packageName) || packageName.equalsIgnoreCase("com.android.systemui")) {
                    Home.serviceFlag=true;
                    LocalBroadcastManager.getInstance(MyService.this).sendBroadcast(new Intent(ACTION_FINISH_CURRENT_LOCK_SCREEN));

                }
            }
        }
        catch (Exception e)
        {
            Toast.makeText(this, "Ece"+e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The extras tell the lock screen which app and activity it guards. NEW_TASK is needed because
     * the activity is started from a service.
     */
    private void startapp() {
        intent.putExtra("packageName",packageName);
        intent.putExtra("className",className);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    /**
     * Up to Lollipop, it takes the top activity of the first running task. On later versions it
     * picks the package with the latest lastTimeUsed in the daily usage stats from time 0 to now.
     * It then returns that package's stored flag, false if none is stored. If an exception is
     * caught, the fields keep the values from the previous poll.
     */
    private boolean isLock() {
        try{
            am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(5);

            if(Build.VERSION.SDK_INT<=Build.VERSION_CODES.LOLLIPOP){
                if (task.size() > 0) {
                    ComponentName taskInfo = task.get(0).topActivity;
                    className = taskInfo.getClassName();
                    packageName = taskInfo.getPackageName();
                }
            }
            else
            {
                // This name stays in use only when queryUsageStats returns null.
                final ActivityManager.RunningAppProcessInfo info = am.getRunningAppProcesses().get(0);
                packageName = info.processName;
                UsageStatsManager usm = (UsageStatsManager) getSystemService(Context.USAGE_STATS_SERVICE);
                long time = System.currentTimeMillis();
                List<UsageStats> appList = usm.queryUsageStats(UsageStatsManager.INTERVAL_DAILY, 0,  time);
                if (appList != null) {
                    SortedMap<Long, UsageStats> mySortedMap = new TreeMap<Long, UsageStats>();
                    for (UsageStats usageStats : appList) {
                        // Keyed by last use time, so the last key is the app used most recently;
                        // when two apps share a time, the one put later replaces the earlier one.
                        mySortedMap.put(usageStats.getLastTimeUsed(),
                                usageStats);
                    }
                    if (mySortedMap != null && !mySortedMap.isEmpty()) {
                        packageName =  mySortedMap.get(
                                mySortedMap.lastKey()).getPackageName();
                    }
                    else
                    {
                        packageName="";
                    }
                }

            }
            // className still comes from the running tasks list, even on newer versions, where
            // that list may be empty.
            if (task.size() > 0) {
                className = task.get(0).topActivity.getClassName();
            }
        }
        catch (Exception e){
            Toast.makeText(this, "Excp"+e, Toast.LENGTH_SHORT).show();
        }
        return prefs.getBoolean(packageName,false);
    }
    /**
     * START_STICKY asks the system to recreate the service after it is killed. Only that restart,
     * with a null intent, goes through onTaskRemoved, whose start comes back here with an intent.
     */
    @Override
    public int onStartCommand(final Intent intent, final int flags, final int id) {
        if (intent == null) {
            onTaskRemoved(intent);
        }
        return START_STICKY;
    }
    @Override
    public void onTaskRemoved(final Intent rootIntent) {
        try {
            Intent restartServiceIntent = new Intent(getApplicationContext(), this.getClass());

            restartServiceIntent.setPackage(getPackageName());
            startService(restartServiceIntent);
            super.onTaskRemoved(rootIntent);

        } catch (Exception e) {
            Toast.makeText(this, "Excep"+e, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts itself again right away, so destroying the service does not end the polling. The new
     * instance polls on its own timer.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        // The timer and receiver belong to this dying instance and are released before the
        // replacement starts with its own.
        timer.cancel();
        unregisterReceiver(screenOnOff);
        Intent serviceIntent = new Intent(this, MyService.class);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O)
        {
            ContextCompat.startForegroundService(this,serviceIntent);
        }
        else
        {
            startService(serviceIntent);
        }
    }




    /**
     * Sends the user to the home screen first, then opens FakeLock over it with the same package
     * and class extras as the real lock screens; SINGLE_TOP reuses a FakeLock already on top.
     */
    private void fake()
    {
        try{
            Intent startMain = new Intent(Intent.ACTION_MAIN);
            startMain.addCategory(Intent.CATEGORY_HOME);
            startMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplication().startActivity(startMain);
            Intent intent=new Intent(this, FakeLock.class);
            intent.putExtra("packageName",packageName);
            intent.putExtra("className",className);

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

            startActivity(intent);
        }
        catch (Exception e){
            Toast.makeText(this, "Except"+e, Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Reports true only when the usage-stats app op is MODE_ALLOWED for this app's own uid; below
     * Lollipop, or if the package lookup fails, it stays false.
     */
    private boolean myAppAcess()
    {
        int mode;
        boolean state=false;
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.LOLLIPOP) {
            try {
                ApplicationInfo applicationInfo = getApplicationContext().getPackageManager().getApplicationInfo(
                        getApplicationContext().getPackageName(), 0);
                AppOpsManager appOpsManager = (AppOpsManager) getApplicationContext().getSystemService(Context.APP_OPS_SERVICE);
                mode = appOpsManager.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                        applicationInfo.uid, applicationInfo.packageName);
                if (mode == AppOpsManager.MODE_ALLOWED) {
                    state = true;
                } else
                    state = false;

            } catch (PackageManager.NameNotFoundException e) {
                state = false;
            }
        }
        return state;
    }
}
