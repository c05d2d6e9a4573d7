/*
 * Runs as an IntentService that, once created, registers six broadcast receivers on the
 * application context. They cover charger plug and unplug, location mode, airplane mode, shutdown
 * and connectivity changes, and each event becomes a short status message paired with the current
 * battery level. Every message goes through sentToServer, which posts it to the device-log API
 * when online and the event is not flagged for local storage, and otherwise writes it to the local
 * database. onStartCommand keeps the service sticky only for the "EVENT" action, and onDestroy
 * unregisters the receivers. The static isServiceRunning flag is shared by
 * startServiceWithNotification and stopMyService, which set and clear it around the foreground
 * notification.
 */
package com.fenratec.salestrendz.Utills;

import android.annotation.TargetApi;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.fenratec.salestrendz.Custom.MyApplication;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.MainActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyService_Event extends IntentService {
    /**
     * Static, so it is shared across instances. startServiceWithNotification sets it, and
     * stopMyService and onDestroy clear it. It keeps the foreground notification from being posted
     * twice.
     */
    public static boolean isServiceRunning = false;
    /**
     * Static reference to the most recently created service instance, assigned in onCreate.
     */
    private static Context context;
    /**
     * Built and registered for the airplane-mode broadcast in onCreate, and unregistered in
     * onDestroy.
     */
    BroadcastReceiver AirplaneLocationReceiver;
    boolean locationFlag = false;
    /**
     * Singleton handler obtained in onCreate; sentToServer writes offline device logs through it.
     */
    DatabaseHandler db;

    /**
     * Notification ID, for handling notification updates.
     */
    static final int NOTIFICATION_ID = 543333;
    private Gson gson;

    /**
     * Default shared preferences, read by sentToServer for USER_ID, TOKEN and COMPANY_ID on every
     * call. Because it is static, each newly created instance replaces it.
     */
    private static SharedPreferences mPRefs;

    /**
     * The name "EVENT" labels the IntentService worker thread.
     */
    public MyService_Event() {
        super("EVENT");
    }

    @Override
    public void onCreate() {
        // db, gson and the preferences are set before any receiver is built or registered. Every
        // receiver calls sentToServer, which reads mPRefs and db, so a broadcast arriving earlier
        // would find them unset.
        super.onCreate();

        db = DatabaseHandler.getInstance(getApplicationContext());
        gson = new GsonBuilder()
                .setDateFormat("M/d/yy hh:mm a")
                .create();

        context = this;
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Registered below only for ACTION_POWER_CONNECTED. Both events pass isTodb false, so they
        // are uploaded when the device is online and stored locally otherwise.
        batteryStatsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {

                if (intent.getAction() == Intent.ACTION_POWER_CONNECTED) {
                    sentToServer("USB Charging : Yes.", Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                    Log.e("Charger State", "power connected");
                    Toast.makeText(context, "Charger PluggedIn", Toast.LENGTH_SHORT).show();
                } else if (intent.getAction() == Intent.ACTION_POWER_DISCONNECTED) {
                    sentToServer("Charging : No.", Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                    Log.e("Charger State", "power disconnected");
                    Toast.makeText(context, "Charger PluggedOut", Toast.LENGTH_SHORT).show();
                }
            }
        };

        // Same body as batteryStatsReceiver, but registered only for ACTION_POWER_DISCONNECTED, so
        // its broadcasts report unplugging.
        batterydisconnectStatsReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, final Intent intent) {

                if (intent.getAction() == Intent.ACTION_POWER_CONNECTED) {
                    sentToServer("USB Charging : Yes.", Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                    Log.e("Charger State", "power connected");
                    Toast.makeText(context, "Charger PluggedIn", Toast.LENGTH_SHORT).show();
                } else if (intent.getAction() == Intent.ACTION_POWER_DISCONNECTED) {
                    sentToServer("Charging : No.", Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                    Log.e("Charger State", "power disconnected");
                    Toast.makeText(context, "Charger PluggedOut", Toast.LENGTH_SHORT).show();
                }
            }
        };


        gpsLocationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Both provider states are read on every broadcast, before the action is checked,
                // so they reflect the settings at the moment the broadcast arrives.
                LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
                Boolean isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
                Boolean isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
                if (intent != null && intent.getAction() != null &&
                        intent.getAction().matches("android.location.MODE_CHANGED")) {
                    Log.d("EVENTMONITOR isGpsEnabled ", String.valueOf(isGpsEnabled));
                    Log.d("EVENTMONITOR isNetworkEnabled ", String.valueOf(isNetworkEnabled));
                    // The message depends on the GPS provider alone. For example, GPS off with
                    // network on gives "GPS turned OFF"; the network provider only affects the
                    // toast below.
                    String status = isGpsEnabled ? "GPS turned ON" : "GPS turned OFF";
                    if (!isGpsEnabled && isGpsEnabled){
                        if (!isGpsEnabled){
                            sentToServer(status, Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                        }else if (isNetworkEnabled){

                        }
                    }else{
                        sentToServer(status, Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                    }
                    // The toast shows when either provider is off. For example, GPS on with
                    // network off still shows it.
                    if (!isGpsEnabled || !isNetworkEnabled) {
                        Toast.makeText(MyApplication.getApplicatonctx(), "Location Change", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        };

        AirplaneLocationReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                int airplaneMode;
                // Reads the current setting instead of the intent extras. API 17 and above keep it
                // in Settings.Global and older releases in Settings.System, and both default to 0,
                // meaning off.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    airplaneMode = Settings.Global.getInt(context.getContentResolver(),
                            Settings.Global.AIRPLANE_MODE_ON, 0);
                } else {
                    airplaneMode = Settings.System.getInt(context.getContentResolver(),
                            Settings.System.AIRPLANE_MODE_ON, 0);
                }
                String status = "AirPlane Mode:" + (airplaneMode == 0 ? "OFF" : "ON");
                // Any nonzero value reads as "ON" in the text, but only exactly 1 passes isTodb
                // true. That value stores the event in the database without a network call, while
                // 0 tries the server when online.
                if (airplaneMode == 1) {
                    sentToServer(status, Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), true);
                } else {
                    sentToServer(status, Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                }
                Log.d("EVENTMONITOR AirPlane ", String.valueOf(airplaneMode));

                Toast.makeText(MyApplication.getApplicatonctx(), "AirPlane Mode Change", Toast.LENGTH_SHORT).show();
            }
        };

        // Registered only for ACTION_SHUTDOWN. Both branches pass isTodb true, so the record is
        // written straight to the database rather than through an asynchronous upload.
        switchoffReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getAction().equals(Intent.ACTION_SHUTDOWN)) {
                    System.out.println("the phone is switched off");
                    sentToServer("Phone switch OFF ", Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), true);
                } else {
                    sentToServer("Phone switch ON ", Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), true);
                }
                Toast.makeText(MyApplication.getApplicatonctx(), "Phone switch off", Toast.LENGTH_SHORT).show();
                Log.d("EVENTMONITOR Phone switch off ", "");
            }
        };

        InternetReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {

                if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                    ConnectivityManager cm =
                            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

                    NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                    // A null active network means no connection and yields OFF. A network that is
                    // still connecting already counts as ON.
                    boolean isConnected = activeNetwork != null &&
                            activeNetwork.isConnectedOrConnecting();

                    System.out.println("Internet Connection Status " + isConnected);
                    sentToServer("Internet Connection: " + (isConnected ? "ON" : "OFF"), Utils.getBatteryPercentage(MyApplication.getApplicatonctx()), false);
                }

            }
        };


        // Each receiver gets its own filter and is registered on the application context rather
        // than on the service. For that reason, onDestroy must unregister through that same
        // context.
        IntentFilter batteryStatsFilter;
        batteryStatsFilter = new IntentFilter(Intent.ACTION_POWER_CONNECTED);
        MyApplication.getApplicatonctx().registerReceiver(batteryStatsReceiver, batteryStatsFilter);

        IntentFilter batterydisconnectStatsFilter = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
        MyApplication.getApplicatonctx().registerReceiver(batterydisconnectStatsReceiver, batterydisconnectStatsFilter);


        IntentFilter airfilter = new IntentFilter("android.intent.action.AIRPLANE_MODE");
        MyApplication.getApplicatonctx().registerReceiver(AirplaneLocationReceiver, airfilter);


        IntentFilter filter = new IntentFilter("android.location.MODE_CHANGED");
        MyApplication.getApplicatonctx().registerReceiver(gpsLocationReceiver, filter);

        IntentFilter switchoffFilter = new IntentFilter(Intent.ACTION_SHUTDOWN);
        MyApplication.getApplicatonctx().registerReceiver(switchoffReceiver, switchoffFilter);

        IntentFilter InternetFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        MyApplication.getApplicatonctx().registerReceiver(InternetReceiver, InternetFilter);
    }


    /**
     * Reports only whether the GPS provider is enabled; network location and internet access are
     * not checked.
     */
    private boolean checkConnection() {
        boolean isGpsEnabled = false;
        LocationManager lm = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return isGpsEnabled;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        // An "EVENT" action returns START_STICKY, so the system recreates the service after
        // killing it. A missing or different action stops this start, drops the foreground state,
        // and returns START_NOT_STICKY.
        if (intent != null && intent.getAction() != null &&
                intent.getAction().equals("EVENT") && intent.getAction().matches("EVENT")) {
            return START_STICKY;
        } else {
            stopSelf(startId);
            stopMyService();
            return START_NOT_STICKY;
        }
    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    BroadcastReceiver batteryStatsReceiver;
    BroadcastReceiver batterydisconnectStatsReceiver;
    BroadcastReceiver gpsLocationReceiver, switchoffReceiver;
    BroadcastReceiver InternetReceiver;

    @Override
    public void onDestroy() {
        // The flag is cleared first so a later startServiceWithNotification can post again. Each
        // unregister call goes through the application context used for registration. An
        // IllegalArgumentException for a receiver that is not registered is caught, and it also
        // skips the receivers listed after it.
        isServiceRunning = false;
        System.out.println("Service stop Event");
        try {
            if (gpsLocationReceiver != null && !gpsLocationReceiver.isOrderedBroadcast()) {
                MyApplication.getApplicatonctx().unregisterReceiver(gpsLocationReceiver);
            }
            if (AirplaneLocationReceiver != null && !AirplaneLocationReceiver.isOrderedBroadcast()) {
                MyApplication.getApplicatonctx().unregisterReceiver(AirplaneLocationReceiver);
            }
            if (switchoffReceiver != null && !switchoffReceiver.isOrderedBroadcast()) {
                MyApplication.getApplicatonctx().unregisterReceiver(switchoffReceiver);
            }
            if (batteryStatsReceiver != null && !batteryStatsReceiver.isOrderedBroadcast()) {
                MyApplication.getApplicatonctx().unregisterReceiver(batteryStatsReceiver);
            }
            if (InternetReceiver != null && !InternetReceiver.isOrderedBroadcast()) {
                MyApplication.getApplicatonctx().unregisterReceiver(InternetReceiver);
            }
            if (batterydisconnectStatsReceiver != null && !batterydisconnectStatsReceiver.isOrderedBroadcast()) {
                MyApplication.getApplicatonctx().unregisterReceiver(batterydisconnectStatsReceiver);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        // super.onDestroy runs last, after the receivers are released, and quits the IntentService
        // worker looper.
        super.onDestroy();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null && intent.getAction() != null && intent.getAction().equals("EVENT")) {
            System.out.println("Caall Handle");

        } else if (intent.getAction().matches("STOP_ACTION")) {
            System.out.println("Caall Handle with null action ");
            stopMyService();
            stopSelf();
        } else {
            stopMyService();
            stopSelf();
            System.out.println("Caall Handle with null action ");
        }
    }

    @Override
    public boolean stopService(Intent name) {
        System.out.println("Service stop Event");
        if (gpsLocationReceiver != null && gpsLocationReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(gpsLocationReceiver);
        }

        if (AirplaneLocationReceiver != null && AirplaneLocationReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(AirplaneLocationReceiver);
        }

        if (switchoffReceiver != null && switchoffReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(switchoffReceiver);
        }

        if (batteryStatsReceiver != null && batteryStatsReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(batteryStatsReceiver);
        }

        if (InternetReceiver != null && InternetReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(InternetReceiver);
        }

        if (batterydisconnectStatsReceiver != null && batterydisconnectStatsReceiver.isOrderedBroadcast()) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(batterydisconnectStatsReceiver);
        }

        stopMyService();
        return super.stopService(name);
    }

    public Notification getNotification() {
        String channelId = "";
        // API 26 and above require a channel before posting, so createChannel runs first. Below
        // that level, NotificationCompat ignores the empty channel id.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            channelId = createChannel();
        }
        Notification notification = new NotificationCompat.Builder(this, channelId)
                .setSmallIcon(android.R.drawable.ic_menu_mylocation)
                .setContentTitle("Event Tracking")
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setCategory(NotificationCompat.CATEGORY_SERVICE)
                .build();
        return notification;
    }

    @NonNull
    @TargetApi(26)
    private synchronized String createChannel() {
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        String channelId = "snap map channel";
        String channelName = "Event TrackingQ ";
        int importance = NotificationManager.IMPORTANCE_LOW;

        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.BLUE);

        if (mNotificationManager != null) {
            mNotificationManager.createNotificationChannel(mChannel);
        } else {
            stopSelf();
        }

        return channelId;
    }

    void startServiceWithNotification() {
        // A second call while the flag is set posts nothing. Otherwise the notification opens
        // MainActivity in a fresh task with the action "EVENT".
        if (isServiceRunning) return;
        isServiceRunning = true;
        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setAction("EVENT");
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);

        PendingIntent intent = PendingIntent.getActivity(this, 0,
                notificationIntent, 0);

        BitmapFactory.decodeResource(getResources(), R.drawable.ic_info_icon);

        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        CharSequence name = getString(R.string.app_name);
        String Description = getString(R.string.app_name);
        int importance = NotificationManager.IMPORTANCE_DEFAULT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id and name are both the app name, matching the builder's channel id
            // below. Sound is turned off.
            NotificationChannel mChannel = new NotificationChannel(name.toString(), name, importance);
            mChannel.setDescription(Description);
            mChannel.setSound(null, null);
            notificationManager.createNotificationChannel(mChannel);
        }
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), name.toString());
        Notification notification = builder.setContentTitle(getResources().getString(R.string.app_name))
                .setTicker(getResources().getString(R.string.app_name)).setContentText("Orin")
                .setSmallIcon(R.drawable.ic_info_icon)
                .setContentIntent(intent)
                .setOngoing(true).build();
        // FLAG_NO_CLEAR together with setOngoing keeps the user from dismissing the notification
        // while the service is in the foreground.
        notification.flags = notification.flags | Notification.FLAG_NO_CLEAR;
        // Promotes the service to the foreground under NOTIFICATION_ID, the same id that
        // stopForeground(true) later removes.
        startForeground(NOTIFICATION_ID, notification);

    }

    /**
     * Removes the foreground notification, requests a stop, and clears the static flag so the
     * notification can be posted again later.
     */
    public void stopMyService() {
        stopForeground(true);
        stopSelf();
        isServiceRunning = false;
    }


    /**
     * Sends only when Utils.isOnline is true and isTodb is false; otherwise the message is stored
     * through db.addDeviceLog with the same fields. The upload is asynchronous and its outcome is
     * only logged, so a failed upload is not saved to the database.
     */
    public void sentToServer(String message, float battery, boolean isTodb) {
        String userId = mPRefs.getString("USER_ID", "");
        String token = mPRefs.getString("TOKEN", "");
        String companyId = mPRefs.getString("COMPANY_ID", "");

        if (Utils.isOnline(getApplicationContext()) && !isTodb) {
            ApiService apiService = RetrofitInstance.getRetrofitInstance().create(ApiService.class);

            // The token gets a "Bearer " prefix, and userId fills two arguments. USER_ID must hold
            // an integer string, because Integer.valueOf throws NumberFormatException before any
            // request is made.
            Call<ResponseBody> myCall = apiService.addDecviceLog(
                    "Bearer " + token, companyId, Integer.valueOf(userId),
                    Integer.valueOf(userId), message, Utils.getCurrentTimeActivity(), battery, "json");
            myCall.enqueue(new Callback<ResponseBody>() {

                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    Log.d("url", call.request().url().toString());
                    Log.d("Response Code Orin ", String.valueOf(response.code()));
                    // Only HTTP 200 reads the success body. Calling string() consumes and closes
                    // the body, as errorBody().string() does on other codes.
                    if (response.code() == 200) {
                        try {
                            System.out.println("response " + response.body().toString());
                            String str = response.body().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            String str = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {

                }
            });
        } else {
            // Offline or local-only path; the returned row id is only logged.
            int id = db.addDeviceLog(userId, userId, companyId, message, Utils.getCurrentTimeActivity(), battery);
            System.out.println("Save Offeline values " + String.valueOf(id));
        }

    }

}
