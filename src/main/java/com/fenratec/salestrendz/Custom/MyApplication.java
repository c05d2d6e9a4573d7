/*
 * Sets up process-wide services (analytics, image caches, fonts, networking) and keeps a local
 * database in step with a server whenever connectivity returns. For a logged-in user,
 * networkAvailable starts insert_visit, which posts offline visits and then chains the other
 * offline uploads and the list downloads. Each upload posts one local row and, on success, updates
 * or deletes that row using the id the server returns. Downloads fetch page start_X of limit rows,
 * then an ActivitycontextX helper either ends the download or starts the next page. All of it
 * shares the static prefs, database and counters that onCreate sets.
 */
package com.fenratec.salestrendz.Custom;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.multidex.MultiDex;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.util.LruCache;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.androidnetworking.AndroidNetworking;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.StandardExceptionParser;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.fenratec.salestrendz.Brocher.BrocherDetailModel;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.NotifySMSReceived;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.AddData;
import com.fenratec.salestrendz.Utills.MyService_Event;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.CollectionModel;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.DeviceLog_Model;
import com.fenratec.salestrendz.model.FreeSampleModel;
import com.fenratec.salestrendz.model.LatLngBean;
import com.fenratec.salestrendz.model.OrderModel;
import com.fenratec.salestrendz.model.OrganizationModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.ReturnModel;
import com.fenratec.salestrendz.model.RoutesModel;
import com.fenratec.salestrendz.model.SequenceModel;
import com.fenratec.salestrendz.model.StockModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.model.UserModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;
import com.fenratec.salestrendz.orderbooking.model.CompanyModel;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Cust_Sup_Mapping;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Inventory;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Org_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PRODUCT;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Pricelist_Cust_Sup_Type;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Attributes;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Categories;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;
import com.squareup.picasso.OkHttpDownloader;
import com.squareup.picasso.Picasso;

import io.github.inflationx.calligraphy3.CalligraphyConfig;
import io.github.inflationx.calligraphy3.CalligraphyInterceptor;
import io.github.inflationx.viewpump.ViewPump;

import java.io.IOException;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import javax.net.ssl.SSLContext;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyApplication extends Application implements NetworkStateReceiver.NetworkStateReceiverListener {
    /**
     * Application context saved in onCreate. The static helpers such as Activitycontext and
     * Activitycontext_new_ProductList hand it to Utils.isOnline, so none of them may run before
     * onCreate has set it.
     */
    private static Context context;
    /**
     * The running Application, set first thing in onCreate. getApplication and getApplicatonctx
     * return it, and the static runnables reach instance-level work such as local broadcasts
     * through it.
     */
    private static MyApplication myApplication;
    /**
     * Database handle shared by every upload and download runnable. It is set once in onCreate
     * from DatabaseHandler.getInstance, and the static runnables use it without a null check, so
     * they must only start after onCreate.
     */
    private static DatabaseHandler db;
    /**
     * Page size sent as limit by the customer, route, supplier, salesman, order and notification
     * downloads, and the bar their helpers compare against: a page with fewer rows ends the
     * download, while a page of 100 makes the helper fetch the next one.
     */
    static int limit = 100;
    /**
     * Number of rows in the latest page of each download, written by the download runnable and
     * read by the matching Activitycontext helper. The route, supplier and salesman runnables
     * assign it only on a successful reply, so a failed request leaves the previous page's value
     * in place.
     */
    static int count_customer;
    static int count_supplier;
    static int count_order;
    static int count_salesman;
    static int count_route;
    static int count_notification;
    static int count_brochure;
    /**
     * Unlike the other counts this is a page total: runnable12 raises it to the largest value seen
     * in the reply's total_pages, and Activitycontext_new_ProductList puts it back to 0 when the
     * catalogue download ends.
     */
    static int count_ow_product;
    /**
     * Current page of each download. Most runnables increment their counter before the request, so
     * 0 asks for page 1; runnable15 sends its counter first and increments afterwards, so its
     * first request uses page 0. The completion branch of each helper sets the counter back to 0,
     * and onCreate restores five of them from the saved START_ preferences.
     */
    public static int start_customer, start_supplier, start_route, start_salesman, start_order,
            start_notification, start_brochure, start_ow_product;


    /**
     * Default shared preferences used by every method here. They hold the session (USER_ID,
     * COMPANY_ID, TOKEN, ISLOGIN), a completion flag per download such as customer_api, the saved
     * timestamp_ values that are sent back as mdf_dt_time, and the START_ page counters.
     */
    private static SharedPreferences mPRefs;
    /**
     * Bitmap memory cache measured in kilobytes, built by configureLRUCache only while this field
     * is still null.
     */
    private LruCache<String, Bitmap> mImageMemoryCache;
    /**
     * Volley queue, created on first use by getRequestQueue and reused afterwards.
     */
    private RequestQueue mRequestQueue;
    /**
     * Volley image loader built on mRequestQueue with an LruBitmapCache, created on first use by
     * getImageLoader.
     */
    private com.android.volley.toolbox.ImageLoader mImageLoader;
    /**
     * Static flag holding the value of the last activityResumed or activityPaused call; it is
     * neither synchronized nor volatile.
     */
    public static boolean activityVisible;
    String[] activityArray;


    /**
     * Timestamps (mdf_dt_time) read from the latest page of each download. They stay in memory
     * until the completion branch of the matching helper saves them as timestamp_X, so an
     * interrupted download leaves the saved timestamp as it was and the next run asks again from
     * the old one.
     */
    static String time_stamp_obj_supplier, time_stamp_obj_customer, time_stamp_obj_order, time_stamp_obj_salesman, time_stamp_obj_route, time_stamp_obj_brochure, time_stamp_OW_PRODUCTLIST;



    /**
     * Runs once per process before any activity is created. It fills the static state the rest of
     * the class reads, registers for connectivity changes, configures image and font libraries,
     * restores download page counters and registers the re-check-in receiver. myApplication and
     * context are set before anything that may call getApplicatonctx, and mPRefs and db before the
     * connectivity receiver, whose callbacks read both.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned before any other setup so the static accessors called during the rest of
        // onCreate already see this instance.
        myApplication = this;

        context = getApplicationContext();
        // AnalyticsTrackers is set up here, ahead of any trackScreenView, trackException or
        // trackEvent call, all of which reach it through getGoogleAnalyticsTracker.
        AnalyticsTrackers.initialize(this);

        logUser();

        // Built only while absent, so a cache that already exists keeps its entries.
        if (mImageMemoryCache == null)
            configureLRUCache();


        // Loaded before the connectivity receiver below is registered, because networkAvailable
        // and networkUnavailable read it as soon as they are called.
        mPRefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The static runnables reach the database only through db, so this must be set before any
        // of them is started.
        db = DatabaseHandler.getInstance(getApplicationContext());
        String user_id = mPRefs.getString("USER_ID", "");
        String comp_id = mPRefs.getString("COMPANY_ID", "");
        int org_id = mPRefs.getInt("ORGANISATION_ID", -1);

        // Connectivity changes reach networkAvailable and networkUnavailable through this
        // receiver. It is registered on the application object for CONNECTIVITY_ACTION and is not
        // unregistered here, so it lasts as long as the process.
        NetworkStateReceiver networkStateReceiver = new NetworkStateReceiver();
        networkStateReceiver.addListener(this);
        this.registerReceiver(networkStateReceiver, new IntentFilter(android.net.ConnectivityManager.CONNECTIVITY_ACTION));

        Picasso.Builder builder = new Picasso.Builder(this);
        // Picasso fetches images through OkHttp with a disk cache whose maximum size is
        // Integer.MAX_VALUE bytes.
        builder.downloader(new OkHttpDownloader(this, Integer.MAX_VALUE));
        Picasso built = builder.build();
        // Picasso.setSingletonInstance throws when a singleton already exists, so this has to run
        // before any Picasso.with call creates the default one.
        Picasso.setSingletonInstance(built);


        // Font setup differs by API level

        if (android.os.Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            // Below Android Q the calligraphy3 interceptor is added to ViewPump, so inflated text
            // views get avenir_book unless they set the fontPath attribute themselves.
            ViewPump.init(ViewPump.builder()
                    .addInterceptor(new CalligraphyInterceptor(
                            new CalligraphyConfig.Builder()
                                    .setDefaultFontPath("fonts/avenir_book.ttf")
                                    .setFontAttrId(R.attr.fontPath)
                                    .build()))
                    .build());

        }
        else
        {
            // On Q and newer the older Calligraphy library's default config is set instead, with
            // the same font file and the same attribute.
            uk.co.chrisjenx.calligraphy.CalligraphyConfig.initDefault(new uk.co.chrisjenx.calligraphy.CalligraphyConfig.Builder()
                    .setDefaultFontPath("fonts/avenir_book.ttf")
                    .setFontAttrId(R.attr.fontPath)
                    .build());
        }


//      Check Screen Off Locked Phone
        boolean status = checkScreenDetail();
        // The screen state only feeds the log: both branches print the same text, and
        // checkScreenDetail is queried again for each message.
        if (status) {
            Log.e("screen", "status == " + checkScreenDetail());
        } else {

            Log.e("screen", "status == " + checkScreenDetail());
        }
        // Restores the customer, supplier, route, salesman and order page counters so an
        // interrupted download resumes. Example: after two full customer pages START_CUSTOMER
        // holds 2; after a restart start_customer becomes 2 and runnable5 raises it to 3, asking
        // for page 3. The notification, brochure and catalogue counters are not restored and start
        // from 0.
        start_customer=mPRefs.getInt("START_CUSTOMER",0);
        start_supplier=mPRefs.getInt("START_SUPPLIER",0);

        start_route=mPRefs.getInt("START_ROUTE",0);
        start_salesman=mPRefs.getInt("START_SALESMAN",0);
        start_order=mPRefs.getInt("START_ORDER",0);
        // The Fast Android Networking library needs this call before any of its requests are made.
        AndroidNetworking.initialize(getApplicationContext());

        //RecheckIn Event
        setRecheckInPop();

    }

    private void logUser() {
    }

    /**
     * Installs or updates the security provider through Google Play services so later TLS
     * connections can use it; installIfNeeded blocks until it is done. Both Play services failures
     * are printed and then ignored, so the caller carries on with the platform's own provider.
     */
    public static void  check(Context context)
    {


        System.out.println("Values MyApplication ");

        try {

            SSLContext mSSLContext = SSLContext.getInstance("TLSv1.2");


        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        try {

            ProviderInstaller.installIfNeeded(context);

        } catch (GooglePlayServicesRepairableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        }

    }

    /**
     * Static and depends only on its context argument, so it can be called even before onCreate
     * has filled the static fields.
     */
    public static void initImageLoader(Context context) {

        // The configuration is built but not applied to any ImageLoader.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator())
                .diskCacheSize(50 * 1024 * 1024) // 50 Mb
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .writeDebugLogs()
                .build();
    }

    /**
     * Reports whether the device is interactive. API 20 and newer use isInteractive, older levels
     * fall back to isScreenOn, and a null PowerManager yields false.
     */
    private boolean checkScreenDetail() {

        boolean isScreenOn = false;
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

        if (pm == null) return false;
        if (Build.VERSION.SDK_INT >= 20) {
            isScreenOn = pm.isInteractive(); // check if screen is on
        } else {
            isScreenOn = pm.isScreenOn(); // check if screen is on
        }
        return isScreenOn;
    }

    /**
     * Creates the Volley queue on the first call and returns that same queue on every later call.
     */
    public RequestQueue getRequestQueue() {

        if (mRequestQueue == null) {
            mRequestQueue = Volley.newRequestQueue(getApplicationContext());
        }

        return mRequestQueue;

    }

    /**
     * Calls getRequestQueue first so that mRequestQueue exists before the loader is built on it;
     * the loader is then made once and reused.
     */
    public com.android.volley.toolbox.ImageLoader getImageLoader() {

        getRequestQueue();

        if (mImageLoader == null) {

            mImageLoader = new com.android.volley.toolbox.ImageLoader(mRequestQueue, new LruBitmapCache());

        }

        return mImageLoader;

    }


    /**
     * MultiDex has to be installed here, before onCreate and before other application classes
     * load, so classes kept in secondary dex files can be found during startup.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Returns the instance saved in onCreate; it is null before the application has been created.
     */
    public static MyApplication getApplication() {
        return myApplication;
    }


    /*GOOGLE ANALYTICS*/


    synchronized public Tracker getGoogleAnalyticsTracker() {
        // Synchronized on the application instance; returns the APP tracker held by the
        // AnalyticsTrackers singleton that onCreate initialised.
        AnalyticsTrackers analyticsTrackers = AnalyticsTrackers.getInstance();
        return analyticsTrackers.get(AnalyticsTrackers.Target.APP);
    }


    /**
     * Sends a screen-view hit under the given name, then asks GoogleAnalytics to dispatch queued
     * hits at once. The name stays set on the shared tracker, so later hits sent through it, such
     * as those from trackEvent, carry it as well.
     */
    public void trackScreenView(String screenName) {
        Tracker t = getGoogleAnalyticsTracker();

        // Set screen name.
        t.setScreenName(screenName);

        // Send a screen view.
        t.send(new HitBuilders.ScreenViewBuilder().build());

        GoogleAnalytics.getInstance(this).dispatchLocalHits();
    }

    /**
     * Sends a non-fatal exception hit whose description StandardExceptionParser builds from the
     * current thread name and the exception; a null exception sends nothing at all.
     */
    public void trackException(Exception e) {
        if (e != null) {
            Tracker t = getGoogleAnalyticsTracker();

            t.send(new HitBuilders.ExceptionBuilder()
                    .setDescription(
                            new StandardExceptionParser(this, null)
                                    .getDescription(Thread.currentThread().getName(), e))
                    .setFatal(false)
                    .build()
            );
        }
    }

    /**
     * Sends one event hit with the given category, action and label. Unlike trackScreenView it
     * does not force a dispatch, so the hit leaves with the library's next scheduled dispatch.
     */
    public void trackEvent(String category, String action, String label) {
        Tracker t = getGoogleAnalyticsTracker();

        // Build and send an Event.
        t.send(new HitBuilders.EventBuilder().setCategory(category).setAction(action).setLabel(label).build());
    }


    // Image Loader
    private void configureLRUCache() {

        // Use 1/8th of the available memory (in kilobytes) for this memory cache.
        final int cacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L) / 8;


        // cacheSize is in kilobytes. Example: with a maxMemory of 256 MB, 262,144 KB divided by 8
        // gives 32,768 KB. sizeOf reports each bitmap in kilobytes to match, so a 1000 by 1000
        // ARGB_8888 bitmap of 4,000,000 bytes counts as 3,906 and about eight of them fit. Integer
        // division makes a bitmap under 1,024 bytes count as 0.
        mImageMemoryCache = new LruCache<String, Bitmap>(cacheSize) {

            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // The cache size will be measured in kilobytes rather than
                // number of items.
                return bitmap.getByteCount() / 1024;
            }
        };


    }

    /**
     * Called by NetworkStateReceiver when connectivity returns. Every call broadcasts
     * network_available locally; the rest runs only for a logged-in user. insert_visit and
     * checkProductUpdateDate go to new threads, while sentDeviceLog reads its rows on this thread
     * and only queues asynchronous calls. For a check-in dated today, a running event service is
     * sent EVENT three seconds later.
     */
    @Override
    public void networkAvailable() {
        Log.d("NETWORK", "networkAvailable");
        Intent intent = new Intent("network_available");
        LocalBroadcastManager.getInstance(MyApplication.this).sendBroadcast(intent);


        if (mPRefs.getBoolean("ISLOGIN", false)) {

            new Thread(insert_visit).start();
            new Thread(checkProductUpdateDate).start();
            sentDeviceLog();


            if (mPRefs.getBoolean("CHECK_IN",false))
            {
                // CHECK_IN_TIME is parsed as yyyy-MM-dd hh:mm:ss, and both it and the current time
                // are printed as dd-MM-yyyy, so the test compares calendar days only: a check-in
                // earlier the same day matches, one from the day before does not. An empty or
                // malformed value throws ParseException, which is printed and skips the service
                // step.
                final SimpleDateFormat displayFormat = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat parseFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                try {
                    displayFormat.setTimeZone(TimeZone.getDefault());

                    Date date = parseFormat.parse(mPRefs.getString("CHECK_IN_TIME",""));

                  Log.e("date", displayFormat.format(date));

                    if (displayFormat.format(date).equalsIgnoreCase(displayFormat.format(Calendar.getInstance().getTime())))
                    {
                        // The Handler binds to the looper of the thread running networkAvailable
                        // and fires after 3,000 ms. The EVENT intent is sent only when
                        // MyService_Event is already running, so a stopped service is not started
                        // from here.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                Log.e("DAte", displayFormat.format(Calendar.getInstance().getTime()));


                                if (Utils.isMyServiceRunning(MyApplication.getApplicatonctx(), MyService_Event.class)) {
                                    MyApplication.getApplicatonctx().startService(
                                            new Intent(getApplicationContext(), MyService_Event.class)
                                                    .setAction("EVENT"));
                                }

                            }
                        }, 3000);
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    /**
     * Broadcasts network_unavailable locally. For a logged-in user whose USER_TYPE_ID is 4, or is
     * missing and so read as 4, it clears SOCKET_ID while checked in and sends EVENT to
     * MyService_Event when that service is already running.
     */
    @Override
    public void networkUnavailable() {
        Log.d("NETWORK", "networkUnavailable");
        Intent intent = new Intent("network_unavailable");
        LocalBroadcastManager.getInstance(MyApplication.this).sendBroadcast(intent);
        myApplication.getApplicationContext();
        if (mPRefs.getBoolean("ISLOGIN", false) && mPRefs.getInt("USER_TYPE_ID", 4) == 4) {
            if (mPRefs.getBoolean("CHECK_IN", false)) {
                mPRefs.edit().putString("SOCKET_ID", "").apply();
            }
            if (Utils.isMyServiceRunning(getApplicatonctx(), MyService_Event.class)) {
                getApplicatonctx().startService(
                        new Intent(getApplicationContext(), MyService_Event.class).setAction("EVENT"));
            }
        }
    }



    /**
     * Maps the first recognised name among its arguments to a code from "1" to "5"; only
     * "collection" also starts work, running insert_collection on a new thread. Names are matched
     * exactly and case-sensitively, and with no match the result is null. Example: arguments
     * "stock" then "collection" give "5", since the loop returns at the first match and the
     * collection upload is never reached.
     */
    private class syncCallServer extends AsyncTask<String, String[], String> {

        String collection = "1";
        String freesample = "2";
        String returnn = "3";
        String bookorder = "4";
        String stock = "5";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            result.equals(collection);

        }

        @Override
        protected String doInBackground(String... str) {
            for (int i = 0; i < str.length; i++) {

                if (str[i].equals("collection")) {
                    new Thread(insert_collection).start();
                    return collection;
                } else if (str[i].equals("freesample")) {
                    return freesample;
                } else if (str[i].equals("returnn")) {
                    return returnn;
                } else if (str[i].equals("bookorder")) {
                    return bookorder;
                } else if (str[i].equals("stock")) {
                    return stock;
                }
            }
            return null;
        }
    }

    // Sends the first typed entry of the offline sequence table to the server
    private void sequenceCall() {

        // getSequenceDistanceData supplies the rows; rows with a null type are passed over and the
        // first typed row decides the job, after which the loop stops. Types match
        // case-sensitively: Collection, freesample, return and stock start their own upload,
        // BookOrder starts insert_customer, which starts the order upload when it ends, and any
        // other type starts the visit uploads. Each sequence row is deleted right after its thread
        // starts, so its removal does not depend on the upload's result.
        List<SequenceModel> se = db.getSequenceDistanceData();
        if (se != null) {
            System.out.println("SequenceListSize " + se.size());
        } else {
            System.out.println("SequenceListSizenull ");
        }
        for (int i = 0; se != null && i < se.size(); i++) {
            System.out.println("I Values in my@@ " + String.valueOf(i));
            if (se.get(i).getSe_Type() == null) {

            }
            else {

            if (se.get(i).getSe_Type().equals("Collection")) {

                System.out.println("INMYAPPLICATION_CALL 1");
                 new Thread(insert_collection).start();
                int resp=db.deleteOfflineSequenceTableData(se.get(i).getSe_id());
                System.out.println("Values Delete From Sequnce Details "+String.valueOf(resp));
                break;
            }
            else if (se.get(i).getSe_Type().equals("freesample")) {

                System.out.println("INMYAPPLICATION_CALL 2");
                 new Thread(insert_free_sample).start();
                int resp=db.deleteOfflineSequenceTableData(se.get(i).getSe_id());
                System.out.println("Values Delete From Sequnce Details "+String.valueOf(resp));
                break;
            }
            else if (se.get(i).getSe_Type().equals("return")) {

                System.out.println("INMYAPPLICATION_CALL 3");
                 new Thread(insert_return).start();
                int resp=db.deleteOfflineSequenceTableData(se.get(i).getSe_id());
                System.out.println("Values Delete From Sequnce Details "+String.valueOf(resp));
                break;
            }
            else if (se.get(i).getSe_Type().equals("BookOrder")) {

                System.out.println("INMYAPPLICATION_CALL 4");
                 new Thread(insert_customer).start();
                int resp=db.deleteOfflineSequenceTableData(se.get(i).getSe_id());
                System.out.println("Values Delete From Sequnce Details "+String.valueOf(resp));
                break;
            }
            else if (se.get(i).getSe_Type().equals("stock")) {

                System.out.println("INMYAPPLICATION_CALL 5");
                 new Thread(insert_stock).start();
                int resp=db.deleteOfflineSequenceTableData(se.get(i).getSe_id());
                System.out.println("Values Delete From Sequnce Details "+String.valueOf(resp));
                break;
            }
            else {

                 new Thread(insert_visit).start();
                 new Thread(sendVisitINDone).start();
                int resp=db.deleteOfflineSequenceTableData(se.get(i).getSe_id());
                System.out.println("Values Delete From Sequnce Details dele "+String.valueOf(resp));
                break;

            }

            }
        }
    }

    // OFFLINE ORDER AND CHECK CUSTOMER

    Runnable insert_order = new Runnable() {
        // Uploads each order flagged offline with WebAccess.CreateOrder, one blocking request per
        // order. Its products are flattened into form keys indexed by position, so the first
        // product gives products[0][prod_id], products[0][qty] and so on up to products[0][unit],
        // and the second product uses index 1.
        @Override
        public void run() {

            Log.e("url", "Order");

            List<OrderModel> or = db.getAllOrder(0);
            for (OrderModel order : or) {
                if (order.is_offline()) {
                    Map<String, String> params = new HashMap<String, String>();
                    int i = 0;
                    List<ProductModel> p = db.getOfflineProducts(order.getOrder_id());
                    for (ProductModel pro : p) {
                        params.put("products[" + i + "][prod_id]", String.valueOf(pro.getProd_id()));
                        params.put("products[" + i + "][prod_price]", String.valueOf(pro.getProd_price()));
                        params.put("products[" + i + "][qty]", String.valueOf(pro.getProd_no_of_qty_order()));
                        params.put("products[" + i + "][cases_qty]", String.valueOf(pro.getCases()));
                        params.put("products[" + i + "][gst]", String.valueOf(pro.getGst()));
                        params.put("products[" + i + "][unit]", String.valueOf(pro.getUnits()));

                        Log.e("params", params.toString());
                        i++;
                    }
                    // The header carries the order's own customer, supplier, user, organisation,
                    // position, discount and amount values; company id and token come from the
                    // preferences, and the literal "offline" goes with the order's act time.
                    String order_add = WebAccess.CreateOrder(params,
                            String.valueOf(order.getOrder_cust_id()),
                            String.valueOf(order.getOrder_sup_id()),
                            order.getOrder_status_name(),
                            String.valueOf(order.getOrder_user_id()),
                            mPRefs.getString("COMPANY_ID", ""),
                            String.valueOf(order.getAssign_sup_id()),
                            "",
                            String.valueOf(order.getOrg_id()),
                            order.getComments(),
                            order.getLatitude(),
                            order.getLongitude(),
                            String.valueOf(order.getCust_sup_discount_percentage()),
                            String.valueOf(order.getDiscount_percentage()),
                            String.valueOf(order.getAfter_discount_total_price()),
                            String.valueOf(order.getBefore_discount_amount()),
                            String.valueOf(order.getTotal_amount()),
                            order.getDelivery_address(),
                            mPRefs.getString("TOKEN", ""),
                            String.valueOf(order.getHandling_charge()),
                            order.getVisit_in_id(),
                            order.getVisit_in_time(),
                            order.getVisit_type(), "offline", order.getAct_time());
                    // A null reply leaves the order untouched, so it is sent again on a later run.
                    // The reply must be JSON with a boolean success and a response object; a
                    // missing key throws JSONException, which is printed and likewise leaves the
                    // row as it was.
                    if (order_add != null) {
                        try {
                            JSONObject object = new JSONObject(order_add);
                            boolean success = object.getBoolean("success");
                            JSONObject response = object.getJSONObject("response");
                            System.out.println("ReponseOffliner "+order_add);
                            if (success) {
//                                Visit Check
                                if (response.has("visit_id")) {
                                    String visit_in_id = response.getString("visit_id");
                                    String visit_in_time = response.getString("datetime");
                                    mPRefs.edit().putString("Visit_in_id", visit_in_id).putString("Visit_in_Time", visit_in_time).apply();

                                }
                                int res = response.getInt("result");

                                // result is the server's id for the order. When
                                // CheckIdAvailableOrder already finds that id locally, the offline
                                // row is deleted; otherwise updateOfflineOrder gets the server id
                                // together with the local ids. updateOrders then fetches the
                                // stored order back from the server.
                                if (db.CheckIdAvailableOrder(res)) {
                                    int a = db.deleteOfflineOrder(order.getId(), res, order.getOrder_id());
                                } else {
                                    int b = db.updateOfflineOrder(order.getId(), res, order.getOrder_id());
                                }
                                updateOrders(res);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Runs for each offline order, whatever its upload result: the customer and
                    // supplier downloads start when their completion flags are true or missing, so
                    // several offline orders start several download threads.
                    if (mPRefs.getBoolean("customer_api", true)) {
                        Thread thread = new Thread(runnable5);
                        thread.start();
                    }
                    if (mPRefs.getBoolean("supplier_api", true)) {
                        Thread thread = new Thread(runnable7);
                        thread.start();
                    }
                }
            }
        }
    };




    /*NEW THREAD TO BOOK ORDER*/

    Runnable insert_order_New = new Runnable() {
        // Uploads each offline order with CreateOrderNew, which adds variant, MRP, HSN and
        // sub-dealer fields per product. insert_customer starts this only after it has switched
        // offline orders from temporary customer ids to server ids, so these orders reach the
        // server with customer ids it issued.
        @Override
        public void run() {

            Log.e("url", "Order");

            List<OrderModel> or = db.getAllOrder(0);
            boolean hasOffline = false;
            for (OrderModel order : or) {
                if (order.is_offline()) {
                    hasOffline = true;
                    Map<String, String> params = new HashMap<String, String>();
                    int i = 0;
                    String gst = null;
                    List<ProductModel> p = db.getOfflineProducts(order.getOrder_id());
                    for (ProductModel pro : p) {
                        // Each product becomes one group of form keys under index i. An
                        // ord_metadata_id of 0 is sent as "new" and any other value as is, so 0
                        // gives products[0][ord_metadata_id]=new and 57 gives 57. The discount
                        // type and discount value are sent as 0 for every product.
                        JSONObject jsonObject=new JSONObject();

                        // Add to Variant
                        params.put("products[" + i + "][ord_metadata_id]", pro.getOrd_metadata_id() != 0 ? ""+pro.getOrd_metadata_id() : "new");
                        params.put("products[" + i + "][cases_qty]", String.valueOf(pro.getCases()));
                        params.put("products[" + i + "][prod_variant_id]", String.valueOf(pro.getVariant_id()));
                        params.put("products[" + i + "][prod_price]", String.valueOf(pro.getProd_price()));
                        params.put("products[" + i + "][mrp]", String.valueOf(pro.getMrp()));
                        params.put("products[" + i + "][qty]", String.valueOf(pro.getQty()));
                        params.put("products[" + i + "][unit]", String.valueOf(pro.getUnits()));
                        params.put("products[" + i + "][prod_discount_type]", String.valueOf(0));
                        params.put("products[" + i + "][discount_value]", String.valueOf(0));
                        params.put("products[" + i + "][hsn]", String.valueOf(pro.getHSN()));
                        params.put("products[" + i + "][Dealer_prod_price]", String.valueOf(pro.getSubDealerPrice()));


                        // Sub-dealers are read by order id, not by product, so the same list is
                        // repeated under every product, with l restarting at 0 each time. Example:
                        // two sub-dealers and three products give sub_dealer entries 0 and 1 under
                        // each of products 0, 1 and 2, six groups in all, each with
                        // order_subdealer_id new.
                        List<SubDealerModel> subdealer =  db.getOrdeSubDealerbyOrderId(order.getOrder_id());
                        if (subdealer!=null)
                        {
                           int l=0;
                            for (SubDealerModel v:subdealer
                                 ) {

                                params.put("products[" + i + "][sub_dealer]["+l+"][order_subdealer_id]", "new");
                                params.put("products[" + i + "][sub_dealer]["+l+"][cust_id]", String.valueOf(v.getCust_id()));
                                params.put("products[" + i + "][sub_dealer]["+l+"][qty]", String.valueOf(v.getQty()));
                                params.put("products[" + i + "][sub_dealer]["+l+"][delivery_priority]", String.valueOf(v.getPosition()));

                                l++;

                            }
                        }

                        // gst keeps the type of the last product and is later sent for the whole
                        // order. A product typed CGST sends its rate under the gst key; any other
                        // type, empty or null sends it under igst. Example: rate 18 with CGST
                        // gives products[0][gst]=18, and with IGST gives products[0][igst]=18.
                        gst=pro.getGstType();
                        if (pro.getGstType()!=null && !pro.getGstType().isEmpty() && pro.getGstType().equals("CGST"))
                        {
                            params.put("products[" + i + "][gst]", String.valueOf(pro.getGst()));
                        }
                        else
                        {
                            params.put("products[" + i + "][igst]", String.valueOf(pro.getGst()));
                        }


                        i++;
                        System.out.println("I ki Value inner Loop "+String.valueOf(i));
                        Log.e("params Add to values ", params.toString());
                    }
                    System.out.println("I ki Value out Loop "+String.valueOf(i));


                    // Besides CreateOrder's arguments this sends the local order id, signature
                    // images, discount and scheme types, terms, the gst type from the loop, the
                    // price list id and the transport party, which becomes Company when empty or
                    // null.
                    String order_add = WebAccess.CreateOrderNew(order.getOrder_id(),params,
                            String.valueOf(order.getOrder_cust_id()),
                            String.valueOf(order.getOrder_sup_id()),
                            order.getOrder_status_name(),
                            String.valueOf(order.getOrder_user_id()),
                            mPRefs.getString("COMPANY_ID", ""),
                            String.valueOf(order.getAssign_sup_id()),
                            "",
                            String.valueOf(order.getOrg_id()),
                            order.getComments(),
                            order.getLatitude(),
                            order.getLongitude(),
                            String.valueOf(order.getCust_sup_discount_percentage()),
                            String.valueOf(order.getDiscount_percentage()),
                            String.valueOf(order.getAfter_discount_total_price()),
                            String.valueOf(order.getBefore_discount_amount()),
                            String.valueOf(order.getTotal_amount()),
                            order.getDelivery_address(),
                            mPRefs.getString("TOKEN", ""),
                            String.valueOf(order.getHandling_charge()),
                            order.getVisit_in_id(),
                            order.getVisit_in_time(),
                            order.getVisit_type(), "offline", order.getAct_time(),order.getSignature_Images(),order.getGeneral_discount_type(),String.valueOf(order.getDiscount_percentage()),order.getScheme_discount_type(),order.getScheme_discount(),order.getCust_sup_discount_type(),
                            order.getTerms_conditions(),gst,order.getPriceList_id(),order.getTransportation_by()!=null && !order.getTransportation_by().isEmpty()?order.getTransportation_by():"Company");
                    if (order_add != null) {
                        try {
                            JSONObject object = new JSONObject(order_add);
                            boolean success = object.getBoolean("success");
                            JSONObject response = object.getJSONObject("response");


                            System.out.println("ReponseOfflinervvvvvvvvv "+order_add);
                            if (success) {
//                                Visit Check
                                if (response.has("visit_id")) {
                                    String visit_in_id = response.getString("visit_id");
                                    String visit_in_time = response.getString("datetime");
                                    mPRefs.edit().putString("Visit_in_id", visit_in_id).putString("Visit_in_Time", visit_in_time).apply();

                                }
                                int res = response.getInt("result");

                                // Same handling as in insert_order: a returned visit id is stored,
                                // the offline row is deleted when the server id already exists
                                // locally or updated to it otherwise, and updateOrders fetches the
                                // saved order back.
                                if (db.CheckIdAvailableOrder(res)) {
                                    int a = db.deleteOfflineOrder(order.getId(), res, order.getOrder_id());
                                } else {
                                    int b = db.updateOfflineOrder(order.getId(), res, order.getOrder_id());
                                }
                                updateOrders(res);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
            // After the loop, the customer and supplier downloads are started once when any
            // offline order was sent.
            if (hasOffline) {
                if (mPRefs.getBoolean("customer_api", true)) {
                    Thread thread = new Thread(runnable5);
                    thread.start();
                }
                if (mPRefs.getBoolean("supplier_api", true)) {
                    Thread thread = new Thread(runnable7);
                    thread.start();
                }
            }
        }
    };

    /*END NEW THREAD*/




    // OFFLINE STOCK AND CHECK PRODUCT
    Runnable insert_stock = new Runnable() {
        // Uploads each stock entry flagged offline, one blocking request per entry, with case and
        // unit quantities recomputed for every product.
        @Override
        public void run() {

            Log.e("url", "Stock");

            List<StockModel> st = db.getAllStockLists();
            for (StockModel stock : st) {
                if (stock.is_offline()) {
                    Log.e("url", "Stock offline");
                    Map<String, String> map = new HashMap<String, String>();
                    int i = 0;
                    int j = 0;
                    List<StockModel.StockProductList> stockProductLists = db.getStockProductDetail(stock.getStock_id(), "");
                    for (StockModel.StockProductList product : stockProductLists) {


                        try {
                            // Cases and loose units are normalised through a total. Example: 2
                            // cases and 30 units at 12 per case give 54 units, sent as 4 cases and
                            // 6 units, while stock_qty goes as stored. A unit-per-case value of 0
                            // throws ArithmeticException at the division before any key is
                            // written, so the catch leaves that product out and the indexes stay
                            // contiguous.
                            int qunitCase = product.getCases();
                            int qunitQty = product.getUnits();
                            int totalNumber = qunitCase * product.getUnitPerCases() + qunitQty;
                            qunitCase = totalNumber / product.getUnitPerCases();
                            qunitQty = totalNumber % product.getUnitPerCases();
                            map.put("products[" + i + "][prod_id]", String.valueOf(product.getProd_id()));
                            // The post-increments advance i and j after each pair is written, so
                            // all four keys of one product share its index: products[0][prod_id],
                            // products[0][qty], products[0][cases_qty] and products[0][unit], then
                            // index 1 for the next product.
                            map.put("products[" + i++ + "][qty]", String.valueOf(product.getStock_qty()));
                            map.put("products[" + j + "][cases_qty]", String.valueOf(qunitCase));
                            map.put("products[" + j++ + "][unit]", String.valueOf(qunitQty));
                            Log.e("params", map.toString());
                        } catch (Exception e) {
                           e.printStackTrace();
                        }


                    }
                    String stock_add;
                    int reason_id, orgID, add_by_id;
                    // A user_type of customer sends reason_id 1 with the customer id as orgID; any
                    // other value sends 2 with the supplier id. getUser_type must not be null,
                    // since equals is called on it.
                    if (stock.getUser_type().equals("customer")) {
                        reason_id = 1;
                        orgID = stock.getCust_id();
                        add_by_id = stock.getAdd_by();
                        stock_add = WebAccess.addOfflineStockProduct(stock.getUser_type(), reason_id, stock.getAdd_dt(),
                                orgID, map, stock.getStock_comments(), stock.getStock_latitude(),
                                stock.getStock_longitude(), String.valueOf(add_by_id), mPRefs.getString("COMPANY_ID", ""),
                                stock.getOrg_id(),
                                stock.getVisit_in_id(),
                                stock.getVisit_in_time(),
                                stock.getVisit_type(),
                                mPRefs.getString("TOKEN", ""),
                                "offline",
                                stock.getAct_time());
                    } else {
                        reason_id = 2;
                        orgID = stock.getSup_id();
                        add_by_id = stock.getAdd_by();
                        stock_add = WebAccess.addOfflineStockProduct(stock.getUser_type(), reason_id, stock.getAdd_dt(),
                                orgID, map, stock.getStock_comments(), stock.getStock_latitude(),
                                stock.getStock_longitude(), String.valueOf(add_by_id), mPRefs.getString("COMPANY_ID", ""),
                                stock.getOrg_id(),
                                stock.getVisit_in_id(),
                                stock.getVisit_in_time(),
                                stock.getVisit_type(),
                                mPRefs.getString("TOKEN", ""),
                                "offline",
                                stock.getAct_time());
                    }
                    System.out.println("Send response from server "+stock_add);
                    // A null reply or a JSONException leaves the entry offline for the next run.
                    // On success a returned visit id is stored and the offline row is deleted when
                    // the server id already exists locally, or updated to it otherwise; unlike
                    // orders, nothing is fetched back.
                    if (stock_add != null) {
                        try {
                            JSONObject object = new JSONObject(stock_add);
                            boolean success = object.getBoolean("success");
                            JSONObject response = object.getJSONObject("response");
                            Log.e("reponse", response.toString());
                            if (success) {
                                //                                Visit Check
                                if (response.has("visit_id")) {
                                    String visit_in_id = response.getString("visit_id");
                                    String visit_in_time = response.getString("datetime");
                                    mPRefs.edit().putString("Visit_in_id", visit_in_id).putString("Visit_in_Time", visit_in_time).apply();

                                }
                                int res = response.getInt("result");

                                if (db.CheckIdAvailableStock(res)) {
                                    int a = db.deleteOfflineStock(stock.getId(), res, stock.getStock_id());

                                } else {
                                    int b = db.updateOfflineStock(stock.getId(), res, stock.getStock_id());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    // OFFLINE RETURN AND CHECK PRODUCT
    Runnable insert_return = new Runnable() {
        // Uploads each return flagged offline the way insert_stock uploads stock, with return_qty
        // as the quantity and the return's own reason id sent next to the customer or supplier
        // code.
        @Override
        public void run() {

            Log.e("url", "Return");

            List<ReturnModel> re = db.getAllReturnLists();
            for (ReturnModel ret : re) {
                if (ret.is_offline()) {
                    Map<String, String> map = new HashMap<String, String>();
                    int i = 0;
                    int j = 0;
                    List<ReturnModel.ReturnProductList> returnProductLists = db.getReturnProductDetail(ret.getReturns_id(), "");
                    for (ReturnModel.ReturnProductList product : returnProductLists) {
                        try {
                            // Same normalisation as for stock. Example: 1 case and 15 units at 10
                            // per case give 25 units, sent as 2 cases and 5 units; a unit-per-case
                            // value of 0 leaves the product out.
                            int qunitCase = product.getCases();
                            int qunitQty = product.getUnits();
                            int totalNumber = qunitCase * product.getUnitPerCases() + qunitQty;
                            qunitCase = totalNumber / product.getUnitPerCases();
                            qunitQty = totalNumber % product.getUnitPerCases();
                            map.put("products[" + i + "][prod_id]", String.valueOf(product.getProd_id()));
                            map.put("products[" + i++ + "][qty]", String.valueOf(product.getReturn_qty()));
                            map.put("products[" + j + "][cases_qty]", String.valueOf(qunitCase));
                            map.put("products[" + j++ + "][unit]", String.valueOf(qunitQty));
                            Log.e("params", map.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String return_add;
                    int reason_id, orgID, add_by_id;
                    // customer sends code 1 with the customer id, any other user type sends 2 with
                    // the supplier id; ret.getReason_id() travels separately from this code.
                    if (ret.getUser_type().equals("customer")) {
                        reason_id = 1;
                        orgID = ret.getCust_id();
                        add_by_id = ret.getAdd_by();
                        return_add = WebAccess.addOfflineReturnProduct(ret.getUser_type(), reason_id, ret.getAdd_dt(),
                                orgID, map, ret.getReturn_comments(), ret.getReturn_latitude(), ret.getReturn_longitude(),
                                String.valueOf(add_by_id), mPRefs.getString("COMPANY_ID", ""),
                                ret.getOrg_id(),
                                ret.getReason_id(),
                                ret.getVisit_in_id(),
                                ret.getVisit_in_time(),
                                ret.getVisit_type(),
                                mPRefs.getString("TOKEN", ""),
                                "offline",
                                ret.getAct_Time());
                    } else {
                        reason_id = 2;
                        orgID = ret.getSup_id();
                        add_by_id = ret.getAdd_by();
                        return_add = WebAccess.addOfflineReturnProduct(ret.getUser_type(), reason_id, ret.getAdd_dt(),
                                orgID, map, ret.getReturn_comments(), ret.getReturn_latitude(), ret.getReturn_longitude(),
                                String.valueOf(add_by_id), mPRefs.getString("COMPANY_ID", ""),
                                ret.getOrg_id(),
                                ret.getReason_id(),
                                ret.getVisit_in_id(),
                                ret.getVisit_in_time(),
                                ret.getVisit_type(),
                                mPRefs.getString("TOKEN", ""),
                                "offline",
                                ret.getAct_Time());
                    }
                    if (return_add != null) {
                        try {
                            JSONObject object = new JSONObject(return_add);
                            boolean success = object.getBoolean("success");
                            JSONObject response = object.getJSONObject("response");
                            if (success) {
                                if (response.has("visit_id")) {
                                    String visit_in_id = response.getString("visit_id");
                                    String visit_in_time = response.getString("datetime");
                                    mPRefs.edit().putString("Visit_in_id", visit_in_id).putString("Visit_in_Time", visit_in_time).apply();
                                }

                                int res = response.getInt("result");

                                // The offline return is deleted when the server id already exists
                                // locally, otherwise updated to it; a null reply or JSONException
                                // keeps it offline.
                                if (db.CheckIdAvailableReturn(res)) {
                                    int a = db.deleteOfflineReturn(ret.getId(), res, ret.getReturns_id());
                                } else {
                                    int b = db.updateOfflineReturn(ret.getId(), res, ret.getReturns_id());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    // Broadcasts return_add locally after each offline return, whether or not its
                    // upload got a reply or succeeded.
                    update_return();
                }
            }
        }
    };

    /**
     * Runs only once latest_variant_updated_at has been saved, which runnable12 does after storing
     * a catalogue page, and asks for price-list changes since that time. Reading status only
     * checks that the reply parses; no table or preference is changed here.
     */
    Runnable checkProductUpdateDate = new Runnable() {
        @Override
        public void run() {
            Log.e("url", "Product CheckUpdated");

            String lastUpdatedDate=mPRefs.getString("latest_variant_updated_at","");
            if (lastUpdatedDate!=null && !lastUpdatedDate.isEmpty())
            {
                String URL="pricelistsetting/getChangedPricelistDetails?comp_id="+mPRefs.getString("COMPANY_ID","")+"&logged_in_userid="+mPRefs.getString("USER_ID","")+"&lastUpdatedDate="+lastUpdatedDate;
                String response=WebAccess.executeGetRequest(URL,mPRefs.getString("TOKEN",""));

                System.out.println("getChangedPricelistDetails response### "+response);
                if (response!=null)
                {
                    try {
                        new JSONObject(response).getBoolean("status");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            }
            else
                System.out.println("Null Check Product Status&&&");

        }
    };

    // OFFLINE VISIT
    Runnable insert_visit = new Runnable() {
        @Override
        public void run() {

            // Posts all offline visits in one request. Once the server answers with a "done"
            // array, every other upload and download is started; with no offline visit, the other
            // uploads start at once.
            Log.e("url", "Visit");
            // The data array of the returned object holds rows with id and visit_id, which the
            // reply handling below matches against the server's done entries.
            JSONObject visitData = db.getAllVisitListsJsonArray(mPRefs.getString("COMPANY_ID", ""));
            // Becomes true only in the branch that starts the downloads, so the fallback further
            // down does not start them a second time.
            boolean downloadsStarted = false;

            try {

                // No visit data means nothing is posted; the other uploads start all the same.
                if (visitData == null) {
                    System.out.println("Null Object referance&&&");
                    startUploads();
                    return;
                }

                String response = WebAccess.postServiceListJsonArray("markvisit?comp_id=" + mPRefs.getString("COMPANY_ID", "")
                        + "&logged_in_userid=" + mPRefs.getString("USER_ID", ""), visitData, mPRefs.getString("TOKEN", ""));
                System.out.println("VisitINREPONSEW response### " + response);
                Log.e("Visit response### ", String.valueOf(response));

                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        if (object.has("done") && object.get("done") instanceof JSONArray) {

                            // Each done entry with success true names a temp_id. The matching data
                            // row is the one whose visit_id is a string equal to it; that row is
                            // marked through updateOfflineVisit with its local id and the search
                            // stops. An entry with success false leaves its row for the next run.
                            for (int i = 0; i < object.getJSONArray("done").length(); i++) {
                                JSONObject doneObject = (JSONObject) object.getJSONArray("done").get(i);

                                if (doneObject.getBoolean("success")) {
                                    JSONArray jsonArray = visitData.getJSONArray("data");
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        JSONObject tempObject = (JSONObject) jsonArray.get(j);
                                        if (doneObject.getString("temp_id").equals(tempObject.get("visit_id"))) {
                                            int num = db.updateOfflineVisit(Integer.parseInt(tempObject.getString("id")), Integer.parseInt(tempObject.getString("id")));
                                            System.out.println("VISITUpdateValue@@ " + String.valueOf(num) + "tempId= " + doneObject.getString("temp_id"));
                                            break;
                                        }
                                    }

                                }

                            }

                            // With offline visits, the chained jobs start only when "done" is an
                            // array, after the visits have reached the server, so records that
                            // carry a visit id are sent after their visit.
                            startUploads();
                            // Customers start here only while customer_api is false, a customer
                            // download not yet complete; suppliers, salesmen, orders, routes,
                            // products and product categories start every time. All of them run in
                            // parallel with the uploads.
                            if (!mPRefs.getBoolean("customer_api", true)) {
                                new Thread(runnable5).start();
                            }
                            new Thread(runnable7).start();
                            new Thread(runnable11).start();
                            new Thread(runnable10).start();
                            new Thread(runnable4).start();
                            new Thread(runnable8).start();
                            new Thread(runnable9).start();
                            downloadsStarted = true;

                        } else {
                            System.out.println("Visit not mark somethings went wrong on Server Side");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Runs when the downloads were not started above, including when the reply was
                // null or had no "done" array.
                if (!downloadsStarted) {
                    // Fallback when the downloads did not start: customers start while
                    // customer_api is false, suppliers while supplier_api is true or missing.
                    if (!mPRefs.getBoolean("customer_api", true)) {
                        Thread thread = new Thread(runnable5);
                        thread.start();
                    }
                    if (mPRefs.getBoolean("supplier_api", true)) {
                        Thread thread = new Thread(runnable7);
                        thread.start();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    };


    // The uploads insert_visit chains. The jobs run in parallel with no order among them.
    private void startUploads() {
        // Orders are not in this list because insert_customer starts insert_order_New when it
        // finishes, after the customer ids in offline orders have been switched to server ids.
        new Thread(insert_customer).start();
        new Thread(insert_supplier).start();
        new Thread(insert_free_sample).start();
        new Thread(insert_stock).start();
        new Thread(insert_return).start();
        new Thread(insert_collection).start();
        new Thread(BrochureVisitSentData).start();
        new Thread(sendVisitINDone).start();
        new Thread(sendVisitOutDone).start();
    }


    /**
     * Posts each pending visit-out row as form data, one blocking request per row. On success the
     * row, found by its id key, is deleted when CheckIdAvailableVISIT_OUT_COME_DONE still finds
     * it. A null reply, success false or a JSONException keeps the row for the next run; the reply
     * must include a response object even though it is not read.
     */
    Runnable sendVisitOutDone=new Runnable() {
        @Override
        public void run() {

            Log.e("url", "VisitOutFinal Done ");
            try {
                ArrayList<Map<String, String>> data=db.getVisitOutDoneData();
                for (int i=0;i<data.size();i++)
                {
                    String response;

                    response = WebAccess.addOfflineVisitOutDone(data.get(i), mPRefs.getString("TOKEN", ""));
                    if (response != null) {
                        try {
                            JSONObject object = new JSONObject(response);
                            boolean success = object.getBoolean("success");
                            JSONObject responseObject = object.getJSONObject("response");

                            System.out.println("Visit Out Done response### " + response);

                            if (success) {
                                System.out.println("TABLE_VISIT_OUT_COME_DONE Boolean### " +
                                        db.CheckIdAvailableVISIT_OUT_COME_DONE(Integer.parseInt(data.get(i).get("id"))));

                                if (db.CheckIdAvailableVISIT_OUT_COME_DONE(Integer.parseInt(data.get(i).get("id"))))
                                {
                                    int a=db.deleteOfflineVISIT_OUT_COME_DONE(Integer.parseInt(data.get(i).get("id")));
                                    System.out.println("Delete Values from TABLE_VISIT_OUT_COME_DONE @@  "+a);
                                }


                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    };


    /**
     * Posts each pending visit-in row as form data, one request per row, and deletes the row by
     * its id once the reply's success is true and the row still exists. The reply must also
     * include a response object, or the JSONException skips the deletion and the row is sent again
     * next time. Each row's id must parse as an integer.
     */
    Runnable sendVisitINDone = new Runnable() {
        @Override
        public void run() {
            Log.e("url", "Visit Out Done ");

            ArrayList<Map<String, String>> data=db.getVisit_InDone();
            for (int i=0;i<data.size();i++)
            {
                String response = WebAccess.addOfflineVisitINDone(data.get(i), mPRefs.getString("TOKEN", ""));


                System.out.println("Visit In  Done response!!!!!### " + response);

                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean success = object.getBoolean("success");
                        JSONObject responseObject = object.getJSONObject("response");

                        System.out.println("Visit In  Done response!!!!!### " + response);
                        System.out.println("Visit In  Done responseIDDDD### "+ Integer.parseInt(data.get(i).get("id")));
                        System.out.println("TABLE_VISIT_IN_DONE @@ responseBoolean### "+
                                db.CheckIdAvailableVISIT_IN_DONE(Integer.parseInt(data.get(i).get("id"))));

                        if (success) {
                            if (db.CheckIdAvailableVISIT_IN_DONE(Integer.parseInt(data.get(i).get("id"))))
                            {
                               int a=db.deleteOfflineVISIT_IN_DONE(Integer.parseInt(data.get(i).get("id")));
                                System.out.println("Delete Values from TABLE_VISIT_IN_DONE @@  "+a);
                            }




                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    // BROCHURE VISITS: sent after the offline visits are posted, or by BrocherActivity right away when online
    public Runnable BrochureVisitSentData = new Runnable() {
        @Override
        public void run() {
            Log.e("url", "BROCHURE");

            // Rows are read for the current USER_ID, or for "0" when none is saved.
            List<BrocherDetailModel.BrochureSent> brochureSent = db.getVisitBrochure(mPRefs.getString("USER_ID", "0"));
            for (BrocherDetailModel.BrochureSent vmodel : brochureSent) {
                // Each brochure visit goes as a GET query assembled from the row's own company,
                // brochure, user, organisation, customer, supplier, type, visit and position
                // values, so rows of different users or companies are each sent with their own
                // ids.
                String VisitIn = "brochure/info/app?comp_id=" + vmodel.getComp_id() + "&brochure_id=" + vmodel.getBrochure_id() + "&logged_in_userid="
                        + vmodel.getLoginUserId() + "&org_id=" + vmodel.getOrg_id() + "&cust_id=" + vmodel.getCust_id() + "&sup_id=" + vmodel.getSup_id()
                        + "&cust_sup_type_id=" + vmodel.getCust_type_id() + "&visit_id=" + vmodel.getVisit_in_id() + "&visit_intime=" + vmodel.getVisit_in_time()
                        + "&type=" + vmodel.getVisit_type() + "&date=" + vmodel.getAct_time() + "&latitude=" + vmodel.getLat() + "&longitude=" + vmodel.getLongi();

                String responseBrochure = WebAccess.executeGetRequestBrochure(VisitIn, mPRefs.getString("TOKEN", ""));

                System.out.println("Respome Brochure "+responseBrochure);
                System.out.println("Respome Brochure  REquest"+VisitIn);
                if (responseBrochure != null) {
                    try {
                        JSONObject jsonObject=new JSONObject(responseBrochure);
                        // A row is deleted only when the reply has a visit object whose success is
                        // true; any other reply keeps it for the next run. NullPointerException is
                        // caught together with JSONException, so one bad reply does not stop the
                        // remaining rows.
                        if (jsonObject.has("visit"))
                        {
                            JSONObject object=jsonObject.getJSONObject("visit");
                            if (object.getBoolean("success"))
                            {
                             db.deleteBrochureVisit(vmodel.id);
                            }

                        }

                    } catch (NullPointerException | JSONException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    };

    // OFFLINE COLLECTION
    Runnable insert_collection = new Runnable() {
        // Uploads each collection flagged offline, one blocking request per collection, listing
        // the orders it pays for.
        @Override
        public void run() {

            Log.e("url", "Collection");

            List<CollectionModel> cm = db.getAllCollectionLists();
            for (CollectionModel coll : cm) {
                if (coll.isIs_offline()) {
                    Map<String, String> map = new HashMap<String, String>();
                    ArrayList<Integer> order_id = new ArrayList<>();
                    // The order ids are turned into integers and then into a comma list. Example:
                    // "12" and "15" become [12, 15], whose toString "[12, 15]" loses its brackets
                    // to give "12, 15". An empty order list gives an empty string.
                    for (String id : coll.getOrder_list()) {
                        order_id.add(Integer.valueOf(id));
                    }
                    map.put("ord_id", order_id.toString().replaceAll("[\\[\\]]",""));
                    int cust_sup_id, org_ID, collect_id;
                    // customer sends code 1 with the customer id, any other type sends 2 with the
                    // supplier id; org_id in the map is the collection's own organisation either
                    // way.
                    if (coll.getUser_type().equals("customer")) {
                        cust_sup_id = 1;
                        org_ID = coll.getCust_id();
                        map.put("org_id", String.valueOf(coll.getOrg_id()));
                        collect_id = coll.getAdd_by();
                    } else {
                        cust_sup_id = 2;
                        org_ID = coll.getSup_id();
                        map.put("org_id", String.valueOf(coll.getOrg_id()));
                        collect_id = coll.getAdd_by();
                    }
                    String collection = WebAccess.addOfflineCollection(coll.getUser_type(), cust_sup_id, coll.getAdd_dt(),
                            org_ID, map, coll.getColl_reciept_no(), coll.getPayment_mode_type_id(), coll.getColl_payment_text(),
                            String.valueOf(coll.getColl_amount()), String.valueOf(collect_id), mPRefs.getString("COMPANY_ID", ""),
                            coll.getLatitude(), coll.getLongitude(),
                            coll.getVisit_in_id(),
                            coll.getVisit_in_time(),
                            coll.getVisit_type(),
                            mPRefs.getString("TOKEN", ""),
                            "offline",coll.getAct_time());
                    if (collection != null) {
                        try {
                            JSONObject object = new JSONObject(collection);
                            boolean success = object.getBoolean("success");
                            JSONObject response = object.getJSONObject("response");
                            if (success) {
                                if (response.has("visit_id")) {
                                    String visit_in_id = response.getString("visit_id");
                                    String visit_in_time = response.getString("datetime");
                                    mPRefs.edit().putString("Visit_in_id", visit_in_id).putString("Visit_in_Time", visit_in_time).apply();

                                }
                                // result is the server id: when it already exists locally the
                                // offline row is deleted, otherwise updateOfflineColl gets it with
                                // the local ids. A null reply or a JSONException keeps the
                                // collection offline for the next run.
                                int res = response.getInt("result");
                                if (db.CheckIdAvailableCollection(res)) {
                                    int a = db.deleteOfflineColl(coll.getId(), res, coll.getColl_id());
                                } else {
                                    int b = db.updateOfflineColl(coll.getId(), res, coll.getColl_id());
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

        }
    };

    private Boolean SendServerData(SequenceModel se) {

        return false;
    }

    // OFFLINE FREE SAMPLE
    Runnable insert_free_sample = new Runnable() {
        @Override
        public void run() {

            Log.e("url", "Order");

            List<FreeSampleModel> fs = db.getAllFreeSample();
            if (mPRefs.getString("Visit_in_id", "") != null && mPRefs.getString("Visit_in_Time", "") != null) {
                mPRefs.getString("Visit_in_id", "");
                mPRefs.getString("Visit_in_Time", "");
                mPRefs.getString("Visit_in_Type", "");
            }
            for (FreeSampleModel sample : fs) {
                if (sample.is_offline()) {
                    int i = 0;
                    Map<String, String> map = new HashMap<String, String>();
                    List<ProductModel> p = db.getOfflineProductsForFreeSample(sample.getFree_sample_id());
                    // Each product adds products[i][prod_id] and products[i][qty], the quantity
                    // taken from getProd_no_of_qty.
                    for (ProductModel pro : p) {
                        map.put("products[" + i + "][prod_id]", String.valueOf(pro.getProd_id()));
                        map.put("products[" + i + "][qty]", String.valueOf(pro.getProd_no_of_qty()));
                        Log.e("params", map.toString());
                        i++;
                    }
                    // The sample goes up with its own customer, supplier, user, organisation,
                    // comments and position, plus the company id and token from the preferences
                    // and the literal "offline" with its act time.
                    String sample_add = WebAccess.CreateFreeSample(map,
                            String.valueOf(sample.getCust_id()),
                            String.valueOf(sample.getSup_id()),
                            sample.getStatus_name(),
                            String.valueOf(sample.getUser_id()),
                            mPRefs.getString("COMPANY_ID", ""),
                            String.valueOf(sample.getAssign_sup_id()),
                            String.valueOf(sample.getOrg_id()),
                            sample.getComments(),
                            sample.getLatitude(),
                            sample.getLongitude(),
                            mPRefs.getString("TOKEN", ""),
                            sample.getVisit_in_id(),
                            sample.getVisit_in_time(),
                            sample.getVisit_type(), "offline", sample.getAct_time());
                    if (sample_add != null) {
                        try {
                            JSONObject object = new JSONObject(sample_add);
                            boolean success = object.getBoolean("success");
                            JSONObject response = object.getJSONObject("response");
                            if (success) {
                                if (response.has("visit_id")) {
                                    String visit_in_id = response.getString("visit_id");
                                    String visit_in_time = response.getString("datetime");
                                    System.out.println("SetVisit ID " + visit_in_id);
                                    mPRefs.edit().putString("Visit_in_id", visit_in_id).putString("Visit_in_Time", visit_in_time).apply();
                                }
                                // updateOfflineFreeSample gets the server id on every success;
                                // unlike the other uploads there is no check for a local row
                                // already holding that id.
                                int res = response.getInt("result");
                                db.updateOfflineFreeSample(sample.getId(), res, sample.getFree_sample_id());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    };

    /**
     * Tells receivers registered locally for return_add that returns may have changed.
     */
    void update_return() {
        Intent intent = new Intent("return_add");
        LocalBroadcastManager.getInstance(MyApplication.this).sendBroadcast(intent);
    }

    /**
     * Fetches the order's edit form by server id on the calling thread and passes the reply, which
     * can be null, to AddData.addOrderfun to store.
     */
    void updateOrders(int ord_Id) {
        String orderres = WebAccess.executeGetRequest("order/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&ord_id=" + ord_Id, mPRefs.getString("TOKEN", ""));
        AddData.addOrderfun(orderres, mPRefs, db, getApplicationContext());
    }

    /**
     * Uploads each customer flagged offline. An operation type of insert creates the customer on
     * the server, and any other value updates it by its stored id. When every customer has been
     * tried, the order upload starts.
     */
    Runnable insert_customer = new Runnable() {
        @Override
        public void run() {

            Log.e("url calll from myApplication ", "Customer");
            System.out.println("url calll from myApplication Customer ");
            List<CustomerModel> cust = db.getAllCustomerLists();
            for (CustomerModel customer : cust) {
                if (customer.is_offline()) {
                    Map<String, String> map = new HashMap<String, String>();
                    int i = 0, j = 0;

                    // Assigned salesmen and suppliers are sent as assign_salesman[n] and
                    // sup_assign_id[n], each counter starting at 0.
                    List<RoutesModel.Assignsalesreplst> assignsalesmen = db.getAssignSalesmanCustomer(customer.getCust_id());
                    for (RoutesModel.Assignsalesreplst salesman : assignsalesmen) {
                        map.put("assign_salesman[" + j++ + "]", String.valueOf(salesman.getUser_id()));

                    }

                    List<SupplierModel> assignsuppliers = db.getAssignSupplierCustomer(customer.getCust_id());
                    for (SupplierModel supplier : assignsuppliers) {
                        map.put("sup_assign_id[" + i++ + "]", String.valueOf(supplier.getSup_id()));

                    }

                    // getOperaion_type must not be null, since equals is called on it.
                    if (customer.getOperaion_type().equals("insert")) {
                        String custAdd = WebAccess.CreateOfflineCustomerRequest(map, customer.getCust_name(),
                                customer.getCust_route_id(), customer.getCust_org_id(),
                                customer.getCust_type_id(),
                                customer.getCust_lat(), customer.getCust_long(),
                                customer.getCust_cont_name(),
                                customer.getCust_cont_number(), customer.getCust_cont_email(),
                                customer.getCust_alt_cont_name(), customer.getCust_alt_cont_email(),
                                customer.getCust_alt_cont_number(), "", customer.getCust_normal_address(),
                                customer.getCust_land_address(), customer.getCust_state_address(),
                                customer.getCust_city_address(), customer.getCust_pincode_address(),
                                customer.getCust_drug_lic_no(), customer.getCust_tin_no(),
                                customer.getCust_estab_no(), customer.getCust_vat_no(),
                                customer.getCust_remarks(), customer.getCust_special_disc_applicable(),
                                String.valueOf(customer.getCust_special_disc_per()), "active",
                                String.valueOf(customer.getCust_user_type_user_applicable()),
                                customer.getCust_user_email(), customer.getCust_user_number(),
                                customer.getCust_user_name(), mPRefs.getString("USER_ID", ""),
                                mPRefs.getString("COMPANY_ID", ""),"", mPRefs.getString("TOKEN", ""));
                        if (custAdd != null) {
                            try {
                                JSONObject object = new JSONObject(custAdd);
                                boolean success = object.getBoolean("success");
                                JSONObject response = object.getJSONObject("response");
                                // On success result is the server id: the offline row is deleted
                                // when that id already exists locally, otherwise updated to it,
                                // and update_customer then pulls the customer back from the
                                // server.
                                if (success) {
                                    int res = response.getInt("result");

                                    if (db.CheckIdAvailableinCustomer(res)) {
                                        int a = db.deleteOfflineCustomer(customer.getId(), res, customer.getCust_id());
                                    } else {
                                        int b = db.updateOfflineCustomer(customer.getId(), res, customer.getCust_id());
                                    }
                                    update_customer(res);

                                    // Orders saved offline for this customer still hold its
                                    // temporary id; they are switched to the server id here,
                                    // before insert_order_New runs, so the order upload refers to
                                    // the customer the server just created.
                                    if (db.CheckOfflineCustomerIdAvailableinOrder(customer.getCust_id())) {
                                       db.updateOfflineCustomerIdInOrder(customer.getCust_id(), res);
                                    }

                                }
                                Log.e("url", "Customer insert 5");

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    } else {
                        String custEdit = WebAccess.UpdateOfflineCustomerRequest(map, customer.getCust_id(),
                                customer.getCust_name(),
                                customer.getCust_route_id(), customer.getCust_org_id(),
                                customer.getCust_type_id(),
                                customer.getCust_lat(), customer.getCust_long(),
                                customer.getCust_cont_name(),
                                customer.getCust_cont_number(), customer.getCust_cont_email(),
                                customer.getCust_alt_cont_name(), customer.getCust_alt_cont_email(),
                                customer.getCust_alt_cont_number(), "", customer.getCust_normal_address(),
                                customer.getCust_land_address(), customer.getCust_state_address(),
                                customer.getCust_city_address(), customer.getCust_pincode_address(),
                                customer.getCust_drug_lic_no(), customer.getCust_tin_no(),
                                customer.getCust_estab_no(), customer.getCust_vat_no(),
                                customer.getCust_remarks(), customer.getCust_special_disc_applicable(),
                                customer.getCust_special_disc_per(), "active",
                                customer.getCust_user_type_user_applicable(),
                                customer.getCust_user_email(), customer.getCust_user_number(),
                                customer.getCust_user_name(), mPRefs.getString("USER_ID", ""),
                                mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
                        if (custEdit != null) {
                            try {
                                JSONObject object = new JSONObject(custEdit);
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    // An edit keeps the customer's id, so it is passed as both the
                                    // old and the new id before update_customer refreshes the row
                                    // from the server.
                                    db.updateOfflineCustomer(customer.getId(), customer.getCust_id(), customer.getCust_id());
                                    update_customer(customer.getCust_id());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        Log.e("url", "Customer edit");
                    }
                }
            }

            // Started once after all customers have been tried, whatever their results, so the
            // order upload follows the customer upload.
            new Thread(insert_order_New).start();
        }
    };

    /**
     * Fetches a customer's edit form on the calling thread and stores each returned row: the
     * customer itself, then its assigned suppliers and salesmen, then the supplier of its last
     * order. A successful reply ends with an insert_customer broadcast; a null reply or a
     * JSONException stores nothing.
     */
    void update_customer(int custId) {
                String response = WebAccess.executeGetRequest("customer/edit/form?logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&cust_id=" + custId, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + response_array.toString());
                            for (int i = 0; i < response_array.length(); i++) {
                                JSONObject jsonObject = response_array.getJSONObject(i);
                                float discount = 0;
                                // optString gives an empty string when the key is missing, so
                                // discount stays 0; otherwise the value is parsed as a float, so
                                // "12.5" gives 12.5.
                                if (jsonObject.optString("cust_special_disc_per") != null && !jsonObject.optString("cust_special_disc_per").isEmpty() && !jsonObject.optString("cust_special_disc_per").equals("")) {
                                    discount = Float.parseFloat(jsonObject.optString("cust_special_disc_per"));
                                }
                                // Picture URLs from cust_pic_lst are joined by getProfileImages
                                // into one newline-separated string before being stored.
                                int result = db.updateCustomersByAPI(jsonObject.getInt("cust_id"), jsonObject.optString("cust_name"), getProfileImages(jsonObject.optJSONArray("cust_pic_lst")),
                                        jsonObject.optInt("org_id"), jsonObject.optString("org_name"),
                                        jsonObject.optInt("cust_type_id"), jsonObject.optString("cust_type_name"),
                                        jsonObject.optInt("route_id"), jsonObject.optString("route_name"),
                                        jsonObject.optInt("cust_status"), jsonObject.optString("status_name"),
                                        jsonObject.optString("add_dt"), jsonObject.optString("user_fname"),
                                        jsonObject.optString("cust_latitude"), jsonObject.optString("cust_longitude"),
                                        jsonObject.optString("cust_cont_name"), jsonObject.optString("cust_cont_number"),
                                        jsonObject.optString("cust_cont_email"), jsonObject.optString("cust_alt_cont_name"),
                                        jsonObject.optString("cust_alt_cont_number"), jsonObject.optString("cust_alt_cont_email"),
                                        "", "", jsonObject.optString("cust_normal_address"),
                                        jsonObject.optString("cust_land_address"), jsonObject.optString("cust_state_address"),
                                        jsonObject.optString("cust_city_address"), jsonObject.optString("cust_pincode_address"),
                                        jsonObject.optString("cust_drug_lic_no"), jsonObject.optString("cust_tin_no"),
                                        jsonObject.optString("cust_estab_no"), jsonObject.optString("cust_vat_no"),
                                        jsonObject.optString("cust_remarks"), "1", jsonObject.optString("cust_special_disc_applicable"),
                                        discount, jsonObject.optString("cust_user_name"),
                                        jsonObject.optString("cust_user_number"), jsonObject.optString("cust_user_email"),
                                        jsonObject.optInt("hidden"), jsonObject.optInt("visit_count"),
                                        jsonObject.optInt("total_order_count"), jsonObject.optInt("total_price"),
                                        jsonObject.optInt("order_count"), jsonObject.optInt("daily_visit_count"),
                                        jsonObject.optInt("daily_order_count"), jsonObject.optInt("daily_total_price"),
                                        jsonObject.optInt("weekly_visit_count"), jsonObject.optInt("weekly_order_count"),
                                        jsonObject.optInt("weekly_total_price"), jsonObject.optInt("monthly_visit_count"),
                                        jsonObject.optInt("monthly_order_count"), jsonObject.optInt("monthly_total_price"),
                                        jsonObject.optInt("yearly_visit_count"), jsonObject.optInt("yearly_order_count"),
                                        jsonObject.optInt("yearly_total_price"), false,"");
                                // A result of -1 from updateCustomersByAPI skips every link table.
                                // Otherwise the assigned suppliers are deleted and re-added from
                                // supplst, so the local list matches the reply.
                                if (result != -1) {
                                    JSONArray response_array_supplst = jsonObject.optJSONArray("supplst");
                                    db.deleteAssignSupplierCustomer(jsonObject.getInt("cust_id"));
                                    for (int a = 0; a < response_array_supplst.length(); a++) {
                                        JSONObject jObj = response_array_supplst.getJSONObject(a);
                                        db.addAssignSupplierListCustomer(jObj.optInt("sup_id"), jObj.optString("sup_name"),
                                                jObj.optString("sup_normal_address"), jObj.optString("sup_land_address"),
                                                jObj.optString("sup_state_address"), jObj.optString("sup_city_address"),
                                                jObj.optString("sup_pincode_address"), jsonObject.optInt("cust_id"));
                                    }
                                }

                                // Assigned salesmen are replaced the same way, deleted and
                                // re-added from assignsalesmanlst.
                                if (result != -1) {
                                    JSONArray response_array_assignsalesmanlst = jsonObject.optJSONArray("assignsalesmanlst");
                                    db.deleteAssignSalesmanCustomer(jsonObject.getInt("cust_id"));
                                    for (int a = 0; a < response_array_assignsalesmanlst.length(); a++) {
                                        JSONObject jObj = response_array_assignsalesmanlst.getJSONObject(a);
                                        db.addAssignSalesmanListCustomer(jObj.optInt("user_id"), jObj.optString("user_fname"),
                                                jObj.optString("user_profile_pic"), jObj.optInt("route_count"),
                                                jObj.optInt("customer_count"), jsonObject.optInt("cust_id"));
                                    }
                                }
                                if (result != -1) {

                                    // Last-order suppliers are applied one by one with no delete
                                    // first.
                                    JSONArray last_supplst = jsonObject.optJSONArray("last_ord_sup_assign_details");
                                    for (int a = 0; a < last_supplst.length(); a++) {
                                        JSONObject jObj = last_supplst.getJSONObject(a);
                                        db.updateCustomerLastOrderSupplier(jsonObject.optInt("cust_id"),
                                                jObj.optInt("sup_id"), jObj.optString("sup_name"));
                                    }


                                }
                            }
                            // Sent once per successful reply, after all rows are stored, so a
                            // listener refreshes only once.
                            Intent intent = new Intent("insert_customer");
                            LocalBroadcastManager.getInstance(MyApplication.this).sendBroadcast(intent);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
    }

    // OFFLINE SUPPLIER
    Runnable insert_supplier = new Runnable() {
        // Uploads each supplier flagged offline, creating it on the server when the operation type
        // is insert and updating it by id otherwise.
        @Override
        public void run() {

            Log.e("url", "Supplier");
            List<SupplierModel> supp = db.getSupplierLists();
            for (SupplierModel supplier : supp) {
                if (supplier.is_offline()) {
                    Map<String, String> map = new HashMap<String, String>();
                    int i = 0;
                    int j = 0;
                    int k = 0;
                    // Linked salesmen, suppliers and organisations go in as salesman_ids[n],
                    // sup_assign_id[n] and org_id[n], each list with its own counter starting at
                    // 0.
                    List<RoutesModel.Assignsalesreplst> assignsalesmen = db.getAssignSalesman(supplier.getSup_id());
                    for (RoutesModel.Assignsalesreplst salesman : assignsalesmen) {
                        map.put("salesman_ids[" + j++ + "]", String.valueOf(salesman.getUser_id()));
                        Log.e("params", map.toString());
                    }

                    List<SupplierModel> assignsuppliers = db.getAssignSupplier(supplier.getSup_id());
                    for (SupplierModel assignsupplier : assignsuppliers) {
                        map.put("sup_assign_id[" + i++ + "]", String.valueOf(assignsupplier.getSup_id()));
                        Log.e("params", map.toString());
                    }

                    List<OrganizationModel> organization = db.getSupplierOrg(supplier.getSup_id());
                    for (OrganizationModel orgganisationlist : organization) {
                        map.put("org_id[" + k++ + "]", String.valueOf(orgganisationlist.getOrg_id()));
                        Log.e("params", map.toString());
                    }

                    // A create sends the status active; an edit sends the supplier's stored status
                    // name instead.
                    if (supplier.getOperaion_type().equals("insert")) {
                        String custAdd = WebAccess.CreateSupplier(map, supplier.getSup_name(),
                                String.valueOf(supplier.getSup_type_id()),
                                supplier.getSup_lat(), supplier.getSup_long(),
                                supplier.getSup_cont_name(), supplier.getSup_cont_number(),
                                supplier.getSup_cont_email(), supplier.getSup_alt_cont_name(),
                                supplier.getSup_alt_cont_number(), supplier.getSup_alt_cont_email(),
                                "", supplier.getSup_normal_address(), supplier.getSup_land_address(),
                                supplier.getSup_state_address(), supplier.getSup_city_address(),
                                supplier.getSup_pincode_address(), supplier.getSup_drug_lic_no(),
                                supplier.getSup_tin_no(), supplier.getSup_estab_no(),
                                supplier.getSup_vat_no(), supplier.getSup_remarks(),
                                supplier.getSup_special_disc_applicable(),
                                String.valueOf(supplier.getSup_special_disc_per()), "active",
                                String.valueOf(supplier.getSup_user_type_user_applicable()),
                                supplier.getSup_user_email(), supplier.getSup_user_number(),
                                supplier.getSup_user_name(), mPRefs.getString("USER_ID", ""),
                                mPRefs.getString("COMPANY_ID", ""), mPRefs.getString("TOKEN", ""));
                        if (custAdd != null) {
                            try {
                                JSONObject object = new JSONObject(custAdd);
                                boolean success = object.getBoolean("success");
                                JSONObject response = object.getJSONObject("response");
                                if (success) {
                                    int res = response.getInt("result");

                                    // result is the server id: the offline row is deleted when
                                    // that id already exists locally, otherwise updated to it, and
                                    // update_supplier then refreshes it from the server.
                                    if (db.CheckIdAvailableinSupplier(res)) {
                                        int a = db.deleteOfflineSupplier(supplier.getId(), res, supplier.getSup_id());
                                    } else {
                                        int b = db.updateOfflineSupplier(supplier.getId(), res, supplier.getSup_id());
                                    }
                                    update_supplier(res);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        Log.e("url", "Supplier insert");
                    } else {
                        String custEdit = WebAccess.UpdateSupplier(map, supplier.getSup_id(),
                                supplier.getSup_name(),
                                String.valueOf(supplier.getSup_type_id()), supplier.getSup_lat(),
                                supplier.getSup_long(),
                                supplier.getSup_cont_name(), supplier.getSup_cont_number(),
                                supplier.getSup_cont_email(), supplier.getSup_alt_cont_name(),
                                supplier.getSup_alt_cont_number(), supplier.getSup_alt_cont_email(),
                                "", supplier.getSup_normal_address(), supplier.getSup_land_address(),
                                supplier.getSup_state_address(), supplier.getSup_city_address(),
                                supplier.getSup_pincode_address(), supplier.getSup_drug_lic_no(),
                                supplier.getSup_tin_no(), supplier.getSup_estab_no(),
                                supplier.getSup_vat_no(), supplier.getSup_remarks(),
                                supplier.getSup_special_disc_applicable(),
                                String.valueOf(supplier.getSup_special_disc_per()),
                                supplier.getSup_status_name(),
                                String.valueOf(supplier.getSup_user_type_user_applicable()),
                                supplier.getSup_user_email(), supplier.getSup_user_number(),
                                supplier.getSup_user_name(), mPRefs.getString("USER_ID", ""),
                                mPRefs.getString("COMPANY_ID", ""),"", mPRefs.getString("TOKEN", ""));
                        if (custEdit != null) {
                            try {
                                JSONObject object = new JSONObject(custEdit);
                                boolean success = object.getBoolean("success");
                                if (success) {
                                    // An edit keeps the supplier's id, so it is passed as old and
                                    // new id before update_supplier refreshes the row.
                                    db.updateOfflineSupplier(supplier.getId(), supplier.getSup_id(), supplier.getSup_id());
                                    update_supplier(supplier.getSup_id());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        Log.e("url", "Supplier edit");
                    }
                }
            }

        }
    };

    /**
     * Fetches the supplier's edit form on the calling thread and passes the reply, possibly null,
     * to AddData.funSupplierEditForm to store.
     */
    void update_supplier(int suppid) {
        String response = WebAccess.executeGetRequest("supplier/edit/form?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&sup_id=" + suppid, mPRefs.getString("TOKEN", ""));
        AddData.funSupplierEditForm(response, mPRefs, db, getApplicatonctx());
    }

    /**
     * Throws NullPointerException when called before onCreate has set myApplication.
     */
    public static Context getApplicatonctx() {
        return myApplication.getApplicationContext();
    }

    /**
     * Returns the last value set by activityResumed or activityPaused; false until either has run.
     */
    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    /**
     * Starts one thread per list download whose completion flag is false; a missing flag reads as
     * true and is skipped. Order settings and brochures start on every call. The threads run in
     * parallel, each continuing its own paging through its helper. mPRefs must already be set, so
     * this only works after onCreate.
     */
    public static void sync_data() {


        if (!mPRefs.getBoolean("customer_api", true)) {
            Thread thread = new Thread(runnable5);
            thread.start();
        }
        if (!mPRefs.getBoolean("route_api", true)) {
            Thread thread = new Thread(runnable4);
            thread.start();
        }
        if (!mPRefs.getBoolean("supplier_api", true)) {
            Thread thread = new Thread(runnable7);
            thread.start();
        }
        if (!mPRefs.getBoolean("salesman_api", true)) {
            Thread thread = new Thread(runnable11);
            thread.start();
        }
        if (!mPRefs.getBoolean("order_api", true)) {
            Thread thread4 = new Thread(runnable10);
            thread4.start();
        }
        if (!mPRefs.getBoolean("notification_api", true)) {
            Thread thread = new Thread(runnable15);
            thread.start();
        }
        Thread thread = new Thread(runnable_ORDER_SETTING);
        thread.start();

        Thread thread_brouchure = new Thread(runnableBrochure);
        thread_brouchure.start();


    }

    // Uploads the locations stored offline in one request
    public static Runnable insert_location = new Runnable() {
        @Override
        public void run() {
            // Uses the static db and mPRefs, so it only works after onCreate has set them.
            List<LatLngBean> locations = db.getAllLocationLists();
            try {
                // Nothing is sent for an empty list. The header fields are taken from the first
                // stored location only, and every row adds its lat, long and time to one locations
                // array, so all stored points go up in a single request.
                if (locations.size() > 0) {
                    JSONObject mainObject = new JSONObject();
                    mainObject.put("user_id", locations.get(0).getUser_id());
                    mainObject.put("user_fname", locations.get(0).getUser_fname());
                    mainObject.put("comp_id", locations.get(0).getComp_id());
                    mainObject.put("org_id", locations.get(0).getOrg_id());
                    mainObject.put("user_type", locations.get(0).getUser_type_id());
                    JSONArray locationArray = new JSONArray();
                    for (LatLngBean bean : locations) {
                        JSONObject locationObject = new JSONObject();
                        locationObject.put("lat", bean.getLatitude());
                        locationObject.put("long", bean.getLongitude());
                        locationObject.put("time", bean.getTime());
                        locationArray.put(locationObject);
                    }
                    mainObject.put("locations", locationArray);
                    Log.e("sending structure", mainObject.toString());
                    String response = WebAccess.postServiceListSocket("offlineLocations", mainObject,
                            mPRefs.getString("TOKEN", ""));
                    if (response != null) {
                        try {
                            // When error is false, updateLocation and then deleteLocations run; a
                            // reply without an error key throws JSONException and keeps the rows
                            // for the next attempt.
                            if (!new JSONObject(response).getBoolean("error")) {
                                db.updateLocation();
                                db.deleteLocations();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Fetches one customer page of limit rows changed since timestamp_customer. When ISLOGIN is
     * false nothing is fetched and the paging chain stops.
     */
    public static Runnable runnable5 = new Runnable() {
        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer im My Application ", "start api 5");

                Log.d("timer", "start api 5");
                String strDate = mPRefs.getString("timestamp_customer", "");
                start_customer++;
                Log.e("count", "customer_countMYAPPLICATION = " + start_customer);
                String customerUrl = "customer/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate + "&page=" + start_customer + "&limit=" + limit;
                String response = WebAccess.executeGetRequest(customerUrl, mPRefs.getString("TOKEN", ""));
                boolean pageReceived = false;

                System.out.println("Customer Url " + customerUrl);
                if (response != null) {
                    try {
                        // The Gson date format M/d/yy hh:mm a is the one AddData.addCustomer
                        // receives for parsing the rows.
                        Gson gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();

                        JSONObject object = new JSONObject(response);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + response_array.toString());
                            // Held in memory until Activitycontext saves it as timestamp_customer
                            // on the last page.
                            time_stamp_obj_customer = object.getString("mdf_dt_time");
                            AddData.addCustomer(response_array, db, gson);
                            count_customer = response_array.length();
                            pageReceived = true;

                            // thread_customer is set after the first stored page and is not
                            // cleared anywhere here.
                            mPRefs.edit().putBoolean("thread_customer", true).apply();

                        }

                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Called after every received page, so the paging chain continues while the
                // device is online. A failed page is asked for again when the download next
                // starts.
                if (pageReceived) {
                    Activitycontext();
                } else {
                    // Example: start_customer 2 becomes 3 for the request; a failure returns it to
                    // 2, so the next start asks for page 3 again.
                    start_customer--;
                }
            }
        }
    };
    /**
     * Fetches one route page of limit rows changed since timestamp_route and stores each route
     * with its salesman and customer lists.
     */
    public static Runnable runnable4 = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 4");
                String strDate = mPRefs.getString("timestamp_route", "");
                start_route++;
                String response = WebAccess.executeGetRequest("route/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate + "&page=" + start_route + "&limit=" + limit, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean success = object.getBoolean("success");
                        // mdf_dt_time is read before success is checked, so a reply without it
                        // throws JSONException and stores nothing from that page.
                        time_stamp_obj_route = object.getString("mdf_dt_time");
                        if (success) {
                            JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + response_array.toString());
                            for (int i = 0; i < response_array.length(); i++) {
                                JSONObject jsonObject = response_array.getJSONObject(i);
                                JSONArray routeinfoArray = response_array.getJSONObject(i).getJSONArray("route_info");
                                for (int j = 0; j < routeinfoArray.length(); j++) {
                                    JSONObject routeinfoObj = routeinfoArray.getJSONObject(j);
                                    if (routeinfoObj != null) {
                                        // Each result row can hold several route_info entries,
                                        // handled one at a time. A route already stored is updated
                                        // and its salesman and customer lists deleted and
                                        // re-added; a new route is added with its lists. A result
                                        // of -1 from the update or the add skips the lists.
                                        if (db.CheckIdAvailableRoute(routeinfoObj.getInt("route_id")) == true) {
                                            // For route table
                                            int result = db.updateRouteByAPI(routeinfoObj.getString("route_id"), routeinfoObj.getString("route_name"),
                                                    routeinfoObj.getString("org_id"), routeinfoObj.getString("org_name"),
                                                    routeinfoObj.optString("route_status"), routeinfoObj.getString("status_name"),
                                                    routeinfoObj.getString("add_dt"), routeinfoObj.getString("route_notes"),
                                                    routeinfoObj.optInt("total_order_count"), routeinfoObj.optInt("total_order_amnt"),
                                                    routeinfoObj.optInt("total_visit_count"), routeinfoObj.optInt("daily_visit_count"),
                                                    routeinfoObj.optInt("daily_order_count"), routeinfoObj.optInt("daily_total_price"),
                                                    routeinfoObj.optInt("weekly_visit_count"), routeinfoObj.optInt("weekly_order_count"),
                                                    routeinfoObj.optInt("weekly_total_price"), routeinfoObj.optInt("monthly_visit_count"),
                                                    routeinfoObj.optInt("monthly_order_count"), routeinfoObj.optInt("monthly_total_price"),
                                                    routeinfoObj.optInt("yearly_visit_count"), routeinfoObj.optInt("yearly_order_count"), routeinfoObj.optInt("yearly_total_price"));
                                            //For salesman table
                                            if (result != -1) {
                                                JSONArray routeinfoArray1 = response_array.getJSONObject(i).getJSONArray("route_info").getJSONObject(j).getJSONArray("assignsalesreplst");
                                                db.deleteRouteSalesmanList(jsonObject.getInt("route_id"));
                                                for (int a = 0; a < routeinfoArray1.length(); a++) {
                                                    JSONObject jsonObject2 = routeinfoArray1.getJSONObject(a);
                                                    db.addRouteSalesmanList(jsonObject2.getInt("user_id"), jsonObject2.getString("user_fname"),
                                                            jsonObject.getInt("route_id"), routeinfoObj.getInt("org_id"));
                                                }
                                            }
                                            //For customer table
                                            if (result != -1) {
                                                JSONArray routeinfoArraycustomerlst = response_array.getJSONObject(i).getJSONArray("route_info").getJSONObject(j).getJSONArray("customerlst");
                                                db.deleteRouteCustomerList(jsonObject.getInt("route_id"));
                                                for (int b = 0; b < routeinfoArraycustomerlst.length(); b++) {
                                                    JSONObject jsonObject2 = routeinfoArraycustomerlst.getJSONObject(b);
                                                    db.addRouteCustomerList(jsonObject2.getInt("cust_id"), jsonObject2.getString("cust_name"),
                                                            jsonObject.getInt("route_id"), routeinfoObj.getInt("org_id"));
                                                }
                                            }

                                        } else {
                                            int result = db.addRouteByAPI(routeinfoObj.getString("route_id"), routeinfoObj.getString("route_name"),
                                                    routeinfoObj.getString("org_id"), routeinfoObj.getString("org_name"),
                                                    routeinfoObj.optString("route_status"), routeinfoObj.getString("status_name"),
                                                    routeinfoObj.getString("add_dt"), routeinfoObj.getString("route_notes"),
                                                    routeinfoObj.optInt("total_order_count"), routeinfoObj.optInt("total_order_amnt"),
                                                    routeinfoObj.optInt("total_visit_count"), routeinfoObj.optInt("daily_visit_count"),
                                                    routeinfoObj.optInt("daily_order_count"), routeinfoObj.optInt("daily_total_price"),
                                                    routeinfoObj.optInt("weekly_visit_count"), routeinfoObj.optInt("weekly_order_count"),
                                                    routeinfoObj.optInt("weekly_total_price"), routeinfoObj.optInt("monthly_visit_count"),
                                                    routeinfoObj.optInt("monthly_order_count"), routeinfoObj.optInt("monthly_total_price"),
                                                    routeinfoObj.optInt("yearly_visit_count"), routeinfoObj.optInt("yearly_order_count"), routeinfoObj.optInt("yearly_total_price"));
                                            if (result != -1) {
                                                JSONArray routeinfoArray1 = response_array.getJSONObject(i).getJSONArray("route_info").getJSONObject(j).getJSONArray("assignsalesreplst");
                                                for (int a = 0; a < routeinfoArray1.length(); a++) {
                                                    JSONObject jsonObject2 = routeinfoArray1.getJSONObject(a);
                                                    db.addRouteSalesmanList(jsonObject2.getInt("user_id"), jsonObject2.getString("user_fname"),
                                                            jsonObject.getInt("route_id"), routeinfoObj.getInt("org_id"));
                                                }
                                            }
                                            if (result != -1) {
                                                JSONArray routeinfoArraycustomerlst = response_array.getJSONObject(i).getJSONArray("route_info").getJSONObject(j).getJSONArray("customerlst");
                                                for (int b = 0; b < routeinfoArraycustomerlst.length(); b++) {
                                                    JSONObject jsonObject2 = routeinfoArraycustomerlst.getJSONObject(b);
                                                    db.addRouteCustomerList(jsonObject2.getInt("cust_id"), jsonObject2.getString("cust_name"),
                                                            jsonObject.getInt("route_id"), routeinfoObj.getInt("org_id"));
                                                }
                                            }

                                        }
                                    }
                                }
                            }
                            count_route = response_array.length();


                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // Activitycontext1 runs even when the request failed, and then judges by the
                // count_route left from the previous page.
                Activitycontext1();
            }
        }
    };

    /**
     * Fetches one supplier page of limit rows changed since timestamp_supplier;
     * AddData.funAddSupplierList stores the whole reply, and the row count decides the paging.
     */
    public static Runnable runnable7 = new Runnable() {
        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 7");
                String strDate = mPRefs.getString("timestamp_supplier", "");
                start_supplier++;
                String response = WebAccess.executeGetRequest("supplier/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate + "&page=" + start_supplier + "&limit=" + limit, mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + response_array.toString());
                            time_stamp_obj_supplier = object.getString("mdf_dt_time");
                            AddData.funAddSupplierList(response, mPRefs, db, getApplicatonctx());
                            count_supplier = response_array.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // Activitycontext2 runs whatever the reply was, judging by count_supplier.
                Activitycontext2();
            }

        }
    };

    /**
     * Fetches one page of users of type 4 changed since timestamp_salesman and stores each with
     * its totals and organisation links.
     */
    public static Runnable runnable11 = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 11");

                String strDate = mPRefs.getString("timestamp_salesman", "");
                start_salesman++;
                String response = WebAccess.executeGetRequest("user/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate + "&page=" + start_salesman + "&limit=" + limit + "&user_type_id=4", mPRefs.getString("TOKEN", ""));


                if (response != null) {
                    try {
                        JSONObject object = new JSONObject(response);
                        boolean success = object.getBoolean("success");
                        if (success) {
                            UserModel usermodel = null;
                            JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                            Log.d("timer", "Response:" + response_array.toString());
                            time_stamp_obj_salesman = object.getString("mdf_dt_time");
                            for (int i = 0; i < response_array.length(); i++) {
                                JSONObject jsonObject = response_array.getJSONObject(i);
                                usermodel = new UserModel();
                                usermodel.setUser_type_id(jsonObject.getInt("user_type_id"));
                                usermodel.setUser_id(jsonObject.getInt("user_id"));
                                usermodel.setFirst_letter(jsonObject.optString("first_letter"));

                                // user_fname, comp_id, user_profile_pic, comp_name, user_email,
                                // user_number, user_type_name, add_dt and status_name are read
                                // with get, so every row must carry them or the rest of the page
                                // is skipped; the opt fields may be absent.
                                usermodel.setUser_fname(jsonObject.getString("user_fname"));
                                usermodel.setStatus(jsonObject.optInt("status"));
                                usermodel.setComp_id(jsonObject.getInt("comp_id"));
                                usermodel.setUser_profile_pic(jsonObject.getString("user_profile_pic"));
                                usermodel.setComp_name(jsonObject.getString("comp_name"));
                                usermodel.setUser_email(jsonObject.getString("user_email"));
                                usermodel.setUser_number(jsonObject.getString("user_number"));
                                usermodel.setUser_type_name(jsonObject.getString("user_type_name"));
                                usermodel.setAdd_dt(jsonObject.getString("add_dt"));
                                usermodel.setStatus_name(jsonObject.getString("status_name"));
                                usermodel.setCheckin_status(jsonObject.optString("checkin_status"));
                                usermodel.setCheck_inTime(jsonObject.optString("checkin_time"));
                                usermodel.setCheck_outTime(jsonObject.optString("checkout_time"));
                                usermodel.setCheckin_selfi_image(jsonObject.optString("checkin_selfi_image"));
                                // optDouble yields NaN for a missing coordinate, and that NaN is
                                // what reaches the salesman row.
                                usermodel.setCheckin_latitude(jsonObject.optDouble("checkin_latitude"));
                                usermodel.setCheckin_longitude(jsonObject.optDouble("checkin_longitude"));

                                usermodel.setCheckout_latitude(jsonObject.optDouble("checkout_latitude"));
                                usermodel.setCheckout_longitude(jsonObject.optDouble("checkout_longitude"));
                                JSONArray user_info = jsonObject.getJSONArray("user_info");
                                // total_marks comes from the first user_info entry, so user_info
                                // needs at least one: on an empty array getJSONObject(0) throws
                                // JSONException and the rest of the page is not stored. The counts
                                // come from the loop below, where later entries overwrite earlier
                                // ones, so visit_count 3 then 5 leaves 5.
                                usermodel.setTotal_marks(user_info.getJSONObject(0).getString("total_marks"));
                                for (int j = 0; j < user_info.length(); j++) {
                                    JSONObject object1 = user_info.getJSONObject(j);
                                    usermodel.setVisit(object1.optInt("visit_count"));
                                    usermodel.setOrder(object1.optInt("order_count"));
                                    usermodel.setAmount(object1.optInt("total_price"));
                                    // ######### Vision Chart Data ################
                                    usermodel.setDaily_visit_count(object1.optInt("daily_visit_count"));
                                    usermodel.setDaily_order_count(object1.optInt("daily_order_count"));
                                    usermodel.setDaily_total_price(object1.optInt("daily_total_price"));

                                    usermodel.setWeekly_visit_count(object1.optInt("weekly_visit_count"));
                                    usermodel.setWeekly_order_count(object1.optInt("weekly_order_count"));
                                    usermodel.setWeekly_total_price(object1.optInt("weekly_total_price"));

                                    usermodel.setMonthly_visit_count(object1.optInt("monthly_visit_count"));
                                    usermodel.setMonthly_order_count(object1.optInt("monthly_order_count"));
                                    usermodel.setMonthly_total_price(object1.optInt("monthly_total_price"));

                                    usermodel.setYearly_visit_count(object1.optInt("yearly_visit_count"));
                                    usermodel.setYearly_order_count(object1.optInt("yearly_order_count"));
                                    usermodel.setYearly_total_price(object1.optInt("yearly_total_price"));
                                }
                                long num;


                                // A known user of type 4 is updated and its organisation list
                                // replaced; a known user of any other type is deleted together
                                // with its organisations; an unknown user is added whatever its
                                // type.
                                if (db.CheckIdAvailableSalesman(usermodel.getUser_id())) {

                                    if (usermodel.getUser_type_id() == 4) {
                                        num = db.updateSalesMan(usermodel.getUser_id(), usermodel.getUser_fname(),
                                                usermodel.getUser_email(),
                                                usermodel.getUser_number(),
                                                usermodel.getStatus(),
                                                usermodel.getUser_profile_pic(),
                                                usermodel.getAdd_dt(),
                                                usermodel.getVisit(),
                                                usermodel.getOrder(),
                                                usermodel.getTotal_marks(),
                                                usermodel.getAmount(),
                                                usermodel.getDaily_visit_count(),
                                                usermodel.getDaily_visit_count(),
                                                usermodel.getDaily_order_count(),
                                                usermodel.getDaily_total_price(),
                                                usermodel.getWeekly_visit_count(),
                                                usermodel.getWeekly_order_count(),
                                                usermodel.getWeekly_total_price(),
                                                usermodel.getMonthly_visit_count(),
                                                usermodel.getMonthly_order_count(),
                                                usermodel.getMonthly_total_price(),
                                                usermodel.getYearly_visit_count(),
                                                usermodel.getYearly_order_count(),
                                                usermodel.getYearly_total_price(),
                                                usermodel.getStatus_name(),
                                                usermodel.getCheckin_status(),
                                                usermodel.getCheck_inTime(),
                                                usermodel.getCheck_outTime(),
                                                usermodel.getCheckin_selfi_image(),
                                                usermodel.getCheckin_latitude(),
                                                usermodel.getCheckin_longitude(),
                                                usermodel.getCheckout_latitude(),
                                                usermodel.getCheckout_longitude()
                                        );

                                        // The organisation links are deleted first and then
                                        // re-added from the orglst of every user_info entry.
                                        if (num != -1) {
                                            db.deleteSalesmanOrgList(usermodel.getUser_id());
                                            for (int k = 0; k < user_info.length(); k++) {
                                                JSONArray jsonArray = user_info.getJSONObject(k).getJSONArray("orglst");
                                                for (int l = 0; l < jsonArray.length(); l++) {
                                                    JSONObject jsonObject_jsonArray = jsonArray.getJSONObject(l);
                                                    db.addSalesmanOrgList(jsonObject_jsonArray.getInt("org_id"), usermodel.getUser_id());
                                                }
                                            }
                                        }
                                    } else {
                                        db.deleteSalesman(usermodel.getUser_id());
                                        db.deleteSalesmanOrgList(usermodel.getUser_id());

                                    }


                                } else {
                                    num = db.addSalesMan(usermodel.getUser_id(), usermodel.getUser_fname(),
                                            usermodel.getUser_email(),
                                            usermodel.getUser_number(),
                                            usermodel.getStatus(),
                                            usermodel.getUser_profile_pic(),
                                            usermodel.getAdd_dt(),
                                            usermodel.getVisit(),
                                            usermodel.getOrder(),
                                            usermodel.getTotal_marks(),
                                            usermodel.getAmount(),
                                            usermodel.getDaily_visit_count(),
                                            usermodel.getDaily_visit_count(),
                                            usermodel.getDaily_order_count(),
                                            usermodel.getDaily_total_price(),
                                            usermodel.getWeekly_visit_count(),
                                            usermodel.getWeekly_order_count(),
                                            usermodel.getWeekly_total_price(),
                                            usermodel.getMonthly_visit_count(),
                                            usermodel.getMonthly_order_count(),
                                            usermodel.getMonthly_total_price(),
                                            usermodel.getYearly_visit_count(),
                                            usermodel.getYearly_order_count(),
                                            usermodel.getYearly_total_price(),
                                            usermodel.getStatus_name(),
                                            usermodel.getCheckin_status(),
                                            usermodel.getCheck_inTime(),
                                            usermodel.getCheck_outTime(),
                                            usermodel.getCheckin_selfi_image(),
                                            usermodel.getCheckin_latitude(),
                                            usermodel.getCheckin_longitude(),
                                            usermodel.getCheckout_latitude(),
                                            usermodel.getCheckout_longitude()
                                    );
                                    // A newly added user gets links from the orglst of every
                                    // user_info entry, with no delete first.
                                    if (num != -1) {
                                        for (int j = 0; j < user_info.length(); j++) {
                                            JSONArray jsonArray = user_info.getJSONObject(j).getJSONArray("orglst");
                                            for (int k = 0; k < jsonArray.length(); k++) {
                                                JSONObject jsonObject_jsonArray = jsonArray.getJSONObject(k);
                                                db.addSalesmanOrgList(jsonObject_jsonArray.getInt("org_id"), usermodel.getUser_id());
                                            }
                                        }
                                    }
                                }
                            }

                            // count_salesman is set only after every row of the page is stored.
                            count_salesman = response_array.length();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


                // Activitycontext3 runs whatever the reply was.
                Activitycontext3();

            }

        }
    };
    /**
     * Fetches one order page of limit rows changed since timestamp_order; AddData.addOrderListfub
     * parses the reply, which may be null, and its returned count decides the paging in
     * Activitycontext4. A JSONException leaves count_order unchanged.
     */
    public static Runnable runnable10 = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 10");
                String strDate = mPRefs.getString("timestamp_order", "");
                start_order++;
                String response = WebAccess.executeGetRequest("order/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&mdf_dt_time=" + strDate + "&page=" + start_order + "&limit=" + limit, mPRefs.getString("TOKEN", ""));
                try {
                    count_order = AddData.addOrderListfub(response, mPRefs, db, MyApplication.getApplication());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Activitycontext4();
            }
        }
    };

    /**
     * Fetches one notification page for this user and device; FirebaseInstanceId supplies the
     * current token for the query.
     */
    public static Runnable runnable15 = new Runnable() {
        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 15");
                String strDate = mPRefs.getString("timestamp_notification", "");

                // pagenum takes start_notification before it is raised, so the first request asks
                // for page 0.
                String response = WebAccess.executeGetRequest("user/mynotifications/get?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                        "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&mdf_dt_time=" + strDate +
                        "&date=" + "" +
                        "&user_id=" + mPRefs.getString("USER_ID", "") +
                        "&device_token=" + FirebaseInstanceId.getInstance().getToken() + "" +
                        "&pagenum=" + start_notification + "&pagesize= " + limit, mPRefs.getString("TOKEN", ""));
                try {
                    count_notification = AddData.addNotificationData(response, mPRefs, db, MyApplication.getApplication());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Raised after the request, unlike the other page counters.
                start_notification++;
                Activitycontext_Notification();

            }

        }
    };


    /**
     * Fetches one brochure page of 10 changed since timestamp_brochure; the count
     * AddData.addBrochures returns decides the paging in ActivitycontextBrochures.
     */
    public static Runnable runnableBrochure = new Runnable() {
        @Override
        public void run() {

            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 10");
                String strDate = mPRefs.getString("timestamp_brochure", "");
                start_brochure++;
                String response = WebAccess.executeGetRequest("brochure/AllCustomerBrochure?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", "") +
                        "&mdf_dt_time=" + strDate + "&page=" + start_brochure + "&result_per_page=" + 10, mPRefs.getString("TOKEN", ""));
                try {
                    count_brochure = AddData.addBrochures(response, mPRefs, db, MyApplication.getApplication());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ActivitycontextBrochures();
            }
        }
    };


    /**
     * Fetches the company's order settings in one request and passes the reply to
     * AddData.addOrderSetting. No timestamp is sent, so every call asks for the full settings; a
     * null reply stores nothing.
     */
    public static Runnable runnable_ORDER_SETTING = new Runnable() {
        @Override
        public void run() {
            if (mPRefs.getBoolean("ISLOGIN", false)) {
                Log.d("timer", "start api 10");
                String strDate = mPRefs.getString("timestamp_order_setting", "");
                String response = WebAccess.executeGetRequest("ordersettings/synchCompOrderSettings?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid=" + mPRefs.getString("USER_ID", ""), mPRefs.getString("TOKEN", ""));
                if (response != null) {
                    try {
                        AddData.addOrderSetting(response, mPRefs, db, MyApplication.getApplication());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    };


    /**
     * Reads the device-log rows for the current company and user and hands each to
     * sendDeviceLogData. USER_ID and COMPANY_ID must hold integers, since Integer.valueOf throws
     * NumberFormatException on the empty default.
     */
    public void sentDeviceLog() {
        //Get Data From Table
        String userId = MyApplication.mPRefs.getString("USER_ID", "");
        String compId = MyApplication.mPRefs.getString("COMPANY_ID", "");
        List<DeviceLog_Model> list = db.getDeviceLog(Integer.valueOf(compId), Integer.valueOf(userId));
        for (DeviceLog_Model data : list
        ) {
            sendDeviceLogData(data.getComp_id(), data.getUser_id(), data.getType(),
                    data.getBattery(), data.getDatetime(),
                    (data.get_id()));
        }
    }

    /**
     * Queues one asynchronous Retrofit call per row, so sentDeviceLog returns before any reply
     * arrives. Nothing is queued unless ISLOGIN is true. The token goes in with a Bearer prefix,
     * userId fills two parameters, and the last argument is the literal json.
     */
    public static void sendDeviceLogData(String comp_id, int userId, String message, Float Battery, String device_date_time, String _id) {
        ApiService apiService = RetrofitInstance.getRetrofitInstance()
                .create(ApiService.class);
        if (MyApplication.mPRefs.getBoolean("ISLOGIN", false)) {


// BEARER TOKEN SEND
            Call<ResponseBody> call = apiService
                    .addDecviceLog("Bearer " + MyApplication.mPRefs.getString("TOKEN", ""),
                            comp_id
                            , userId, userId, message, device_date_time, Battery, "json");
            call.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    String error;
                    Log.d("url", call.request().url().toString());
                    Log.d("Response Code Vikas ", String.valueOf(response.code()));
                    // Only a 200 reply whose JSON status is true deletes the row, by company id
                    // and row id. Other codes have their error body read and dropped, and
                    // onFailure does nothing, so those rows stay for the next sentDeviceLog.
                    if (response.code() == 200) {
                        String responses;
                        try {
                            System.out.println("response " + response.body().toString());
                            responses = response.body().string();
                            JSONObject object = new JSONObject(responses);
                            Log.d("ValuesMyser ", object.toString());
                            if (object.getBoolean("status")) {
                                //Delete Data From Table
                                db.delete_ow_deviceLog(comp_id, _id);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    } else {
                        try {
                            error = response.errorBody().string();

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }

    }

    /**
     * Fetches every product category in one request, since mdf_dt_time is sent empty, and adds
     * each row through addProductCategoryNew; on success product_category_api and
     * timestamp_product_category are saved.
     */
    public static Runnable runnable9 = new Runnable() {
        @Override
        public void run() {
            Log.d("timer", "start api 9");
            String response = WebAccess.executeGetRequest("productcategory/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=", mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {
                        JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                        int num;
                        Log.d("timer", "Response:" + response_array.toString());
                        String timeStamp = object.getString("mdf_dt_time");
                        if (response_array != null) {
                            for (int i = 0; i < response_array.length(); i++) {
                                JSONObject jsonObject = response_array.getJSONObject(i);
                                num = db.addProductCategoryNew(jsonObject.getInt("cat_id"),
                                        jsonObject.getString("cat_name"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("sku_prefix"),
                                        jsonObject.getString("add_dt")
                                );

                            }
                        }
                        mPRefs.edit().putBoolean("product_category_api", true).putString("timestamp_product_category", timeStamp).apply();
                        Log.d("timer", "end api 9");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    /**
     * Page size for the catalogue sync in runnable12, kept apart from limit.
     */
    static int Productlimit = 100;

    /**
     * Fetches one catalogue page for the company and organisation and stores each section of
     * company_details that is present. ORGANISATION_ID defaults to 1 here, against -1 in onCreate.
     * Activitycontext_new_ProductList then ends the sync or starts the next page.
     */
    public static Runnable runnable12 = new Runnable() {
        @Override
        public void run() {
            Log.d("timer", "start api 12 Product List");

            start_ow_product++;
            String productListURL = "categories/getCompanysynchronizationData?comp_id=" + mPRefs.getString("COMPANY_ID", "") + "&logged_in_userid="
                    + mPRefs.getString("USER_ID", "")   + "&org_id=" + mPRefs.getInt("ORGANISATION_ID", 1)+  "&page=" + start_ow_product + "&limit=" + Productlimit;
            String response = WebAccess.executeGetRequest(productListURL, mPRefs.getString("TOKEN", ""));


            if (response != null) {
                try {

                JSONObject object = new JSONObject(response);

                // The reply must carry a true status, else nothing is stored and only an error is
                // logged.
                if (response != null && !response.equals("") && object.getBoolean("status"))
                {

                    Gson gson = new GsonBuilder().setDateFormat("M/d/yy hh:mm a").create();


                        String lastUpdatedDate=mPRefs.getString("latest_variant_updated_at","");
                        String  newLastUpdatedDate=object.getJSONObject("company_details").getString("latest_variant_updated_at");
                        time_stamp_OW_PRODUCTLIST = object.getJSONObject("company_details").getString("latest_variant_updated_at");

                        // Track the highest page count over all sections
                        if (object.has("total_pages")) {

                            // Each comparison keeps the larger value, so count_ow_product ends as
                            // the largest of the section totals and its earlier value. Example:
                            // product 3, variant 5 and pricelist 2 give 5.
                            if (object.getJSONObject("total_pages").getInt("product") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("product"));
                            }
                            if (object.getJSONObject("total_pages").getInt("variant") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("variant"));
                            }
                            if (object.getJSONObject("total_pages").getInt("pricelist") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("pricelist"));
                            }
                            if (object.getJSONObject("total_pages").getInt("slabs") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("slabs"));
                            }
                            if (object.getJSONObject("total_pages").getInt("pricelist_products") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("pricelist_products"));
                            }
                            if (object.getJSONObject("total_pages").getInt("products_attributes") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("products_attributes"));
                            }
                            if (object.getJSONObject("total_pages").getInt("categories") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("categories"));
                            }
                            if (object.getJSONObject("total_pages").getInt("attributes") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("attributes"));
                            }
                            if (object.getJSONObject("total_pages").getInt("companies") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("companies"));
                            }
                            if (object.getJSONObject("total_pages").getInt("inventory") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("inventory"));
                            }
                            if (object.getJSONObject("total_pages").getInt("inventory_product") >= count_ow_product) {
                                count_ow_product = (object.getJSONObject("total_pages").getInt("inventory_product"));
                            }
                        }


                        // Category
                        if (object.getJSONObject("company_details").has("categories") && object.getJSONObject("company_details").get("categories") instanceof JSONArray) {

                            // Each section is stored only when company_details holds it as an
                            // array and Gson yields a non-empty list; absent or empty sections
                            // leave their tables as they are.
                            List<Model_OW_Product_Categories> model_ow_product_categories = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("categories").toString(), Model_OW_Product_Categories[].class));
                            if (model_ow_product_categories != null && model_ow_product_categories.size() > 0) {
                                db.add_OWProduct_Cat(model_ow_product_categories);
                            }
                        }

                        // Product

                        if (object.getJSONObject("company_details").has("products") && object.getJSONObject("company_details").get("products") instanceof JSONArray) {

                            List<Model_OW_PRODUCT> model_ow_product = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("products").toString(), Model_OW_PRODUCT[].class));
                            if (model_ow_product != null && model_ow_product.size() > 0) {
                                db.add_OWProduct(model_ow_product);
                            }
                        }

                        // Product Variants
                        if (object.getJSONObject("company_details").has("product_variants") && object.getJSONObject("company_details").get("product_variants") instanceof JSONArray) {

                            List<Model_OW_Product_Variants> model_ow_product_variants = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("product_variants").toString(), Model_OW_Product_Variants[].class));
                            if (model_ow_product_variants != null && model_ow_product_variants.size() > 0) {
                                db.add_OWProduct_Variant(model_ow_product_variants);
                            }
                        }


                        // PriceList_Type
                        if (object.getJSONObject("company_details").has("pricelist_cust_sup_type") && object.getJSONObject("company_details").get("pricelist_cust_sup_type") instanceof JSONArray) {

                            List<Model_OW_Pricelist_Cust_Sup_Type> model_ow_pricelist_cust_sup_types = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("pricelist_cust_sup_type").toString(), Model_OW_Pricelist_Cust_Sup_Type[].class));
                            if (model_ow_pricelist_cust_sup_types != null && model_ow_pricelist_cust_sup_types.size() > 0) {
                                db.add_OW_pricelist_cust_sup_type(model_ow_pricelist_cust_sup_types);
                            }
                        }


                        // Org_pricelist
                        if (object.getJSONObject("company_details").has("org_pricelist") && object.getJSONObject("company_details").get("org_pricelist") instanceof JSONArray) {

                            List<Model_OW_Org_PriceList> model_ow_org_pricelists = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("org_pricelist").toString(), Model_OW_Org_PriceList[].class));
                            if (model_ow_org_pricelists != null && model_ow_org_pricelists.size() > 0) {
                                db.add_OW_org_pricelist(model_ow_org_pricelists);
                            }
                        }

                        // attributes
                        if (object.getJSONObject("company_details").has("attributes") && object.getJSONObject("company_details").get("attributes") instanceof JSONArray) {

                            List<Model_OW_Attributes> model_ow_attributes_list = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("attributes").toString(), Model_OW_Attributes[].class));
                            if (model_ow_attributes_list != null && model_ow_attributes_list.size() > 0) {
                                db.add_OWProduct_Attributes_Master(model_ow_attributes_list);
                            }
                        }


                        // Product Attributes
                        if (object.getJSONObject("company_details").has("product_attributes") && object.getJSONObject("company_details").get("product_attributes") instanceof JSONArray) {

                            List<Model_OW_Product_Attributes> model_ow_product_attributes = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("product_attributes").toString(), Model_OW_Product_Attributes[].class));
                            if (model_ow_product_attributes != null && model_ow_product_attributes.size() > 0) {
                                db.add_OWProduct_Attributes_Product(model_ow_product_attributes);
                            }
                        }

                        // PriceList_Master
                        if (object.getJSONObject("company_details").has("pricelist_master") && object.getJSONObject("company_details").get("pricelist_master") instanceof JSONArray) {

                            List<Model_OW_Product_PriceList_Master> model_ow_product_priceList_masters = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("pricelist_master").toString(), Model_OW_Product_PriceList_Master[].class));
                            if (model_ow_product_priceList_masters != null && model_ow_product_priceList_masters.size() > 0) {
                                db.add_OWProduct_PriceListMaster(model_ow_product_priceList_masters);
                            }
                        }


                        // PriceList_Products
                        if (object.getJSONObject("company_details").has("pricelist_products") && object.getJSONObject("company_details").get("pricelist_products") instanceof JSONArray) {

                            List<Model_OW_Product_PriceList> model_ow_product_priceList = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("pricelist_products").toString(), Model_OW_Product_PriceList[].class));
                            if (model_ow_product_priceList != null && model_ow_product_priceList.size() > 0) {
                                db.add_OWProduct_PriceList(model_ow_product_priceList);
                            }
                        }


                        // PriceList_Cust_Sup_Mapping
                        if (object.getJSONObject("company_details").has("pricelist_cust_sup_mapping") && object.getJSONObject("company_details").get("pricelist_cust_sup_mapping") instanceof JSONArray) {

                            List<Model_OW_Cust_Sup_Mapping> model_ow_cust_sup_mappings = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("pricelist_cust_sup_mapping").toString(), Model_OW_Cust_Sup_Mapping[].class));
                            if (model_ow_cust_sup_mappings != null && model_ow_cust_sup_mappings.size() > 0) {
                                db.add_OWProduct_PriceList_Cust_sup_mapping(model_ow_cust_sup_mappings);
                            }
                        }


                        // PriceList_Slabs
                        if (object.getJSONObject("company_details").has("slabs") && object.getJSONObject("company_details").get("slabs") instanceof JSONArray) {

                            List<Model_OW_PriceLIst_Slabs> model_ow_priceLIst_slabs = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("slabs").toString(), Model_OW_PriceLIst_Slabs[].class));
                            if (model_ow_priceLIst_slabs != null && model_ow_priceLIst_slabs.size() > 0) {
                                db.add_OW_PriceList_Slabs(model_ow_priceLIst_slabs);
                            }
                        }

                        // add_OW_CompanyDetails
                        if (object.getJSONObject("company_details").has("all_companies") && object.getJSONObject("company_details").get("all_companies") instanceof JSONArray) {

                            List<CompanyModel> model_ow_company_details = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("all_companies").toString(), CompanyModel[].class));
                            if (model_ow_company_details != null && model_ow_company_details.size() > 0) {
                                db.add_OW_CompanyDetails(model_ow_company_details);
                            }
                        }


                        // add_OW_INVENTORY
                        if (object.getJSONObject("company_details").has("inventory") && object.getJSONObject("company_details").get("inventory") instanceof JSONArray) {

                            List<Model_OW_Inventory> model_ow_inventory = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("inventory").toString(), Model_OW_Inventory[].class));
                            if (model_ow_inventory != null && model_ow_inventory.size() > 0) {
                                db.add_OW_Inventory(model_ow_inventory);
                            }
                        }

                        // add_OW_INVENTORY_PRODUCT
                        if (object.getJSONObject("company_details").has("inventory_product") && object.getJSONObject("company_details").get("inventory_product") instanceof JSONArray) {

                            List<Model_OW_Inventory.Model_OW_Inventory_Product> model_ow_inventory = Arrays.asList(gson.fromJson(object.getJSONObject("company_details").getJSONArray("inventory_product").toString(), Model_OW_Inventory.Model_OW_Inventory_Product[].class));
                            if (model_ow_inventory != null && model_ow_inventory.size() > 0) {
                                db.add_OW_Inventory_Product(model_ow_inventory);
                            }
                        }



                        // After each stored page ow_product_list is set false and
                        // latest_variant_updated_at advanced; Activitycontext_new_ProductList sets
                        // ow_product_list true when the whole sync ends, so false marks a sync in
                        // progress. checkProductUpdateDate later asks for changes since this saved
                        // value.
                        mPRefs.edit().putBoolean("ow_product_list", false).putString("latest_variant_updated_at",newLastUpdatedDate).apply();


                    } else {
                    Log.d("timer 12 productList ", "Error");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }


        // Called whatever the reply was, including a null or unsuccessful one.
        Activitycontext_new_ProductList();
    }
};


/**
 * Fetches every product in one request, since mdf_dt_time is sent empty, and updates or adds each
 * one with its customer and supplier type links and its category.
 */
public static Runnable runnable8=new

    Runnable() {
        @Override
        public void run () {
            Log.d("timer", "start api 8");
            String response = WebAccess.executeGetRequest("product/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=", mPRefs.getString("TOKEN", ""));
            if (response != null) {

                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    if (success) {

                        JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                        int num;
                        Log.d("timer", "Response:" + response_array.toString());
                        String timeStamp = object.getString("mdf_dt_time");
                        for (int i = 0; i < response_array.length(); i++) {
                            JSONObject jsonObject = response_array.getJSONObject(i);
                            if (db.CheckIdAvailableProduct(jsonObject.getInt("prod_id"))) {
                                // unit_case stays 1 unless unit_per_cases holds a non-zero number;
                                // missing, "null" or empty values also keep 1. Example: "24" gives
                                // 24, "0" gives 1.
                                int unit_case=1;
                                if (jsonObject.optString("unit_per_cases") != null
                                        && !jsonObject.optString("unit_per_cases").equals("null")
                                        && !jsonObject.optString("unit_per_cases").isEmpty()
                                        && jsonObject.optInt("unit_per_cases")!=0)
                                {
                                    unit_case=jsonObject.optInt("unit_per_cases");
                                }

                                // mrp falls back to prod_price when it is missing, "null", empty,
                                // "0" or "0.0". Example: mrp "0.0" with prod_price "45" sends 45.
                                String mrpPrice=jsonObject.optString("mrp");

                                if (jsonObject.optString("mrp") != null
                                        && !jsonObject.optString("mrp").equals("null")
                                        && !jsonObject.optString("mrp").isEmpty()
                                        && !jsonObject.optString("mrp").equals("0")
                                        && !jsonObject.optString("mrp").equals("0.0"))
                                {
                                    mrpPrice=jsonObject.getString("mrp");
                                }
                                else
                                {
                                    mrpPrice=jsonObject.optString("prod_price");
                                }




                                num = db.updateProducts(
                                        jsonObject.getInt("prod_id"),
                                        jsonObject.getString("sku"),
                                        jsonObject.getString("prod_name"),
                                        jsonObject.optInt("status"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("prod_stock"),
                                        jsonObject.getString("prod_min_qty"),
                                        jsonObject.getString("prod_price"),
                                        jsonObject.getString("uom_name"),
                                        jsonObject.getString("uom_qty"),
                                        jsonObject.getString("user_fname"),
                                        jsonObject.getString("brand_name"),
                                        jsonObject.getString("prod_image"),
                                        jsonObject.getString("add_by"),
                                        jsonObject.optInt("cust_type_id"),
                                        jsonObject.optInt("sup_type_id"), jsonObject.getInt("prod_vat"),
                                        jsonObject.getInt("org_id"),
                                        jsonObject.getString("add_dt"), jsonObject.optString("gst")
                                        , mrpPrice,unit_case
                                );
                                // When cust_type_id or sup_type_id is an array, optInt above
                                // passes 0 to the product row and the ids land here: old links are
                                // deleted, each customer type is stored with supplier 0, and each
                                // supplier type with customer 0.
                                if (num != -1) {
                                    JSONArray responseArray = jsonObject.optJSONArray("cust_type_id");
                                    JSONArray responseArray1 = jsonObject.optJSONArray("sup_type_id");
                                    db.deleteProductsCustSupType(jsonObject.getInt("prod_id"));
                                    if (jsonObject.optJSONArray("cust_type_id") != null) {
                                        for (int j = 0; j < responseArray.length(); j++) {
                                            db.addProductsCustSupType(jsonObject.getInt("prod_id"), jsonObject.getString("sku"), responseArray.getInt(j), 0);
                                        }
                                    }
                                    if (jsonObject.optJSONArray("sup_type_id") != null) {
                                        for (int j = 0; j < responseArray1.length(); j++) {
                                            db.addProductsCustSupType(jsonObject.getInt("prod_id"), jsonObject.getString("sku"), 0, responseArray1.getInt(j));
                                        }
                                    }
                                }
                                // catlst must be present, since getJSONObject throws otherwise;
                                // the product's category row is deleted and re-added from it.
                                if (num != -1) {
                                    JSONObject object1 = jsonObject.getJSONObject("catlst");
                                    db.deleteProductCategory(jsonObject.getInt("prod_id"));
                                    num = db.addProductCategory(object1.optInt("cat_parent_id"), object1.optInt("prod_id"), object1.optInt("cat_id"), object1.optString("cat_name"), object1.optString("sku_prefix"), object1.optInt("is_parent"));

                                }
                            } else {

                                int unit_case=1;
                                if (jsonObject.optString("unit_per_cases") != null
                                        && !jsonObject.optString("unit_per_cases").equals("null")
                                        && !jsonObject.optString("unit_per_cases").isEmpty()
                                        && jsonObject.optInt("unit_per_cases")!=0)
                                {
                                    unit_case=jsonObject.optInt("unit_per_cases");
                                }

                                String mrpPrice=jsonObject.optString("mrp");

                                if (jsonObject.optString("mrp") != null
                                        && !jsonObject.optString("mrp").equals("null")
                                        && !jsonObject.optString("mrp").isEmpty()
                                        && !jsonObject.optString("mrp").equals("0")
                                        && !jsonObject.optString("mrp").equals("0.0"))
                                {
                                    mrpPrice=jsonObject.getString("mrp");
                                }
                                else
                                {
                                    mrpPrice=jsonObject.optString("prod_price");
                                }

                                // A new product follows the same unit_case and mrp rules, and its
                                // type links and category are added with no delete first.
                                num = db.addProducts(
                                        jsonObject.getInt("prod_id"),jsonObject.getString("sku"), jsonObject.getString("prod_name"),
                                        jsonObject.optInt("status"), jsonObject.getString("status_name"),
                                        jsonObject.getString("prod_stock"), jsonObject.getString("prod_min_qty"), jsonObject.getString("prod_price"), jsonObject.getString("uom_name"), jsonObject.getString("uom_qty"),
                                        jsonObject.getString("user_fname"), jsonObject.getString("brand_name"), jsonObject.getString("prod_image"), jsonObject.getString("add_by"),
                                        jsonObject.optInt("cust_type_id"), jsonObject.optInt("sup_type_id"), jsonObject.getInt("prod_vat"),
                                        jsonObject.getInt("org_id"), jsonObject.getString("add_dt"), jsonObject.optString("gst"),
                                        mrpPrice,unit_case

                                );
                                if (num != -1) {
                                    JSONArray responseArray = jsonObject.optJSONArray("cust_type_id");
                                    JSONArray responseArray1 = jsonObject.optJSONArray("sup_type_id");
                                    if (jsonObject.optJSONArray("cust_type_id") != null) {
                                        for (int j = 0; j < responseArray.length(); j++) {
                                            db.addProductsCustSupType(jsonObject.getInt("prod_id"), jsonObject.getString("sku"), responseArray.getInt(j), 0);
                                        }
                                    }
                                    if (jsonObject.optJSONArray("sup_type_id") != null) {
                                        for (int j = 0; j < responseArray1.length(); j++) {
                                            db.addProductsCustSupType(jsonObject.getInt("prod_id"), jsonObject.getString("sku"), 0, responseArray1.getInt(j));
                                        }
                                    }
                                }
                                if (num != -1) {
                                    JSONObject object1 = jsonObject.getJSONObject("catlst");
                                    num = db.addProductCategory(object1.optInt("cat_parent_id"), object1.optInt("prod_id"), object1.optInt("cat_id"), object1.optString("cat_name"), object1.optString("sku_prefix"), object1.optInt("is_parent"));

                                }

                            }
                        }

                        // The flag and timestamp are saved only after every product is stored; a
                        // JSONException part way leaves them unsaved, so the next run fetches
                        // again.
                        mPRefs.edit().putBoolean("product_api", true)
                                .putString("timestamp_product", timeStamp).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ;

    /**
     * Fetches organisations changed since timestamp_organiation and updates or adds each one by
     * org_id.
     */
    public static Runnable runnable1=new

    Runnable() {
        @Override
        public void run () {
            String strDate = mPRefs.getString("timestamp_organiation", "");
            Log.d("timer", "start api 1");
            String response = WebAccess.executeGetRequest("organisation/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate, mPRefs.getString("TOKEN", ""));

            // A null reply or success false returns without storing, so the saved timestamp stays;
            // mdf_dt_time is read before success, so a reply lacking it throws and is printed.
            if (response == null)
                return;
            try {
                JSONObject object = new JSONObject(response);
                boolean success = object.getBoolean("success");
                String timeStamp = object.getString("mdf_dt_time");

                if (!success)
                    return;
                JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                Log.d("Organisation timer", "Response:" + response_array.toString());

                for (int i = 0; i < response_array.length(); i++) {
                    JSONObject jsonObject = response_array.getJSONObject(i);

                    System.out.println("Organisation timerResponse:" + response_array.getJSONObject(i).toString());


                    int num;
                    if (db.CheckIdAvailableinOrgnisation(jsonObject.getInt("org_id"))) {
                        db.updateOrganization(jsonObject.getString("org_id"),
                                jsonObject.getString("org_name"),
                                jsonObject.getString("user_fname"),
                                jsonObject.getString("org_status"),
                                jsonObject.getString("status_name"),
                                jsonObject.getString("add_dt"));
                    } else {
                        db.addOrganization(jsonObject.getString("org_id"),
                                jsonObject.getString("org_name"),
                                jsonObject.getString("user_fname"),
                                jsonObject.getString("org_status"),
                                jsonObject.getString("status_name"),
                                jsonObject.getString("add_dt"));
                    }
                }


                // The flag key is organization_api_api; it and the timestamp are saved only after
                // every row is stored.
                mPRefs.edit().putBoolean("organization_api_api", true).putString("timestamp_organiation", timeStamp).apply();

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    ;
    /**
     * Fetches the activity list changed since timestamp_activity_type_master and rebuilds the
     * activity master table from it.
     */
    public static Runnable runnable2=new

    Runnable() {
        @Override
        public void run () {
            Log.d("timer", "start api 2");
            String strDate = mPRefs.getString("timestamp_activity_type_master", "");

            String response = WebAccess.executeGetRequest("activity/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");
                    String timeStamp = object.getString("mdf_dt_time");
                    if (success) {
                        JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + response_array.toString());

                        // The table is cleared only after a successful reply, so a failed one
                        // keeps the old rows. A row missing a field throws part way, leaving the
                        // table partly refilled and the timestamp unsaved, so the next run asks
                        // from the old timestamp.
                        db.deleteActivityMaster();

                        for (int i = 0; i < response_array.length(); i++) {
                            JSONObject jsonObject = response_array.getJSONObject(i);

                            // The status is stored twice: as "1" when it reads active in any case
                            // and "0" otherwise, and as the original text.
                            int num = db.addActivityMaster(jsonObject.getInt("activity_list_id"),
                                    jsonObject.getString("activity_list_name"),
                                    jsonObject.getString("activity_list_descr"),
                                    jsonObject.getString("activity_list_status").toLowerCase().equalsIgnoreCase("active") ? "1" : "0",
                                    jsonObject.getString("activity_list_status"),
                                    jsonObject.getInt("add_by"),
                                    jsonObject.getString("add_dt"));
                        }
                        mPRefs.edit().putBoolean("activity_type_master_api", true).putString("timestamp_activity_type_master", timeStamp).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    ;
    /**
     * Fetches customer types changed since timestamp_customer_type_master and stores each with its
     * organisation links and activity values.
     */
    public static Runnable runnable3=new

    Runnable() {
        @Override
        public void run () {
            Log.d("timer", "start api 3");

            String strDate = mPRefs.getString("timestamp_customer_type_master", "");
            String response = WebAccess.executeGetRequest("customertype/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");

                    String timeStamp = object.getString("mdf_dt_time");
                    if (success) {
                        JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + response_array.toString());

                        for (int i = 0; i < response_array.length(); i++) {
                            JSONObject jsonObject = response_array.getJSONObject(i);

                            JSONArray org_list = jsonObject.getJSONArray("org_list");

                            long num;
                            // A known type is updated and, unless that returns -1, its
                            // organisation links are deleted and re-added and its activity values
                            // updated by id. A new type is added with its links and full activity
                            // detail rows. A value of active in any case stores 1, anything else
                            // 0.
                            if (db.CheckIdAvailableinCustomerType(jsonObject.getInt("cust_type_id"))) {
                                num = db.updateCustomerTypeMaster(jsonObject.getString("cust_type_id"),
                                        jsonObject.getString("cust_type_name"),
                                        jsonObject.optString("cust_type_status"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("add_dt"),
                                        org_list.length());

                                if (num != -1) {
                                    JSONArray jsonArray_org = response_array.getJSONObject(i).getJSONArray("org_list");
                                    db.deleteOrganizationCustomerType(jsonObject.getInt("cust_type_id"));
                                    for (int a = 0; a < jsonArray_org.length(); a++) {
                                        JSONObject jsonObject_org = jsonArray_org.getJSONObject(a);
                                        db.addOrganization_customertype(jsonObject_org.getString("org_id"),
                                                jsonObject.getString("cust_type_id"));
                                    }
                                    JSONArray jsonArray_cust_type_info = response_array.getJSONObject(i).getJSONArray("cust_type_info");
                                    for (int b = 0; b < jsonArray_cust_type_info.length(); b++) {
                                        JSONArray jsonArray = jsonArray_cust_type_info.getJSONObject(b).optJSONArray("activitylst_json");
                                        if (jsonArray != null) {


                                            for (int a = 0; a < jsonArray.length(); a++) {
                                                JSONObject jsonObject_value = jsonArray.getJSONObject(a);
                                                db.updateCustomerTypeDetailMaster(jsonObject.getInt("cust_type_id"),
                                                        jsonObject_value.getInt("id"),
                                                        jsonObject_value.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                            }
                                        }
                                    }
                                }
                            } else {
                                num = db.addCustomerTypeMaster(jsonObject.getString("cust_type_id"),
                                        jsonObject.getString("cust_type_name"),
                                        jsonObject.optString("cust_type_status"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("add_dt"),
                                        org_list.length());
                                if (num != -1) {

                                    JSONArray jsonArray_org = response_array.getJSONObject(i).getJSONArray("org_list");
                                    for (int a = 0; a < jsonArray_org.length(); a++) {
                                        JSONObject jsonObject_org = jsonArray_org.getJSONObject(a);
                                        db.addOrganization_customertype(jsonObject_org.getString("org_id"),
                                                jsonObject.getString("cust_type_id"));
                                    }


                                    JSONArray jsonArray_cust_type_info = response_array.getJSONObject(i).getJSONArray("cust_type_info");
                                    for (int b = 0; b < jsonArray_cust_type_info.length(); b++) {
                                        JSONObject jsonObject1 = jsonArray_cust_type_info.getJSONObject(b);
                                        JSONArray jsonArray = jsonObject1.optJSONArray("activitylst_json");
                                        if (jsonArray != null) {

                                            for (int a = 0; a < jsonArray.length(); a++) {
                                                JSONObject jsonObject_value = jsonArray.getJSONObject(a);
                                                db.addCustomerTypeDetailMaster(
                                                        jsonObject1.getInt("cust_type_id"),
                                                        jsonObject_value.getInt("id"),
                                                        jsonObject_value.getString("activity_list_name"),
                                                        jsonObject_value.getString("activity_list_descr"),
                                                        jsonObject_value.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        // The timestamp is saved only once every type of the reply is stored.
                        mPRefs.edit().putBoolean("customer_type_master_api", true).putString("timestamp_customer_type_master", timeStamp).apply();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    ;

    /**
     * Does for supplier types what runnable3 does for customer types, using
     * timestamp_supplier_type_master, the sup_type_ keys and sup_type_info.
     */
    public static Runnable runnable6=new

    Runnable() {
        @Override
        public void run () {
            Log.d("timer", "start api 6");

            String strDate = mPRefs.getString("timestamp_supplier_type_master", "");
            String response = WebAccess.executeGetRequest("suppliertype/lists?comp_id=" + mPRefs.getString("COMPANY_ID", "") +
                    "&logged_in_userid=" + mPRefs.getString("USER_ID", "") + "&mdf_dt_time=" + strDate, mPRefs.getString("TOKEN", ""));
            if (response != null) {
                try {
                    JSONObject object = new JSONObject(response);
                    boolean success = object.getBoolean("success");

                    String timeStamp = object.getString("mdf_dt_time");
                    if (success) {
                        JSONArray response_array = object.getJSONObject("response").getJSONArray("result");
                        Log.d("timer", "Response:" + response_array.toString());

                        for (int i = 0; i < response_array.length(); i++) {
                            JSONObject jsonObject = response_array.getJSONObject(i);
                            JSONArray org_list = jsonObject.getJSONArray("org_list");

                            long num;
                            // Same two branches as in runnable3: update with link replacement and
                            // value updates, or add with links and detail rows.
                            if (db.CheckIdAvailableinSupplierType(jsonObject.getInt("sup_type_id"))) {
                                num = db.updateSupplierTypeMaster(jsonObject.getString("sup_type_id"),
                                        jsonObject.getString("sup_type_name"),
                                        jsonObject.optString("sup_type_status"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("add_dt"),
                                        org_list.length());

                                if (num != -1) {
                                    JSONArray jsonArray_org = response_array.getJSONObject(i).getJSONArray("org_list");
                                    db.deleteOrganizationSupplierType(jsonObject.getInt("sup_type_id"));
                                    for (int a = 0; a < jsonArray_org.length(); a++) {
                                        JSONObject jsonObject_org = jsonArray_org.getJSONObject(a);
                                        db.addOrganization_suppliertype(jsonObject_org.getString("org_id"),
                                                jsonObject.getString("sup_type_id"));
                                    }
                                    JSONArray jsonArray_sup_type_info = response_array.getJSONObject(i).getJSONArray("sup_type_info");
                                    for (int b = 0; b < jsonArray_sup_type_info.length(); b++) {
                                        JSONArray jsonArray = jsonArray_sup_type_info.getJSONObject(b).optJSONArray("activitylst_json");
                                        if (jsonArray != null) {


                                            for (int a = 0; a < jsonArray.length(); a++) {
                                                JSONObject jsonObject_value = jsonArray.getJSONObject(a);
                                                db.updateSupplierTypeDetailMaster(jsonObject.getInt("sup_type_id"),
                                                        jsonObject_value.getInt("id"),
                                                        jsonObject_value.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0);
                                            }
                                        }
                                    }
                                }
                            } else {
                                num = db.addSupplierTypeMaster(jsonObject.getString("sup_type_id"),
                                        jsonObject.getString("sup_type_name"),
                                        jsonObject.optString("sup_type_status"),
                                        jsonObject.getString("status_name"),
                                        jsonObject.getString("add_dt"),
                                        org_list.length());
                                if (num != -1) {

                                    JSONArray jsonArray_org = response_array.getJSONObject(i).getJSONArray("org_list");
                                    for (int a = 0; a < jsonArray_org.length(); a++) {
                                        JSONObject jsonObject_org = jsonArray_org.getJSONObject(a);
                                        db.addOrganization_suppliertype(jsonObject_org.getString("org_id"),
                                                jsonObject.getString("sup_type_id"));
                                    }
                                    JSONArray jsonArray_sup_type_info = response_array.getJSONObject(i).getJSONArray("sup_type_info");
                                    for (int b = 0; b < jsonArray_sup_type_info.length(); b++) {
                                        JSONObject jsonObject1 = jsonArray_sup_type_info.getJSONObject(b);
                                        JSONArray jsonArray = jsonObject1.optJSONArray("activitylst_json");
                                        if (jsonArray != null) {

                                            for (int a = 0; a < jsonArray.length(); a++) {
                                                JSONObject jsonObject_value = jsonArray.getJSONObject(a);
                                                db.addSupplierTypeDetailMaster(
                                                        jsonObject1.getInt("sup_type_id"),
                                                        jsonObject_value.getInt("id"),
                                                        jsonObject_value.getString("activity_list_name"),
                                                        jsonObject_value.getString("activity_list_descr"),
                                                        jsonObject_value.getString("value").toLowerCase().equalsIgnoreCase("active") ? 1 : 0
                                                );
                                            }
                                        }
                                    }
                                }
                            }
                        }
                        mPRefs.edit().putBoolean("supplier_type_master_api", true).putString("timestamp_supplier_type_master", timeStamp).apply();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    ;

    /**
     * Ends or continues the catalogue sync after runnable12. Offline, nothing happens: the
     * counters stay, so the next runnable12 call takes the next page. Example: with
     * count_ow_product 5, pages 1 to 6 are requested, the reset coming once start_ow_product
     * reaches 6.
     */
    static void Activitycontext_new_ProductList () {
        if (Utils.isOnline(context)) {

            if (start_ow_product > count_ow_product) {

                // Completion resets both counters, marks the sync done with ow_product_list true
                // and clears START_OW_PRODUCT.
                start_ow_product = 0;
                count_ow_product = 0;
                mPRefs.edit()
                        .putBoolean("ow_product_list", true)
                        .putString("timestamp_ow_product", time_stamp_OW_PRODUCTLIST)
                        .putInt("START_OW_PRODUCT", 0)
                        .apply();
                Intent intent = new Intent("insert_ow_product");
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                Log.e("timer Product ", "complete_OW_PRODUCTLIST");

            } else {
                // Each page broadcasts insert_ow_product with productInserting set to the page
                // just stored; the completion broadcast carries no extra.
                Intent intent = new Intent("insert_ow_product");
                intent.putExtra("productInserting",String.valueOf(start_ow_product));
                LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

                // START_OW_PRODUCT counts stored pages; onCreate does not read it back.
                int c = MyApplication.mPRefs.getInt("START_OW_PRODUCT", 0);
                c++;
                Log.e("timer Product ", "Product Count " + c);
                mPRefs.edit().putInt("START_OW_PRODUCT", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable12);
                    thread.start();
                }

            }

        }
    }

    /**
     * Ends or continues the customer download after runnable5 stores a page. Offline, nothing
     * happens and the counter stays. Example with limit 100: a page of 100 raises START_CUSTOMER
     * and starts the next page; a page of 37 saves customer_api, the timestamp and START_CUSTOMER
     * 0 and resets start_customer. Both branches broadcast insert_customer so listeners refresh
     * per page.
     */
    static void Activitycontext() {

        if (Utils.isOnline(context)) {

            if (count_customer < limit) {
                Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                start_customer = 0;
                mPRefs.edit().putBoolean("customer_api", true).putString("timestamp_customer", time_stamp_obj_customer).putInt("START_CUSTOMER", 0).apply();
                Log.e("timer", "complete_customer");
            } else {
                Intent intent = new Intent("insert_customer");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                int c = mPRefs.getInt("START_CUSTOMER", 0);
                c++;
                mPRefs.edit().putInt("START_CUSTOMER", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable5);
                    thread.start();
                }
            }
        }
    }

    /**
     * Route version of Activitycontext; only the final page broadcasts insert_route.
     */
    static void Activitycontext1() {
        if (Utils.isOnline(context)) {

            if (count_route < limit) {
                Intent intent = new Intent("insert_route");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                start_route = 0;
                mPRefs.edit().putBoolean("route_api", true).putString("timestamp_route", time_stamp_obj_route).putInt("START_ROUTE", 0).apply();
                Log.e("timer", "complete_route");
            } else {
                int c = mPRefs.getInt("START_ROUTE", 0);
                c++;
                mPRefs.edit().putInt("START_ROUTE", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread3 = new Thread(runnable4);
                    thread3.start();
                }
                Log.e("timerElse", "complete_route");
            }
        }
    }

    /**
     * Supplier version of Activitycontext; every page broadcasts insert_supplier.
     */
    static void Activitycontext2() {
        if (Utils.isOnline(context)) {
            if (count_supplier < limit) {
                Intent intent = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                start_supplier = 0;
                mPRefs.edit().putBoolean("supplier_api", true).putString("timestamp_supplier", time_stamp_obj_supplier)
                        .putInt("START_SUPPLIER", 0).apply();
                Log.e("timer", "complete_supplier");

            } else {
                Intent intent = new Intent("insert_supplier");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                int c = mPRefs.getInt("START_SUPPLIER", 0);
                c++;
                mPRefs.edit().putInt("START_SUPPLIER", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread7 = new Thread(runnable7);
                    thread7.start();
                }
            }
        }
    }

    /**
     * Salesman version of Activitycontext; it sends no broadcast in either branch.
     */
    static void Activitycontext3() {
        if (Utils.isOnline(context)) {

            if (count_salesman < limit) {
                start_salesman = 0;
                mPRefs.edit().putBoolean("salesman_api", true).putString("timestamp_salesman", time_stamp_obj_salesman).putInt("START_SALESMAN", 0).apply();
                Log.e("timer", "complete_salesman");
            } else {

                int c = mPRefs.getInt("START_SALESMAN", 0);
                c++;
                mPRefs.edit().putInt("START_SALESMAN", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable11);
                    thread.start();
                }
            }
        }
    }

    /**
     * Notification version of Activitycontext. On completion timestamp_notification is saved as an
     * empty string, so the next run is not narrowed, and start_notification goes back to 0, the
     * first pagenum.
     */
    static void Activitycontext_Notification() {
        if (Utils.isOnline(context)) {
            if (count_notification < limit) {
                Intent intent = new Intent("insert_notification");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                start_notification = 0;
                mPRefs.edit().putBoolean("notification_api", true).putString("timestamp_notification", "")
                        .putInt("START_NOTIFICATION", 0).apply();
                Log.e("timer", "complete_notification");

            } else {
                Intent intent = new Intent("insert_notification");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                int c = mPRefs.getInt("START_NOTIFICATION", 0);
                c++;
                mPRefs.edit().putInt("START_NOTIFICATION", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable15);
                    thread.start();
                }
            }
        }
    }

    /**
     * Order version of Activitycontext; every page broadcasts insert_order.
     */
    static void Activitycontext4() {
        if (Utils.isOnline(context)) {
            if (count_order < limit) {
                Intent intent = new Intent("insert_order");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                start_order = 0;
                mPRefs.edit().putBoolean("order_api", true).putString("timestamp_order", time_stamp_obj_order)
                        .putInt("START_ORDER", 0).apply();
                Log.e("timer", "complete_order");

            } else {
                Intent intent = new Intent("insert_order");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                int c = mPRefs.getInt("START_ORDER", 0);
                c++;
                mPRefs.edit().putInt("START_ORDER", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnable10);
                    thread.start();
                }
            }
        }
    }

    /**
     * Brochure version of Activitycontext, but it ends when count_brochure is below
     * start_brochure, the page just fetched, rather than comparing with limit. Example: after page
     * 2, a count of 1 ends the download, while a count of 2 or more starts page 3.
     */
    static void ActivitycontextBrochures() {
        if (Utils.isOnline(context)) {
            if (count_brochure < start_brochure) {
                Intent intent = new Intent("insert_brochure");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                start_brochure = 0;
                mPRefs.edit().putBoolean("brochure_api", true).putString("timestamp_brochure", time_stamp_obj_brochure)
                        .putInt("START_BROCHURE", 0).apply();
                Log.e("timer", "complete_brochure");

            } else {
                Intent intent = new Intent("insert_brochure");
                LocalBroadcastManager.getInstance(myApplication).sendBroadcast(intent);
                int c = mPRefs.getInt("START_BROCHURE", 0);
                c++;
                mPRefs.edit().putInt("START_BROCHURE", c).apply();
                if (mPRefs.getBoolean("ISLOGIN", false)) {
                    Thread thread = new Thread(runnableBrochure);
                    thread.start();
                }
            }
        }
    }


    /**
     * Joins the array's strings with newlines; null or empty gives an empty string. Example:
     * ["a.jpg","b.jpg"] gives "a.jpg\nb.jpg".
     */
    public static String getProfileImages(JSONArray cust_data_lst) throws JSONException {
        String profile_pic;
        List<String> list = new ArrayList<String>();
        if (cust_data_lst != null) {
            for (int i = 0; i < cust_data_lst.length(); i++) {
                list.add(cust_data_lst.getString(i));
            }
        }

        profile_pic = TextUtils.join("\n", list);
        return profile_pic;
    }


    /*To Restart Activity on Event Received*/
    public void setRecheckInPop() {

        // Registers a local receiver for recheck_in once per onCreate; it is not unregistered
        // here, so it lasts as long as the process.
        if (MyApplication.getApplicatonctx() != null) {
            BroadcastReceiver mReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    if (intent.getAction().equals("recheck_in")) {

                        // Only an event whose entity_id equals USER_ID, ignoring case, is handled;
                        // a null id is ignored and a mismatch only logs.
                        if (intent.getStringExtra("entity_id") != null && intent.getStringExtra("entity_id").equalsIgnoreCase(mPRefs.getString("USER_ID", ""))) {

                            // CHECK_IN and recheck_in_is_popview are saved by two separate apply
                            // calls, then the salesman row is marked active.
                            mPRefs.edit().putBoolean("CHECK_IN", true).apply();

                            // For RecheckIn
                            mPRefs.edit().putBoolean("recheck_in_is_popview", true).apply();
                            MyApplication.db.updateSalesmanCheckIn("active", intent.getStringExtra("entity_id"));


                            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started
                            // from the application context, outside any activity task.
                            Intent myIntent = new Intent(getApplicationContext(), NotifySMSReceived.class);
                            MyApplication.getApplication().startActivity(myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));

                        } else {
                            System.out.println("login id not match");
                        }
                    }
                }
            };

            // LocalBroadcastManager delivers only in-process broadcasts, so recheck_in must be
            // sent through it to reach this receiver.
            LocalBroadcastManager.getInstance(MyApplication.getApplicatonctx())
                    .registerReceiver(mReceiver, new IntentFilter("recheck_in"));

        }
    }

}
