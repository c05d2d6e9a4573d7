package com.fenratec.salestrendz.Utills;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.TextView;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.ImageModel;
import com.fenratec.salestrendz.model.OrderDetailModel;
import com.fenratec.salestrendz.model.ProductModel;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_PriceLIst_Slabs;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_PriceList_Master;
import com.fenratec.salestrendz.orderbooking.model.Model_OW_Product_Variants;
import com.fenratec.salestrendz.orderbooking.model.SubDealerModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Currency;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

/**
 * Shared helpers of the app: progress and alert dialogs, the online check, date and money
 * formatting, version and device facts, keyboard handling and the order-booking price rules.
 * Dates from the server and the local tables are "yyyy-MM-dd HH:mm:ss"; the methods whose names
 * say UTC read or write UTC wall-clock time, the others keep the wall-clock time as given.
 */
public class Utils {

    /** Activities and services started from here are named, so this class needs none of them to build. */
    private static final String NOTIFICATION_ACTIVITY = "com.fenratec.salestrendz.notification.NotificationActivity";
    private static final String SALESMAN_SUB_ACTIVITY = "com.fenratec.salestrendz.SalesManSubActivity";
    private static final String EVENT_SERVICE = "com.fenratec.salestrendz.Utills.MyService_Event";

    private static final String SERVER_FORMAT = "yyyy-MM-dd HH:mm:ss";
    private static final String[] INPUT_FORMATS = {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'", "yyyy-MM-dd'T'HH:mm:ss", "yyyy/MM/dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyy-MM-dd"};

    private static ProgressDialog progressDialog;

    // ---------------------------------------------------------------- dialogs, toasts, keyboard

    /** One progress dialog at a time; an empty message shows "Please wait...". */
    public static void showProgressDialog(Context context, String message) {
        dismissProgressDialog();
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage(TextUtils.isEmpty(message) ? "Please wait..." : message);
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        progressDialog = null;
    }

    /**
     * Dismisses the progress dialog on the activity's UI thread, for callers on a worker thread.
     * Does nothing when the screen has already gone (a null activity).
     */
    public static void dismissProgressDialog(Activity activity) {
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    dismissProgressDialog();
                }
            });
        }
    }

    public static void hideProgressDialogNew() {
        dismissProgressDialog();
    }

    public static void noInternetDialog(Context context) {
        showDialog(context, context.getString(R.string.no_internet));
    }

    /** A message with one OK button that closes it. */
    public static void showDialog(Context context, String message) {
        try {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok_label, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** A question: the positive button runs listener, the negative one closes the dialog. */
    public static void showDialog(Context context, String message, String positive, String negative,
                                  DialogInterface.OnClickListener listener) {
        showDialogBothListener(context, message, positive, negative, listener, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
    }

    public static void showDialog(Context context, int message, int positive, int negative,
                                  DialogInterface.OnClickListener listener) {
        showDialog(context, context.getString(message), context.getString(positive), context.getString(negative), listener);
    }

    public static void showDialogBothListener(Context context, String message, String positive, String negative,
                                              DialogInterface.OnClickListener positiveListener,
                                              DialogInterface.OnClickListener negativeListener) {
        try {
            new AlertDialog.Builder(context)
                    .setMessage(message)
                    .setCancelable(false)
                    .setPositiveButton(positive, positiveListener)
                    .setNegativeButton(negative, negativeListener)
                    .show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A visit needs a check-in first. Yes opens the user's own screen, where the check-in is done;
     * visitType ("visit" or "remote") is what the user was about to start.
     */
    public static void showCheckInDialogBox(CustomerModel model, Context context, String visitType) {
        showCheckIn(context, visitType);
    }

    public static void showCheckInDialogBoxSupplier(SupplierModel model, Context context, String visitType) {
        showCheckIn(context, visitType);
    }

    private static void showCheckIn(final Context context, String visitType) {
        final SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String what = "remote".equalsIgnoreCase(visitType) ? "a remote visit" : "a visit";
        showDialog(context, "You are not checked in. Please check in before you start " + what + ".", "Check In", "Cancel",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent().setClassName(context, SALESMAN_SUB_ACTIVITY);
                        intent.putExtra("title", prefs.getString("USER_FNAME", ""));
                        intent.putExtra("id", toInt(prefs.getString("USER_ID", "")));
                        intent.putExtra("user_type_id", prefs.getInt("USER_TYPE_ID", 1));
                        intent.putExtra("myself", "myself");
                        context.startActivity(intent);
                    }
                });
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) return;
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();
        if (view == null) view = activity.getWindow().getDecorView();
        if (imm != null && view != null) imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** Touching anything but a text field hides the keyboard. */
    public static void setupUI(View view, final Activity activity) {
        if (view == null) return;
        if (!(view instanceof EditText)) {
            view.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    hideKeyboard(activity);
                    return false;
                }
            });
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                setupUI(group.getChildAt(i), activity);
            }
        }
    }

    public static void makeCall(Context context, String number) {
        if (TextUtils.isEmpty(number)) return;
        context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number.trim())));
    }

    /** A list inside a scroll view gets the height of all its rows. */
    public static void updateListViewHeight(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) return;
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
        listView.requestLayout();
    }

    /**
     * Cuts the text to maxLine lines followed by expandText ("View More"); tapping it shows the
     * whole text with "View Less", which cuts it again.
     */
    public static void makeTextViewResizable(final TextView tv, final int maxLine, final String expandText, final boolean viewMore) {
        if (tv.getTag() == null) tv.setTag(tv.getText());
        tv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                tv.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (tv.getLayout() == null) return;
                CharSequence full = (CharSequence) tv.getTag();
                String text;
                if (maxLine > 0 && tv.getLineCount() > maxLine) {
                    int end = tv.getLayout().getLineEnd(maxLine - 1);
                    text = full.subSequence(0, Math.max(0, end - expandText.length() - 1)) + " " + expandText;
                } else if (!viewMore) {
                    text = full + " " + expandText;
                } else {
                    return;
                }
                tv.setText(resizableSpan(tv, full.toString(), text, expandText, viewMore), TextView.BufferType.SPANNABLE);
                tv.setMovementMethod(LinkMovementMethod.getInstance());
            }
        });
    }

    private static SpannableStringBuilder resizableSpan(final TextView tv, final String full, String text,
                                                        final String expandText, final boolean viewMore) {
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        int start = text.lastIndexOf(expandText);
        if (start >= 0) {
            ssb.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    tv.setLayoutParams(tv.getLayoutParams());
                    tv.setText(full, TextView.BufferType.SPANNABLE);
                    tv.invalidate();
                    if (viewMore) makeTextViewResizable(tv, -1, "View Less", false);
                    else makeTextViewResizable(tv, 3, "View More", true);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, start, start + expandText.length(), 0);
        }
        return ssb;
    }

    /**
     * The bell of the list headers: it starts its animation while unseen notifications are
     * stored, and opens the notification list.
     */
    public static void setNotificationValues(final Context context, DatabaseHandler db, String userId,
                                             tarek360.animated.icons.AnimatedIconView icon) {
        if (icon == null || context == null) return;
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent().setClassName(context, NOTIFICATION_ACTIVITY));
            }
        });
        if (db != null && db.getNoOfNotification(userId) > 0) {
            icon.startAnimation();
        }
    }

    public static void setNotificationValues(Context context, DatabaseHandler db, int userId,
                                             tarek360.animated.icons.AnimatedIconView icon) {
        setNotificationValues(context, db, String.valueOf(userId), icon);
    }

    // ---------------------------------------------------------------- device and app facts

    public static boolean isOnline(Context context) {
        if (context == null) return false;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Same check with the application context kept by StaticData at start. */
    public static boolean isOnline() {
        return isOnline(StaticData.appContext);
    }

    /** The version code as text; login stores it and the splash compares it. */
    public static String getVersionInfo(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return String.valueOf(info.versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static int getSDKInt() {
        return Build.VERSION.SDK_INT;
    }

    public static int getBatteryPercentage(Context context) {
        BatteryManager bm = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
        return bm == null ? 0 : bm.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
    }

    public static boolean isMyServiceRunning(Context context, Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo service : services) {
            if (serviceClass.getName().equals(service.service.getClassName())) return true;
        }
        return false;
    }

    /**
     * The device-event service runs while the user is checked in; the home screen starts it
     * again when it is not running.
     */
    public static void startSerivce(Context context, SharedPreferences prefs) {
        if (!prefs.getBoolean("ISLOGIN", false) || !prefs.getBoolean("CHECK_IN", false)) return;
        Intent intent = new Intent().setClassName(context, EVENT_SERVICE).setAction("EVENT");
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningServices(Integer.MAX_VALUE) != null) {
            for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
                if (EVENT_SERVICE.equals(service.service.getClassName())) return;
            }
        }
        context.startService(intent);
    }

    /** Axis text size for the charts: small phones get smaller text. */
    public static float getDeviceSize(Context context) {
        float widthDp = context.getResources().getDisplayMetrics().widthPixels / context.getResources().getDisplayMetrics().density;
        if (widthDp < 360) return 8f;
        if (widthDp < 600) return 10f;
        return 12f;
    }

    public static String getAddress(double latitude, double longitude, Context context) throws IOException {
        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
        List<Address> addresses = geocoder.getFromLocation(latitude, longitude, 1);
        if (addresses == null || addresses.isEmpty()) return "";
        Address address = addresses.get(0);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
            if (address.getAddressLine(i) != null) lines.add(address.getAddressLine(i));
        }
        return TextUtils.join(", ", lines);
    }

    // ---------------------------------------------------------------- images

    public static class CheckForSDCard {
        public boolean isSDCardPresent() {
            return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        }
    }

    /**
     * Writes a smaller JPEG (at most 816x612, quality 80) of the picture beside the app's other
     * pictures and returns its path; the original path when the picture can't be read.
     */
    public static String compressImage(String imagePath, Context context) {
        if (imagePath == null) return null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return imagePath;
        float maxHeight = 816f, maxWidth = 612f;
        int sample = 1;
        while (options.outHeight / (sample * 2) >= maxHeight || options.outWidth / (sample * 2) >= maxWidth) sample *= 2;
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(imagePath, options);
        if (bitmap == null) return imagePath;
        float ratio = Math.min(1f, Math.min(maxWidth / bitmap.getWidth(), maxHeight / bitmap.getHeight()));
        if (ratio < 1f) {
            bitmap = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * ratio), Math.round(bitmap.getHeight() * ratio), true);
        }
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) dir = context.getFilesDir();
        File out = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
        } catch (IOException e) {
            e.printStackTrace();
            return imagePath;
        }
        return out.getAbsolutePath();
    }

    /** The media-store uri of a picture file, or a file uri when the store doesn't know it. */
    public static Uri getImageContentUri(Context context, String filePath) {
        if (filePath == null) return null;
        if (filePath.startsWith("content:") || filePath.startsWith("http")) return Uri.parse(filePath);
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Uri.fromFile(new File(filePath));
    }

    /** The pictures of the media store, newest first. */
    public static ArrayList<ImageModel> getAllImages(Context context) {
        ArrayList<ImageModel> images = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageModel model = new ImageModel();
                model.setId(cursor.getLong(0));
                model.setPath(cursor.getString(1));
                images.add(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return images;
    }

    /** The media store's thumbnail of picture id. */
    public static void setBitmap(Context context, ImageView imageView, long id) {
        ContentResolver resolver = context.getContentResolver();
        Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(resolver, id, MediaStore.Images.Thumbnails.MINI_KIND, null);
        if (bitmap != null) imageView.setImageBitmap(bitmap);
    }

    // ---------------------------------------------------------------- text

    /**
     * The whole number typed in the field, or null after marking the field with an error. Values
     * such as "250.50" are refused, as an expense amount is sent as a whole number.
     */
    public static Integer wholeAmount(EditText field) {
        try {
            return Integer.parseInt(field.getText().toString());
        } catch (NumberFormatException e) {
            field.setError("Enter a whole number amount");
            field.requestFocus();
            return null;
        }
    }

    /** A typed quantity or discount as a number; empty or unreadable text, such as a lone "." or "-", counts as 0. */
    public static double parseQuantity(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean isEmpty(String text) {
        return text == null || text.trim().isEmpty() || text.trim().equalsIgnoreCase("null");
    }

    public static boolean isValidEmail(CharSequence email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static boolean isEmailValid(String email) {
        return isValidEmail(email);
    }

    /** 10 to 13 digits, an optional leading +. */
    public static boolean isValidMobile(String phone) {
        return phone != null && phone.matches("\\+?[0-9]{10,13}");
    }

    @SuppressWarnings("deprecation")
    public static Spanned fromHtml(String html) {
        if (html == null) html = "";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        return Html.fromHtml(html);
    }

    /** "john smith" gives "John Smith". */
    public static String upperCaseAllFirst(String value) {
        if (value == null) return null;
        char[] chars = value.toCharArray();
        boolean start = true;
        for (int i = 0; i < chars.length; i++) {
            if (Character.isWhitespace(chars[i])) {
                start = true;
            } else if (start) {
                chars[i] = Character.toUpperCase(chars[i]);
                start = false;
            }
        }
        return new String(chars);
    }

    /** The role name of a user type id. */
    public static String getUser(int userTypeId) {
        switch (userTypeId) {
            case 1:
                return "SuperAdmin";
            case 2:
                return "Admin";
            case 3:
                return "Manager";
            case 4:
                return "Salesman";
            case 6:
                return "Supplier";
            case 7:
                return "Customer";
            default:
                return "User";
        }
    }

    public static String getTwoDigit(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    /** Minutes as "2 hrs 5 mins". */
    public static String timeConversion(int totalMinutes) {
        int hours = totalMinutes / 60;
        int minutes = totalMinutes % 60;
        return hours + " hrs " + minutes + " mins";
    }

    private static final NavigableMap<Long, String> SUFFIXES = new TreeMap<>();

    static {
        SUFFIXES.put(1_000L, "k");
        SUFFIXES.put(1_000_000L, "M");
        SUFFIXES.put(1_000_000_000L, "G");
        SUFFIXES.put(1_000_000_000_000L, "T");
        SUFFIXES.put(1_000_000_000_000_000L, "P");
        SUFFIXES.put(1_000_000_000_000_000_000L, "E");
    }

    /** Chart labels: 1500 gives "1.5k", 2000000 gives "2M". */
    public static String format(long value) {
        if (value == Long.MIN_VALUE) return format(Long.MIN_VALUE + 1);
        if (value < 0) return "-" + format(-value);
        if (value < 1000) return Long.toString(value);
        Map.Entry<Long, String> e = SUFFIXES.floorEntry(value);
        long divideBy = e.getKey();
        long truncated = value / (divideBy / 10);
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + e.getValue() : (truncated / 10) + e.getValue();
    }

    /** Two decimals at most, as text a price field can parse back: 10.456 gives "10.46". */
    public static String math(double value) {
        return String.valueOf(Math.round(value * 100.0) / 100.0);
    }

    public static ArrayList removeDuplicates(ArrayList list) {
        return new ArrayList<>(new LinkedHashSet<>(list));
    }

    // ---------------------------------------------------------------- money

    /** The currency symbol from the login's "currency" setting (a code such as INR, or a symbol). */
    public static String getCurrencySymbol(SharedPreferences prefs) {
        String currency = prefs.getString("currency", "");
        if (currency == null) return "";
        currency = currency.trim();
        if (currency.matches("[A-Za-z]{3}")) {
            try {
                return Currency.getInstance(currency.toUpperCase(Locale.US)).getSymbol();
            } catch (IllegalArgumentException e) {
                return currency;
            }
        }
        return currency;
    }

    /** The symbol and the amount with grouping and two decimals: "₹ 1,234.50". */
    public static String getFormattedCurrencyString(SharedPreferences prefs, double amount) {
        return (getCurrencySymbol(prefs) + " " + new DecimalFormat("#,##0.00").format(amount)).trim();
    }

    /** Whole amounts keep no decimals: 1234 gives "₹ 1,234". */
    public static String getFormattedCurrencyString(SharedPreferences prefs, long amount) {
        return (getCurrencySymbol(prefs) + " " + new DecimalFormat("#,##0").format(amount)).trim();
    }

    public static String getFormattedCurrencyString(SharedPreferences prefs, String amount) {
        return getFormattedCurrencyString(prefs, toDouble(amount));
    }

    // ---------------------------------------------------------------- dates

    private static Date parse(String value, TimeZone zone) {
        if (value == null) return null;
        String v = value.trim();
        if (v.isEmpty()) return null;
        if (v.matches("\\d{10,13}")) {
            long t = Long.parseLong(v);
            return new Date(v.length() == 10 ? t * 1000 : t);
        }
        for (String pattern : INPUT_FORMATS) {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.US);
            f.setLenient(false);
            f.setTimeZone(pattern.endsWith("'Z'") ? TimeZone.getTimeZone("UTC") : zone);
            try {
                Date d = f.parse(v);
                if (d != null) return d;
            } catch (ParseException ignored) {
            }
        }
        return null;
    }

    private static String reformat(String value, String pattern, boolean fromUtc) {
        Date d = parse(value, fromUtc ? TimeZone.getTimeZone("UTC") : TimeZone.getDefault());
        if (d == null) return value == null ? "" : value;
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    /** "2024-03-05 14:30:00" gives "05 Mar 2024 at 02:30 PM". */
    public static String getDate(String date) {
        return reformat(date, "dd MMM yyyy 'at' hh:mm a", false);
    }

    /** The time part of getDate's text: "05 Mar 2024 at 02:30 PM" gives "02:30 PM". */
    public static String getTimeString(String text) {
        if (text == null) return "";
        int at = text.indexOf(" at ");
        return at >= 0 ? text.substring(at + 4) : text;
    }

    /** A push timestamp (epoch seconds/millis or a date) as "yyyy-MM-dd HH:mm:ss". */
    public static String getDate1(String timestamp) {
        return reformat(timestamp, SERVER_FORMAT, false);
    }

    /** "05 Mar 2024". */
    public static String getConvertDate(String date) {
        return reformat(date, "dd MMM yyyy", false);
    }

    /** The day of a date, "05 Mar 2024"; two times on one day give the same text. */
    public static String getConvertDate1(String date) {
        return reformat(date, "dd MMM yyyy", false);
    }

    /** "Tuesday, 05 Mar 2024". */
    public static String getConvertDate2(String date) {
        return reformat(date, "EEEE, dd MMM yyyy", false);
    }

    /** "05 March 2024". */
    public static String getConvertDateInMonth1(String date) {
        return reformat(date, "dd MMMM yyyy", false);
    }

    /** "05 Mar 2024, 02:30 PM". */
    public static String getConvertDateAMPM(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", false);
    }

    public static String getConvertDatenew(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", false);
    }

    public static String getDateTimeDate(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", false);
    }

    public static String getDateIn(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", false);
    }

    public static String getDateIn_notification(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", false);
    }

    /** The time of day, "02:30 PM". */
    public static String getvisitTime(String date) {
        return reformat(date, "hh:mm a", false);
    }

    /** A UTC time shown in the device's zone, "05 Mar 2024, 08:00 PM". */
    public static String getConvertDateUTC(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", true);
    }

    public static String getUtcDateTime(String date) {
        return reformat(date, "dd MMM yyyy, hh:mm a", true);
    }

    /** A UTC time shown as the device's time of day, "08:00 PM". */
    public static String getConvertTimeUTC(String date) {
        return reformat(date, "hh:mm a", true);
    }

    /** "2024-03-05" (or a date-time) as a Date; null when it can't be read. */
    public static Date convertDate(String date) {
        return parse(date, TimeZone.getDefault());
    }

    public static Date convertDate1(String date) {
        return parse(date, TimeZone.getDefault());
    }

    /** Day, month and year as "dd MMM yyyy": ("5","3","2024") gives "05 Mar 2024". */
    public static String convertIntoFormattedDate(String day, String month, String year) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(toInt(year), toInt(month) - 1, toInt(day));
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(c.getTime());
    }

    /** Now, in the device's zone, "yyyy-MM-dd HH:mm:ss". */
    public static String getCurrentTimeActivity() {
        return new SimpleDateFormat(SERVER_FORMAT, Locale.US).format(new Date());
    }

    /** Now, in the device's zone, "yyyy-MM-dd hh:mm:ss a". */
    public static String getCurrentDateAMPM() {
        return new SimpleDateFormat("yyyy-MM-dd hh:mm:ss a", Locale.US).format(new Date());
    }

    /** Now in UTC, "yyyy-MM-dd HH:mm:ss". */
    public static String getUTCTime() {
        SimpleDateFormat f = new SimpleDateFormat(SERVER_FORMAT, Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** A UTC stamp for ids, "yyyyMMddHHmmssSSS". */
    public static String genetedTimeStampUTC() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(new Date());
    }

    /** Whole days from date to now (0 on the same day); 0 when the date can't be read. */
    public static int getCalculatedDays(String date) throws ParseException {
        Date d = parse(date, TimeZone.getDefault());
        if (d == null) return 0;
        return (int) daysBetween(d, new Date());
    }

    /**
     * Credit rule: true once days or more whole days have passed since the outstanding amount was
     * last updated.
     */
    public static boolean getdateFormDays(int days, String updatedAt) throws ParseException {
        Date d = parse(updatedAt, TimeZone.getDefault());
        if (d == null) return false;
        return daysBetween(d, new Date()) >= days;
    }

    private static long daysBetween(Date from, Date to) {
        Calendar a = Calendar.getInstance();
        a.setTime(from);
        Calendar b = Calendar.getInstance();
        b.setTime(to);
        for (Calendar c : new Calendar[]{a, b}) {
            c.set(Calendar.HOUR_OF_DAY, 12);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
        }
        return Math.round((b.getTimeInMillis() - a.getTimeInMillis()) / (double) TimeUnit.DAYS.toMillis(1));
    }

    // ---------------------------------------------------------------- order booking

    /**
     * Quantity in units as weight: with a product weight (kg per unit) above 0 it is tonnes
     * (10 units of 50 kg give "0.50 Tonnes"), otherwise the quantity in the unit of measure.
     */
    public static String getTonnesFromKg(double qty, String weight, String uom) {
        double kg = toDouble(weight);
        if (kg > 0) return String.format(Locale.US, "%.2f Tonnes", qty * kg / 1000d);
        return (trimZero(qty) + " " + (uom == null ? "" : uom)).trim();
    }

    /** Same as getTonnesFromKg, and the variant keeps the tonnes for the cart total. */
    public static String getTonnesFromKgTotal(double qty, String weight, String uom, Model_OW_Product_Variants vModel) {
        double kg = toDouble(weight);
        if (vModel != null) vModel.setTonneswithWeight(kg > 0 ? qty * kg / 1000d : 0);
        return getTonnesFromKg(qty, weight, uom);
    }

    /** An order line's sub-dealer quantity as tonnes (the line keeps the figure) or as units. */
    public static String getTonnesPlaceOrder(double qty, OrderDetailModel.OrderProductDetail model) {
        double kg = toDouble(model.getWeight());
        model.setTonneswithWeight(kg > 0 ? qty * kg / 1000d : 0);
        if (kg > 0) return String.format(Locale.US, "%.2f", qty * kg / 1000d);
        return trimZero(qty);
    }

    /**
     * The customers of the sub-dealer list with the quantities, positions and ids saved for them
     * put back in; the total line shows the saved quantity as weight.
     */
    public static List<CustomerModel> checkListData(List<SubDealerModel> saved, List<CustomerModel> customers,
                                                    TextView txtTotal, String uom, String weight) {
        double total = mergeSubDealers(saved, customers);
        if (txtTotal != null) txtTotal.setText("Total  " + getTonnesFromKg(total, weight, uom));
        return customers;
    }

    public static List<CustomerModel> checkListData_AllDealer(List<SubDealerModel> saved, List<CustomerModel> customers,
                                                              TextView txtTotal, String uom) {
        double total = mergeSubDealers(saved, customers);
        if (txtTotal != null) txtTotal.setText("Total  " + trimZero(total) + " " + (uom == null ? "" : uom));
        return customers;
    }

    private static double mergeSubDealers(List<SubDealerModel> saved, List<CustomerModel> customers) {
        double total = 0;
        if (saved == null || customers == null) return 0;
        for (SubDealerModel s : saved) {
            total += s.getQty();
            for (CustomerModel c : customers) {
                if (c.getCust_id() == s.getCust_id() || (c.getCust_id() == 0 && c.getId() == s.getCust_id())) {
                    c.setSelect_Quantity(s.getQty());
                    c.setDealer_position(s.getPosition());
                    if (s.getOrder_subdealer_id() != 0) c.setSubDealer_id(s.getOrder_subdealer_id());
                }
            }
        }
        return total;
    }

    private static Model_OW_PriceLIst_Slabs findSlab(Model_OW_Product_Variants vModel) {
        List<Model_OW_Product_PriceList> lists = vModel.getProduct_priceLists();
        if (lists == null || lists.isEmpty() || lists.get(0).getProduct_priceList_masters() == null) return null;
        for (Model_OW_Product_PriceList_Master master : lists.get(0).getProduct_priceList_masters()) {
            if (master.getPriceLIst_slabs() == null) continue;
            for (Model_OW_PriceLIst_Slabs slab : master.getPriceLIst_slabs()) {
                if (slab.getStatus() != null && !slab.getStatus().equalsIgnoreCase("active") && !slab.getStatus().equals("1")) continue;
                double qty = "cases".equalsIgnoreCase(slab.getSlab_based_on()) ? vModel.getSelect_cases() : vModel.getSelect_qty();
                boolean noUpper = slab.getQty_unit_to() <= 0;
                if (qty >= slab.getQty_unit_from() && (noUpper || qty <= slab.getQty_unit_to())) return slab;
            }
        }
        return null;
    }

    /**
     * The unit price of a variant under the price-list slabs. The slab is the one whose quantity
     * range holds the selected quantity (units, or cases when the slab counts cases); its price
     * is the going price, else the list price. A price the user set (by the +/- buttons or by
     * hand, not while a fresh selection is defaulted) is kept but held inside the slab's band of
     * qty_min_percentage below and qty_max_percentage above its price; a slab without a band
     * fixes the price.
     */
    public static Double fungetSlabs(Model_OW_Product_Variants vModel, boolean saleingPriceFlag, String enteredPrice,
                                     boolean firstTimeFlag, boolean ontouchSelling, DatabaseHandler db) {
        Model_OW_PriceLIst_Slabs slab = findSlab(vModel);
        double base;
        if (slab != null && slab.getQty_selling_price() > 0) {
            base = slab.getQty_selling_price();
        } else if (vModel.getProduct_priceLists() != null && !vModel.getProduct_priceLists().isEmpty()
                && vModel.getProduct_priceLists().get(0).getPp_price() != null) {
            base = vModel.getProduct_priceLists().get(0).getPp_price();
        } else {
            base = vModel.getPrice() == null ? 0 : vModel.getPrice();
        }
        boolean userPrice = (saleingPriceFlag || ontouchSelling) && !firstTimeFlag && !isEmpty(enteredPrice);
        if (!userPrice) return base;
        double entered = toDouble(enteredPrice);
        if (slab == null) return entered;
        double min = base - base * slab.getQty_min_percentage() / 100d;
        double max = base + base * slab.getQty_max_percentage() / 100d;
        if (slab.getQty_min_percentage() <= 0 && slab.getQty_max_percentage() <= 0) return base;
        return Math.max(min, Math.min(max, entered));
    }

    /** Saving against MRP for the selected quantity: "Save 12.00" and "10% off", hidden when none. */
    public static void getPercentageDiscount(Model_OW_Product_Variants vModel, TextView txtSave, TextView txtPercentage,
                                             Double sellingPrice, Double mrp, int qty, View layout) {
        double price = sellingPrice == null ? 0 : sellingPrice;
        double m = mrp == null ? 0 : mrp;
        double saved = m > price && price > 0 ? (m - price) * qty : 0;
        vModel.setSelectsaveprice(saved);
        if (saved > 0) {
            txtSave.setText("Save " + String.format(Locale.US, "%.2f", saved));
            txtPercentage.setText(String.format(Locale.US, "%.0f%% off", (m - price) * 100d / m));
            if (layout != null) layout.setVisibility(View.VISIBLE);
        } else if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /** The cart row's savings: own selection and sub-dealer part, each hidden when nothing is saved. */
    public static void getPercentageDiscountCheckout(Model_OW_Product_Variants vModel, TextView txtOwn, View layoutOwn,
                                                     TextView txtSubDealer, View layoutSubDealer, SharedPreferences prefs) {
        double mrp = mrpOf(vModel);
        double own = vModel.getSelect_selling_price() == null ? 0 : vModel.getSelect_selling_price();
        double ownSaved = mrp > own && own > 0 ? (mrp - own) * vModel.getSelect_qty() : 0;
        vModel.setSelectsaveprice(ownSaved);
        showSaving(txtOwn, layoutOwn, ownSaved, mrp, own, prefs);
        double sub = vModel.getSelect_selling_price_subDealer() == null ? 0 : vModel.getSelect_selling_price_subDealer();
        double subSaved = mrp > sub && sub > 0 ? (mrp - sub) * vModel.getSelect_qty_subDealer() : 0;
        vModel.setSubDealer_savePrice(subSaved);
        showSaving(txtSubDealer, layoutSubDealer, subSaved, mrp, sub, prefs);
    }

    /** The product list's "10% off" label, and the saved amount where a view for it is given. */
    public static void getPercentageDiscountproductList(TextView txtPercentage, Double sellingPrice, Double mrp, int qty,
                                                        SharedPreferences prefs, TextView txtSave, View layout,
                                                        Model_OW_Product_Variants vModel) {
        double price = sellingPrice == null ? 0 : sellingPrice;
        double m = mrp == null ? 0 : mrp;
        double saved = m > price && price > 0 ? (m - price) * Math.max(qty, 1) : 0;
        if (vModel != null) vModel.setSelectsaveprice(m > price && price > 0 ? (m - price) * qty : 0);
        if (saved > 0) {
            txtPercentage.setVisibility(View.VISIBLE);
            txtPercentage.setText(String.format(Locale.US, "%.0f%% off", (m - price) * 100d / m));
            if (txtSave != null) txtSave.setText("Save " + getFormattedCurrencyString(prefs, saved));
            if (layout != null) layout.setVisibility(View.VISIBLE);
        } else {
            txtPercentage.setVisibility(View.GONE);
            if (layout != null) layout.setVisibility(View.GONE);
        }
    }

    private static void showSaving(TextView txt, View layout, double saved, double mrp, double price, SharedPreferences prefs) {
        if (saved > 0) {
            if (txt != null) txt.setText("You save " + getFormattedCurrencyString(prefs, saved)
                    + String.format(Locale.US, " (%.0f%% off)", (mrp - price) * 100d / mrp));
            if (layout != null) layout.setVisibility(View.VISIBLE);
        } else if (layout != null) {
            layout.setVisibility(View.GONE);
        }
    }

    /**
     * A product list rebuilt from the database keeps what was picked: each picked product's own row
     * takes the place of its fresh copy, so its selection and quantity stay. Returns the picked
     * products that the fresh list lacks.
     */
    public static List<ProductModel> keepPicked(List<ProductModel> picked, List<ProductModel> fresh) {
        List<ProductModel> outside = new ArrayList<>();
        for (ProductModel item : picked) {
            if (!item.isSelected()) continue;
            boolean listed = false;
            for (int i = 0; i < fresh.size(); i++) {
                if (item.getProd_id() == fresh.get(i).getProd_id()) {
                    fresh.set(i, item);
                    listed = true;
                }
            }
            if (!listed) outside.add(item);
        }
        return outside;
    }

    private static double mrpOf(Model_OW_Product_Variants vModel) {
        List<Model_OW_Product_PriceList> lists = vModel.getProduct_priceLists();
        if (lists != null && !lists.isEmpty() && lists.get(0).getPp_mrp() != null) return lists.get(0).getPp_mrp();
        return vModel.getMrp();
    }

    // ---------------------------------------------------------------- widgets

    /** The two-digit hours and minutes of the time pickers. */
    public static class WeightFormatter implements NumberPicker.Formatter {
        @Override
        public String format(int value) {
            return String.format(Locale.US, "%02d", value);
        }
    }

    /**
     * Adapter for spinner rows built from row_spinner_dropdown. The title view is hidden, so each
     * row shows only the value text.
     */
    public static class SpinAdapter extends BaseAdapter {
        LayoutInflater inflater;
        private List<String> values;
        private Context context;
        private Spinner spr;

        public SpinAdapter(Context context, Spinner spr, List<String> values) {
            inflater = LayoutInflater.from(context);
            this.values = values;
            this.spr = spr;
            this.context = context;
        }

        @Override
        public int getCount() {
            return values.size();
        }

        @Override
        public String getItem(int i) {
            return values.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
            }
            TextView txt = (TextView) convertView.findViewById(R.id.txt);
            TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            txt.setText(getItem(position));
            txt_title.setVisibility(View.GONE);
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Inflates a new row on every call instead of reusing convertView, so the background
            // is always set fresh. The selected row gets light grey and the others get a
            // transparent background.
            convertView = inflater.inflate(R.layout.row_spinner_dropdown, parent, false);
            if (position == spr.getSelectedItemPosition()) {
                convertView.setBackgroundColor(Color.parseColor("#FFE1E1E1"));
            } else {
                convertView.setBackgroundColor(0);
            }
            TextView txt = (TextView) convertView.findViewById(R.id.txt);
            TextView txt_title = (TextView) convertView.findViewById(R.id.txt_title);
            txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txt.setText(getItem(position));
            txt_title.setVisibility(View.GONE);
            return convertView;
        }
    }

    // ---------------------------------------------------------------- small parsing helpers

    private static double toDouble(String value) {
        if (value == null) return 0;
        try {
            return Double.parseDouble(value.trim().replace(",", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static int toInt(String value) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    private static String trimZero(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
