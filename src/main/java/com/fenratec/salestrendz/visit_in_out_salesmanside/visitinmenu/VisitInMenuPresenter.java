/*
 * Drives the visit-in menu for one customer or supplier. It records when the visit starts, loads
 * the purposes, activities and forms the screen shows, sends each activity click to the screen
 * that performs it, and closes the visit. The constructor reads the party from the intent and
 * writes Constants.CUST_SUP_TYPE, which the routing and saving code reads later. getLocation comes
 * first: only after it has a nonzero fix does it either send the visit-in to the server or,
 * offline, create a temporary visit and read purposes and activities from the local database. The
 * visit id, type and start time are shared through SharedPreferences, and callVisitoutact will not
 * close a visit until they are set. Location listeners update latitude and longitude
 * asynchronously.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.fenratec.salestrendz.AddCommentActivity;
import com.fenratec.salestrendz.AddFeedbackActivity;
import com.fenratec.salestrendz.AddGeoLocationActivity;
import com.fenratec.salestrendz.Brocher.BrocherActivity;
import com.fenratec.salestrendz.Collections.CollectionInfoActivity;
import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.NewFreeSampleActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.ReturnAddProductActivity;
import com.fenratec.salestrendz.StockAddProductActivity;
import com.fenratec.salestrendz.SupplierSubActivity;
import com.fenratec.salestrendz.Utills.Constants;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.VisitActivity;
import com.fenratec.salestrendz.forms.formsmodel.FormsData;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.ModelActivityList_UserWise;
import com.fenratec.salestrendz.model.Model_VisitBackup;
import com.fenratec.salestrendz.model.SupplierModel;
import com.fenratec.salestrendz.orderbooking.model.OrderBasedSetting_Rights_Model;
import com.fenratec.salestrendz.orderbooking.productlist.ProductListActivity;
import com.fenratec.salestrendz.survey.SurveyListActivity;
import com.fenratec.salestrendz.visit_in_out_salesmanside.VisitOutScreen.VisitoutActivity;

import im.delight.android.location.SimpleLocation;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

/**
 * Implements five presenter callbacks from VisitInMenuInterface. The same object issues requests
 * through VisitInMenuIMP, passing itself as the listener, and also exposes the screen actions that
 * VisitInMenuActivity calls directly.
 */
public class VisitInMenuPresenter implements VisitInMenuInterface.presenter.sendVisitInPurposeData,
        VisitInMenuInterface.presenter.getVisitpurposedata, VisitInMenuInterface.presenter.sendActivityClick,
        VisitInMenuInterface.presenter.callVisitOutactivity, VisitInMenuInterface.presenter.callvisitFormServer {
    /**
     * Single database handle taken in the constructor. Every availability check, backup, offline
     * visit save and settings lookup in this class goes through it.
     */
    private final DatabaseHandler db;
    /**
     * Assigned in getLocation before getLocationWithoutGps reads it. If getLocationWithoutGps ran
     * first, its provider check on this field would throw and be caught silently, and the method
     * would still go on with its own local manager.
     */
    LocationManager locationManager;
    boolean gpsEnabled;
    /**
     * Holds the one network listener and the one GPS listener currently registered. Each new
     * request unregisters the listener stored here before replacing it, and removeLocationUpdates
     * uses both to stop updates.
     */
    private LocationListener networkListener;
    private LocationListener gpsListener;
    VisitInMenuActivity visitInMenuActivity;
    VisitInMenuIMP visitInMenuIMP;
    CustomerModel Customer_model;
    SharedPreferences mPRefs;
    String mvisitType;
    /**
     * Filled by the constructor from the intent's model. For a supplier these fields hold the
     * supplier's id, type id and name, so every later branch uses the same fields for both kinds
     * of party.
     */
    int Customer_id;
    int Cust_type_id;
    String CustomerName, cust_sup_type_id;
    /**
     * In-memory visit id and start time, both null at first. They are set from the server
     * response, from a backup model, or from a temp- id when offline, and most activity screens
     * receive them as extras.
     */
    private String visit_id = null;
    private String visit_in_time = null;
    String cust_sup_type;
    /**
     * 0 means no fix yet. Location listeners overwrite these fields asynchronously when a fix
     * arrives.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Counts location retries in getLocation. Retrying stops once the count reaches five. The
     * count is never reset here, so a second getLocation call on the same presenter continues from
     * the count already reached.
     */
    int getLogflag = 0;
    /**
     * Set true by every matched activity click, before any availability check, and by a backup
     * whose ACT_FLAG is "1". setVisitBackupData stores it with the visit backup.
     */
    public boolean Act_flag = false;
    /**
     * Read once in the constructor. The offline save parses user_id and org_id with
     * Integer.parseInt, so both must hold numeric text. A missing ORGANISATION_ID becomes the text
     * "-1".
     */
    String user_id, comp_id, org_id;

    /**
     * Reads the user and company from preferences, then reads the party from the "model" extra. A
     * CustomerModel or a SupplierModel fills the id, name and type fields and shows the name on
     * screen. Any other serializable value leaves the ids at zero and the name null, and the
     * screen is not closed.
     */
    VisitInMenuPresenter(VisitInMenuActivity visitInMenuActivity, SharedPreferences mPRefs,
                         String mvisitType, String cust_sup_type_id, VisitInMenuIMP visitInMenuIMP) {
        this.visitInMenuActivity = visitInMenuActivity;
        this.mvisitType = mvisitType;
        this.mPRefs = mPRefs;
        this.visitInMenuIMP = visitInMenuIMP;
        this.db = DatabaseHandler.getInstance(visitInMenuActivity);
        this.cust_sup_type_id = cust_sup_type_id;
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");
        org_id = String.valueOf(mPRefs.getInt("ORGANISATION_ID", -1));
        if (visitInMenuActivity.getIntent().getSerializableExtra("model") != null) {
            if (visitInMenuActivity.getIntent().getSerializableExtra("model") instanceof CustomerModel) {
                Customer_model = (CustomerModel) visitInMenuActivity.getIntent().getSerializableExtra("model");
                // The static type is set before the ids are read. It stays set after this screen
                // closes, so any code that reads it later sees the last party opened here.
                Constants.CUST_SUP_TYPE = "Customer";
                Customer_id = Customer_model.getCust_id();
                CustomerName = Customer_model.getCust_name();
                Cust_type_id = Customer_model.getCust_type_id();
                visitInMenuActivity.txt_cust_name.setText(CustomerName);
                System.out.println("CustmeType Alex " + Customer_model.getCust_type_name());
                System.out.println("CustmeTypeSupp Alex " + Customer_model.getCust_user_type_user_applicable());
            } else if (visitInMenuActivity.getIntent().getSerializableExtra("model") instanceof SupplierModel) {
                Constants.CUST_SUP_TYPE = "Supplier";
                SupplierModel model = (SupplierModel) visitInMenuActivity.getIntent().getSerializableExtra("model");
                Customer_id = model.getSup_id();
                CustomerName = model.getSup_name();
                Cust_type_id = model.getSup_type_id();
                System.out.println("CustmeTypeSupp Alex " + model.getCust_type_name());
                System.out.println("CustmeTypeSupp Alex " + model.getSup_type_name());
                System.out.println("Model NameID " + model.getId());
                visitInMenuActivity.txt_cust_name.setText(CustomerName);
            }
        } else {
            // The activity is finished, but construction still completes, so the caller still gets
            // a presenter whose ids are zero.
            Toast.makeText(visitInMenuActivity, "Something went wrong try again", Toast.LENGTH_SHORT).show();
            visitInMenuActivity.finish();
        }

    }

    /**
     * Saves a local backup of the open visit. The id and start time come from preferences, not
     * from the fields, so the backup holds whatever getResponseListener,
     * setVisitDataFromVisitBackup or the offline branch of getLocation last stored. The current
     * coordinates and Act_flag are saved with it. deleteVisitBackup later removes it by party id.
     */
    public void setVisitBackupData() {
        db.addVisitBackup(mPRefs.getString("Visit_in_id", ""), user_id, comp_id, org_id, Customer_id
                , Constants.CUST_SUP_TYPE, 1, mvisitType, mPRefs.getString("Visit_in_Time", ""), latitude, longitude, Act_flag);
    }

    /**
     * Receives the server's visit-in result. The visit id and in-time are kept in fields for
     * activity extras and written to the preference keys that sendactiviticlick and
     * callVisitoutact check. A null result only shows a toast and leaves earlier values in place.
     */
    @Override
    public void getResponseListener(VisitInmenuModel modelVisitoutCome) {
        if (modelVisitoutCome != null) {
            System.out.println("modelVisitoutCome " + modelVisitoutCome.getComp_id());
            visit_id = modelVisitoutCome.getVisit_id();
            visit_in_time = modelVisitoutCome.getIn_datetime();
            System.out.println("Visit in@@@@ " + visit_id);
            System.out.println("Visit time@@@@ " + visit_in_time);
            // Visit_in_Type is this screen's own mvisitType, not a value from the response.
            // apply() writes the keys asynchronously, but the in-memory preferences show the new
            // values at once.
            mPRefs.edit().putString("Visit_in_id", visit_id).
                    putString("Visit_in_Type", mvisitType).
                    putString("Visit_in_Time", visit_in_time).apply();
        } else {
            Toast.makeText(visitInMenuActivity, "Something went wrong ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles the online purpose and activity data. The purpose model fills the spinner, the list
     * fills the activity adapter, and then the forms request starts. The offline branch of
     * getLocation builds both from the database instead and requests no forms.
     */
    @Override
    public void getvisitpurseListener(ModelVisitPurpose modelVisitPurpose, List<ModelActivity> modelActivities) {
        System.out.println("Label Values " + modelVisitPurpose.getTitle());
        visitInMenuActivity.setSpinnerUserList(modelVisitPurpose);
        visitInMenuActivity.setActivityAdapter(modelActivities);
        callFormapi();
    }

    @Override
    public void ResponsecallActivityClick(String visit_IN_Activity_Count) {
    }

    /**
     * Looks up the display label of the "Add Order" setting for this company and for the user type
     * in preferences; the type is 1 when none is stored.
     */
    public String getOrderLabel() {
        return db.getOrderSettingLabel(comp_id, mPRefs.getInt("USER_TYPE_ID", 1), "Add Order");
    }

    @Override
    public void sendactiviticlick(String activityId, String customerId, String supplierId, String customerTypeId, String custSupType) {
        // The activityId parameter here is the clicked activity id. Empty or null ids are refused with
        // the tracking-id toast.
        if (mPRefs.getString("Visit_in_id", "") != null && activityId != null && !activityId.equals("") && !activityId.isEmpty()) {
            // These ids need the network. Their branches open the live image, geo-location,
            // order-to-supply, feedback and survey screens. Offline they only show a toast, while
            // every other id is routed straight away.
            if (activityId.equals("16") || activityId.equals("11") || activityId.equals("10")
                    || activityId.equals("7") || activityId.equals("8")) {
                if (!Utils.isOnline(visitInMenuActivity)) {
                    Toast.makeText(visitInMenuActivity, "You are offline. Please check your internet connection", Toast.LENGTH_SHORT).show();
                } else {
                    // Routing follows the static type written by the constructor, not the
                    // custSupType argument. customerId and supplierId are passed along, but the
                    // switches use the presenter's own id fields.
                    if (Constants.CUST_SUP_TYPE.equals("Supplier")) {
                        checkNextSupllierActiviti(activityId, customerId, supplierId, customerTypeId);
                    } else {
                        checkNextActiviti(activityId, customerId, supplierId, customerTypeId);
                    }
                }
            } else {
                if (Constants.CUST_SUP_TYPE.equals("Supplier")) {
                    checkNextSupllierActiviti(activityId, customerId, supplierId, customerTypeId);
                } else {
                    checkNextActiviti(activityId, customerId, supplierId, customerTypeId);
                }

            }
        } else {
            Toast.makeText(visitInMenuActivity, "Something went wrong with tracking id please try again", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Ends the visit with the chosen purpose. Online, the close goes to
     * VisitInMenuIMP.callVisitOutCome with this presenter as listener, and this method itself does
     * not navigate. Offline, the visit is saved locally and the screen moves on immediately.
     */
    @Override
    public void callVisitoutact(String purposeOfVisitId, int visit_IN_Activity_Count) {
        // Closing needs a stored visit id and start time. If either is empty, nothing is sent or
        // saved and a toast names the visit id.
        if (!"".equals(mPRefs.getString("Visit_in_id", "")) && !"".equals(mPRefs.getString("Visit_in_Time", ""))
                && mPRefs.getString("Visit_in_Type", "") != null) {
            String Visit_in_id = mPRefs.getString("Visit_in_id", "");
            String Visit_in_Time = mPRefs.getString("Visit_in_Time", "");
            String Visit_Type = mPRefs.getString("Visit_in_Type", "");
            // The close time is the current moment as UTC text from timeFinal. The start time is
            // still the stored preference value.
            String purposetime = timeFinal();
            // Connectivity is checked again at close time, so a visit that started online can
            // still be closed through the offline path, and the other way round.
            if (Utils.isOnline(visitInMenuActivity)) {
                visitInMenuIMP.callVisitOutCome(Visit_in_id, purposeOfVisitId, this, Visit_in_Time, latitude,
                        longitude, Visit_Type, purposetime, String.valueOf(Customer_id), visit_IN_Activity_Count);
            } else {
                // Builds a local row id from the clock. The remainder by Integer.MAX_VALUE always
                // fits in an int, so the casts below cannot overflow; for example, 2147483650 ms
                // gives 3. Two saves in the same millisecond get the same id.
                long number = (System.currentTimeMillis() % Integer.MAX_VALUE);
                System.out.println("@@@Save Values in Local Db id= " + number + ",purposeoftime= " + Visit_in_Time
                        + ",visit_type= " + Visit_Type + ",visit_id=" + Visit_in_id + "ActivityCount= "
                        + visit_IN_Activity_Count);
                // A visit row is added only when no activity was done, and only if
                // CheckIdAvailableVISIT does not already find this visit id. With one or more
                // activities, this step is skipped.
                if (visit_IN_Activity_Count == 0) {
                    if (!db.CheckIdAvailableVISIT(mPRefs.getString("Visit_in_id", ""))) {
//                         save in  Visit Table
                        if (Constants.CUST_SUP_TYPE.equals("Supplier")) {
                            // Supplier rows put the party id in the second id slot and 0 in the
                            // first; customer rows do the reverse. Each gets the matching
                            // lower-case type text. This is where user_id and org_id are parsed to
                            // int.
                            long ii = db.addVisit((int) number, 0, Customer_id, "supplier", String.valueOf(latitude)
                                    , String.valueOf(longitude), Integer.parseInt(user_id), Integer.parseInt(org_id)
                                    , true, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", "")
                                    , mPRefs.getString("Visit_in_Type", ""));
                            System.out.println("supplier Visit Values 0 " + String.valueOf(ii));
                        } else {
                            long ii = db.addVisit((int) number, Customer_id, 0, "customer", String.valueOf(latitude)
                                    , String.valueOf(longitude), Integer.parseInt(user_id), Integer.parseInt(org_id)
                                    , true, mPRefs.getString("Visit_in_id", ""), mPRefs.getString("Visit_in_Time", "")
                                    , mPRefs.getString("Visit_in_Type", ""));
                            System.out.println("customer Visit Values 0 " + String.valueOf(ii));
                        }


                    } else {
                        System.out.println("Visit 0 Records Alredy Present " + mPRefs.getString("Visit_in_id", ""));
                    }
                }
                // The visit-in-done row is written whatever the activity count. It carries the
                // purpose, start and close times, coordinates, party, type and count as text.
                long reid = db.addVisit_In_Done((int) number, Visit_in_id, purposeOfVisitId, Visit_in_Time,
                        String.valueOf(latitude), String.valueOf(longitude), user_id, comp_id, org_id, Visit_Type
                        , purposetime, String.valueOf(Customer_id), Constants.CUST_SUP_TYPE, String.valueOf(visit_IN_Activity_Count));
                // A return of -1 is treated as a failed insert. The screen stays open and shows a
                // toast, so the user can try again.
                if (reid != -1) {
                    // A "visit" hands the id, name, party id and type to the visit-out screen. Any
                    // other type clears this party's backup and this user's completed-activity
                    // rows, clears isSaveBackUp and closes without a visit-out screen.
                    if (mvisitType.equals("visit")) {
                        visitInMenuActivity.startActivity(new Intent(visitInMenuActivity, VisitoutActivity.class)
                                .putExtra("visitinout_id", Visit_in_id)
                                .putExtra("CustomerName", CustomerName)
                                .putExtra("Customer_id", String.valueOf(Customer_id))
                                .putExtra("CUST_SUP_TYPE", Constants.CUST_SUP_TYPE)
                        );
                        visitInMenuActivity.finish();
                    } else {
                        db.deleteVisitBackup(Customer_id);
                        db.deleteActivityComaplted(Integer.parseInt(user_id));
                        Toast.makeText(visitInMenuActivity, "Remote activity save ", Toast.LENGTH_SHORT).show();
                        visitInMenuActivity.isSaveBackUp = false;
                        Toast.makeText(visitInMenuActivity, "Remote activity performed  ", Toast.LENGTH_SHORT).show();
                        visitInMenuActivity.finish();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Something went wrong try again", Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            Toast.makeText(visitInMenuActivity, "Something went wrong with visitId", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Navigation step for a finished close. Unlike the offline path, it passes the visit_id field
     * rather than the stored preference, and it removes completed activities before the backup.
     * The activity finishes in both branches.
     */
    @Override
    public void CallNextActivityLisear() {
        if (mvisitType.equals("visit")) {
            visitInMenuActivity.startActivity(new Intent(visitInMenuActivity, VisitoutActivity.class)
                    .putExtra("visitinout_id", visit_id)
                    .putExtra("CustomerName", CustomerName)
                    .putExtra("Customer_id", String.valueOf(Customer_id))
                    .putExtra("CUST_SUP_TYPE", Constants.CUST_SUP_TYPE)
            );
        } else {
            db.deleteActivityComaplted(Integer.parseInt(user_id));
            db.deleteVisitBackup(Customer_id);


            Toast.makeText(visitInMenuActivity, "Remote activity save ", Toast.LENGTH_SHORT).show();
            visitInMenuActivity.isSaveBackUp = false;
        }
        visitInMenuActivity.finish();
    }

    /**
     * Returns the current time as UTC wall-clock text in "yyyy-MM-dd HH:mm:ss". The instant is
     * formatted in UTC, the deprecated Date(String) constructor reads that text as local time, and
     * sdf prints it back in the default zone, so the UTC digits survive. A device showing 15:30:00
     * in a zone five hours ahead of UTC returns 10:30:00.
     */
    private String timeFinal() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat sdff = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        sdff.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date date2 = new Date(sdff.format(date));
        System.out.println("Time Zone@@@@ " + TimeZone.getDefault());
        System.out.println("Time Zone@@@@ " + sdf.format(date2));
        return sdf.format(date2);
    }
    //set cached visit In data when data are not send to server

    public void setVisitDataFromVisitBackup(Model_VisitBackup model_visitBackup) {
        // Restores a visit cached before it reached the server. ACT_FLAG "1" in any letter case
        // sets Act_flag true, any other non-empty text sets it false, and null or empty leaves it
        // unchanged. A null model only shows a toast.
        if (model_visitBackup != null) {
            if (model_visitBackup.getACT_FLAG() != null && !model_visitBackup.getACT_FLAG().isEmpty()) {
                if (model_visitBackup.getACT_FLAG().equalsIgnoreCase("1")) {
                    Act_flag = true;
                } else {
                    Act_flag = false;
                }
            }
            // The id and start time overwrite both the fields and the preference keys. The stored
            // type is this screen's mvisitType, not a value from the backup.
            visit_id = model_visitBackup.getVisit_id();
            visit_in_time = model_visitBackup.getVisit_in_time();
            System.out.println("Visit in@@@@ " + visit_id);
            System.out.println("Visit time@@@@ " + visit_in_time);
            mPRefs.edit().putString("Visit_in_id", visit_id).
                    putString("Visit_in_Type", mvisitType).
                    putString("Visit_in_Time", visit_in_time).apply();
            // Saved coordinates replace the current fix only when both are nonzero, so a backup at
            // 0,0 keeps whatever getLocationWithoutGps has already found.
            if (model_visitBackup.getLatitude() != 0.0 && model_visitBackup.getLongitude() != 0.0) {
                latitude = model_visitBackup.getLatitude();
                longitude = model_visitBackup.getLongitude();

            }

        } else {
            Toast.makeText(visitInMenuActivity, "Something went wrong ", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Gets a fix and then starts the visit. With a fix and network, a backup from the intent is
     * restored and forms are requested, or else a new visit-in is sent; purposes are fetched in
     * both cases. With a fix but no network, the backup is restored or a temp visit is created,
     * and purposes and activities come from the database. Without a fix, the retry branch runs.
     */
    public void getLocation() {
        try {
            // The manager is stored in the field before getLocationWithoutGps runs, because that
            // method checks the provider through this field.
            locationManager = (LocationManager) visitInMenuActivity.getSystemService(Context.LOCATION_SERVICE);

            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

            } catch (Exception ex) {

            }
            // Each pass first asks the network provider again and can pick up a cached fix before
            // the check below, so a retry can succeed without any listener firing.
            getLocationWithoutGps();
            // Both coordinates must be nonzero. A real fix with either value exactly 0 counts as
            // no fix.
            if (latitude != 0.0 && longitude != 0.0 && latitude != 0 && longitude != 0) {
                if (Utils.isOnline(visitInMenuActivity)) {
                    // A non-null isBackType extra marks a resumed visit. Its visitBackup extra
                    // must then be a Model_VisitBackup, or the cast throws and the generic
                    // RuntimeException handler below only prints it.
                    if (visitInMenuActivity.getIntent().getStringExtra("isBackType") != null) {
                        Model_VisitBackup model_visitBackup = (Model_VisitBackup) visitInMenuActivity.getIntent().getSerializableExtra("visitBackup");
                        setVisitDataFromVisitBackup(model_visitBackup);
                        callFormapi();
                    } else {
                        // A new visit sends the fix and the party id, with this presenter passed
                        // as listener.
                        visitInMenuIMP.sendVisitIndata(latitude, longitude, 0, this, Customer_id);
                    }
                    // Purposes are requested with the party's type id as text, for both new and
                    // resumed visits.
                    visitInMenuIMP.sendPurposeVisitdata(this, String.valueOf(Cust_type_id));
                } else {
                    if (visitInMenuActivity.getIntent().getStringExtra("isBackType") != null) {
                        setVisitDataFromVisitBackup((Model_VisitBackup) visitInMenuActivity.getIntent().getSerializableExtra("visitBackup"));
                    } else {
                        // An offline visit gets a local id made of "temp-" and
                        // getRandomNumberString, for example temp-000042- followed by the
                        // timestamp part. The start time comes from timeFinal; the
                        // getCurrentDateAMPM value is replaced before it is used.
                        visit_id = "temp-" + getRandomNumberString();
                        visit_in_time = Utils.getCurrentDateAMPM();
                        System.out.println("System Before  Current time@@ " + visit_in_time);
                        visit_in_time = timeFinal();
                        System.out.println("System Before  Current time@@ " + visit_in_time);
                        System.out.println("System After Current time@@ " + visit_in_time);
                        mPRefs.edit().putString("Visit_in_id", visit_id).
                                putString("Visit_in_Type", mvisitType).
                                putString("Visit_in_Time", visit_in_time).apply();
                    }

                    // Builds the offline purpose form. The cached label row stores its form
                    // controls as JSON, which Gson turns into an array and then into the list the
                    // spinner uses. If the JSON is null or empty, fromJson returns null and
                    // Arrays.asList throws, and the NullPointerException handler below takes over.
                    ModelVisitPurpose modelVisitPurpose = db.getVisitInLabel();
                    List<ModelVisitPurpose.FormControl> formControls = new ArrayList<>();
                    GsonBuilder builder = new GsonBuilder();
                    // The date pattern only affects Date fields in the parsed models. The same
                    // Gson instance also parses the activity lists below.
                    builder.setDateFormat("M/d/yy hh:mm a");
                    Gson gson = builder.create();
                    ModelVisitPurpose.FormControl[] postResult = gson.fromJson(modelVisitPurpose.getFormControlJson(), ModelVisitPurpose.FormControl[].class);
                    formControls.addAll(Arrays.asList(postResult));
                    modelVisitPurpose.setForm_controls(new ArrayList<>(formControls));
                    visitInMenuActivity.setSpinnerUserList(modelVisitPurpose);

                    db.getVisitActivityList();
                    if (Constants.CUST_SUP_TYPE != null) {
                        // Activities come from the first cached row only. For customers its
                        // activity-id column holds a JSON array of per-type entries; for suppliers
                        // its activity-name column does. The first entry whose type id equals
                        // Cust_type_id supplies the activities, and any later match is ignored.
                        ArrayList<ModelActivity> modelActivitiesL = db.getVisitActivityList();
                        if (Constants.CUST_SUP_TYPE.equals("Customer")) {
                            List<ModelActivity> modelActivities = new ArrayList<>();
                            if (modelActivitiesL != null && modelActivitiesL.size() > 0) {
                                ModelActivityList_UserWise.Customer[] postResult_model = gson.fromJson(modelActivitiesL.get(0).getActivity_id(), ModelActivityList_UserWise.Customer[].class);
                                List<ModelActivityList_UserWise.Customer> ModelA_sale = Arrays.asList(postResult_model);
                                for (ModelActivityList_UserWise.Customer model : ModelA_sale) {
                                    if (Cust_type_id == model.getCust_sup_type_id()) {
                                        modelActivities.addAll(model.getActivities());
                                        System.out.println("Id Match Customer MODEL " + model.getCust_sup_type_id());
                                        System.out.println("Id Match Customer Cust_type_id " + Cust_type_id);
                                        break;
                                    }
                                }
                            }
                            // The customer path sets the adapter even when nothing matched, which
                            // gives an empty list. The supplier path below sets it only when
                            // cached rows exist, so otherwise the adapter is left as it was.
                            visitInMenuActivity.setActivityAdapter(modelActivities);
                        } else if (Constants.CUST_SUP_TYPE.equals("Supplier")) {
                            List<ModelActivity> models = new ArrayList<>();
                            if (modelActivitiesL != null && modelActivitiesL.size() > 0) {
                                ModelActivityList_UserWise.Supplier[] postResult_model = gson.fromJson(modelActivitiesL.get(0).getActivity_name(), ModelActivityList_UserWise.Supplier[].class);
                                List<ModelActivityList_UserWise.Supplier> ModelA_Supp = Arrays.asList(postResult_model);
                                for (ModelActivityList_UserWise.Supplier model : ModelA_Supp) {
                                    if (Cust_type_id == model.getCust_sup_type_id()) {
                                        models.addAll(model.getActivities());
                                        System.out.println("Id Match SUPPLIER MODEL " + model.getCust_sup_type_id());
                                        System.out.println("Id Match SUPPLIER Cust_type_id " + Cust_type_id);
                                        break;
                                    }
                                }
                                visitInMenuActivity.setActivityAdapter(models);
                            }
                        }

                    }
                }
            } else if (getLogflag < 5) {
                // Each retry reads coordinates from a new SimpleLocation and raises the count.
                // Starting from 0, failed passes raise it to 1, 2, 3, 4 and 5; GPS is added at 2,
                // and the network is asked again, with the progress view hidden, at 1, 3, 4 and 5.
                // The call made after reaching 5 takes the toast branch, so there are at most six
                // nested getLocation calls.
                visitInMenuActivity.simpleLocation = new SimpleLocation(visitInMenuActivity);
                latitude = visitInMenuActivity.simpleLocation.getLatitude();
                longitude = visitInMenuActivity.simpleLocation.getLongitude();
                getLogflag++;
                latitude = visitInMenuActivity.simpleLocation.getLatitude();
                longitude = visitInMenuActivity.simpleLocation.getLongitude();
                // A fix re-enters getLocation, which then takes the branch above this one. Without
                // a fix, the second attempt tries GPS, the other attempts re-query the network
                // provider, and every attempt recurses.
                if (latitude != 0.0 && longitude != 0.0 && latitude != 0 && longitude != 0) {
                    getLocation();
                } else {
                    if (getLogflag == 2) {
                        getGpsLocation();
                        getLocation();
                    } else {
                        getLocationWithoutGps();
                        visitInMenuActivity.hideProgress();
                        getLocation();

                    }
                }
                System.out.println("Location Featch## " + String.valueOf(getLogflag));
            } else {
                Toast.makeText(visitInMenuActivity, "Something went worng to get location please try again", Toast.LENGTH_SHORT).show();
            }


        } catch (NullPointerException ep) {
            // A null pointer anywhere above, including in the offline JSON parsing, ends the
            // attempt by copying SimpleLocation's coordinates into the fields, and the visit is
            // not started. Other exceptions are only printed.
            latitude = visitInMenuActivity.simpleLocation.getLatitude();
            longitude = visitInMenuActivity.simpleLocation.getLongitude();
            ep.printStackTrace();
        } catch (RuntimeException er) {
            er.printStackTrace();
        } catch (Exception re) {
            re.printStackTrace();
        }

    }

    /**
     * Tries the network provider. It registers a one-shot listener and, if the provider has a last
     * known location, uses that at once; otherwise it goes on to getGpsLocation. Without both fine
     * and coarse permission it returns before registering anything and leaves the coordinates
     * unchanged.
     */
    public void getLocationWithoutGps() {

        try {
            // Uses the locationManager field that getLocation assigns. A null field throws here
            // and the exception is swallowed, and the local manager below is used instead.
            gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
        }

        try {

            final LocationManager lm = (LocationManager) visitInMenuActivity.getSystemService(Context.LOCATION_SERVICE);

            lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // An anonymous class, so the callback can write the presenter's latitude and longitude
            // and unregister itself from the final lm it was registered on.
            LocationListener mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    double longitude1 = location.getLongitude();
                    double latitude1 = location.getLatitude();
                    latitude = latitude1;
                    longitude = longitude1;
                    lm.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };


            // Having either fine or coarse permission is enough to go on; the method returns only
            // when both are missing.
            if (ActivityCompat.checkSelfPermission(visitInMenuActivity,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(visitInMenuActivity,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }


            // A zero time and distance interval asks for the next update. The listener overwrites
            // latitude and longitude once after this method returns, then unregisters itself.
            if (networkListener != null) {
                lm.removeUpdates(networkListener);
            }
            networkListener = mLocationListener;
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, mLocationListener);
            // The provider's last known location, if any, is used immediately, so a fix can exist
            // before this method returns even if no update ever arrives.
            Location location = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (location != null) {
                double longitude1 = location.getLongitude();
                double latitude1 = location.getLatitude();
                latitude = latitude1;
                longitude = longitude1;

            } else {
                // With no cached network location, GPS is registered as well, so both listeners
                // can be live at the same time. Each writes once, and whichever fires later sets
                // the final coordinates.
                getGpsLocation();
            }

        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * Unregisters the location listeners still waiting for a fix; the screen calls it when destroyed.
     */
    void removeLocationUpdates() {
        LocationManager lm = (LocationManager) visitInMenuActivity.getSystemService(Context.LOCATION_SERVICE);
        if (networkListener != null) {
            lm.removeUpdates(networkListener);
        }
        if (gpsListener != null) {
            lm.removeUpdates(gpsListener);
        }
    }

    /**
     * Returns the secure LOCATION_MODE setting, or 0 when the setting cannot be read. 0 is also
     * the platform's value for location off, so callers cannot tell the two apart.
     */
    public int getLocationMode(Context context) {
        int selectedMode = 0;
        try {
            selectedMode = Settings.Secure.getInt(visitInMenuActivity.getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return selectedMode;
    }

    /**
     * Shows a modal message from the custome_popup layout in a transparent window that outside
     * touches do not close. OK opens the system location settings and then dismisses the popup. If
     * building it throws, the exception is printed and no popup appears.
     */
    public void showToastPopup(final Context context, String message) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.custome_popup);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
            TextView message_tv = (TextView) dialog.findViewById(R.id.message_tv);
            Button ok_btn = (Button) dialog.findViewById(R.id.ok_btn);
            message_tv.setText(message);
            ok_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    visitInMenuActivity.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * If fine location is already granted, this goes straight to getLocation. Otherwise it only
     * asks for the permission with request code 1 and does not start getLocation.
     */
    public void checkPermission() {
        if (ActivityCompat.checkSelfPermission(visitInMenuActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(visitInMenuActivity, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            // You can directly ask for the location if you have the permission already.
            getLocation();
        }
    }

    /**
     * GPS counterpart of getLocationWithoutGps. It uses the same one-shot listener and permission
     * rule and replaces the previous GPS listener. A last known GPS fix is applied at once. With
     * none, nothing else is tried, and the fields change only if the listener fires later.
     */
    public void getGpsLocation() {
        try {
            final LocationManager lm = (LocationManager) visitInMenuActivity.getSystemService(Context.LOCATION_SERVICE);

            lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
            lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            LocationListener mLocationListener = new LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    double longitude1 = location.getLongitude();
                    double latitude1 = location.getLatitude();
                    latitude = latitude1;
                    longitude = longitude1;
                    lm.removeUpdates(this);
                }

                @Override
                public void onStatusChanged(String s, int i, Bundle bundle) {

                }

                @Override
                public void onProviderEnabled(String s) {

                }

                @Override
                public void onProviderDisabled(String s) {

                }
            };
            if (ActivityCompat.checkSelfPermission(visitInMenuActivity, Manifest.permission.ACCESS_FINE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(visitInMenuActivity,
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
                return;
            if (gpsListener != null) {
                lm.removeUpdates(gpsListener);
            }
            gpsListener = mLocationListener;
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, mLocationListener);
            Location location = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (location != null) {
                double longitude1 = location.getLongitude();
                double latitude1 = location.getLatitude();
                latitude = latitude1;
                longitude = longitude1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes customer activities. Every matched id sets Act_flag first, so a click later refused
     * by a check still counts as started. All ids except 5 open their screen with request code 1,
     * and most pass the visit id and start time. The gated ids require the activity to be enabled
     * globally, enabled for this customer type, and the customer to be synced.
     */
    private void checkNextActiviti(String activityId, String customerId, String supplierId, String customerTypeId) {
        // The switch key is the activityId parameter, the id of the clicked activity.
        switch (activityId) {
            case "1":
                Act_flag = true;
                // The three gates run in this order. getCustomerDetails must return a row for
                // Customer_id, because is_offline is called on its result directly.
                if (db.CheckActivityAvailable(1)) {
                    if (db.CheckActivityAvailableInCustomerType(Cust_type_id, 1)) {
                        if (db.getCustomerDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent visit = new Intent(visitInMenuActivity, VisitActivity.class);
                            visit.putExtra("cust_id", Customer_id);
                            visit.putExtra("cust_name", CustomerName);
                            visit.putExtra("visit_id", visit_id);
                            visit.putExtra("visit_intime", visit_in_time);
                            visitInMenuActivity.startActivityForResult(visit, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();

                }
                break;
            case "2":
                Act_flag = true;
                HashMap<String, String> map = new HashMap<>();
                // Order booking also reads the blacklist row. A missing row gives a generic toast,
                // and a row flagged 1 shows its own message. Unlike the other gated cases, it does
                // not check is_offline.
                CustomerModel is_blacklisted = db.CheckActivityCustomer_BlackList(Customer_id);
                if (is_blacklisted != null) {
                    if (is_blacklisted.getIs_blacklisted() != 1) {
                        if (db.CheckActivityAvailable(2)) {
                            if (db.CheckActivityAvailableInCustomerType(Cust_type_id, 2)) {
                                // The Add Order right must be selected for this user type;
                                // otherwise an error dialog asks the user to contact the admin.
                                // The map names the party with user type "customer", while the
                                // user_type extra itself carries the customer's name.
                                if (checkAddOrderSetting()) {
                                    map.put("user_id", String.valueOf(Customer_id));
                                    map.put("user_name", CustomerName);
                                    map.put("selected_cust_type_id", String.valueOf(Cust_type_id));
                                    map.put("user_type", "customer");
                                    Intent intent = new Intent(visitInMenuActivity, ProductListActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("selected_cust_type_id", Cust_type_id);
                                    intent.putExtra("map", map);
                                    intent.putExtra("user_id", String.valueOf(Customer_id));
                                    intent.putExtra("user_type", CustomerName);
                                    intent.putExtra("visit_id", visit_id);
                                    intent.putExtra("visit_intime", visit_in_time);
                                    visitInMenuActivity.startActivityForResult(intent, 1);
                                } else {
                                    final SweetAlertDialog pDialog = new SweetAlertDialog(visitInMenuActivity, SweetAlertDialog.ERROR_TYPE);
                                    pDialog.setTitleText("Oops...")
                                            .setContentText("No permission! Please contact admin.")
                                            .show();

                                }
                            } else {
                                Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, is_blacklisted.getBlacklisted_message(), Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(visitInMenuActivity, "Something went wrong", Toast.LENGTH_SHORT).show();
                }
                break;
            case "3":
                Act_flag = true;
                if (db.CheckActivityAvailable(3)) {
                    if (db.CheckActivityAvailableInCustomerType(Cust_type_id, 3)) {
                        if (db.getCustomerDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent s_intent = new Intent(visitInMenuActivity, StockAddProductActivity.class);
                            s_intent.putExtra("selected_cust_id", Customer_id);
                            s_intent.putExtra("selected_cust_type_id", Cust_type_id);
                            s_intent.putExtra("visit_id", visit_id);
                            s_intent.putExtra("visit_intime", visit_in_time);
                            visitInMenuActivity.startActivityForResult(s_intent, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "4":
                Act_flag = true;
                if (db.CheckActivityAvailable(4)) {
                    if (db.CheckActivityAvailableInCustomerType(Cust_type_id, 4)) {
                        if (db.getCustomerDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent return_add = new Intent(visitInMenuActivity, ReturnAddProductActivity.class);
                            return_add.putExtra("selected_cust_id", Customer_id);
                            return_add.putExtra("selected_cust_type_id", Cust_type_id);
                            return_add.putExtra("visit_id", visit_id);
                            return_add.putExtra("visit_intime", visit_in_time);
                            visitInMenuActivity.startActivityForResult(return_add, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Collection opens without any availability check and through startActivity, so no
            // result returns to this screen. Its type_id is the cust_sup_type_id text given to the
            // constructor, not Cust_type_id.
            case "5":
                Act_flag = true;
                {
                    Intent intent = new Intent(visitInMenuActivity, CollectionInfoActivity.class);
                    intent.putExtra("title", CustomerName);
                    intent.putExtra("type_id", cust_sup_type_id);
                    intent.putExtra("id", Customer_id);
                    intent.putExtra("flag", "Collection");
                    intent.putExtra("visit_id", visit_id);
                    intent.putExtra("type", Constants.CUST_SUP_TYPE);
                    intent.putExtra("visit_intime", visit_in_time);
                    visitInMenuActivity.startActivity(intent);
                }
                break;
            // Brochure, feedback and survey skip the availability checks and pass no visit id.
            // Brochure and feedback also hide the progress view.
            case "6":
                Act_flag = true;
                Intent brocher = new Intent(visitInMenuActivity, BrocherActivity.class);
                brocher.putExtra("custumerId", String.valueOf(Customer_id));
                brocher.putExtra("cust_type_id", String.valueOf(Cust_type_id));
                brocher.putExtra("user_type", "customer");
                visitInMenuActivity.hideProgress();
                visitInMenuActivity.startActivityForResult(brocher, 1);
                break;
            case "7":
                Act_flag = true;
                Intent feedback = new Intent(visitInMenuActivity, AddFeedbackActivity.class);
                feedback.putExtra("selected_cust_id", Customer_id);
                visitInMenuActivity.startActivityForResult(feedback, 1);
                visitInMenuActivity.hideProgress();
                break;
            case "8":
                Act_flag = true;
                HashMap<String, String> surveyMap = new HashMap<>();
                surveyMap.put("user_id", String.valueOf(Customer_id));
                surveyMap.put("user_name", CustomerName);
                surveyMap.put("user_type", "customer");
                surveyMap.put("selected_user_type_id", String.valueOf(Cust_type_id));
                Intent surveyList = new Intent(visitInMenuActivity, SurveyListActivity.class);
                surveyList.putExtra("selected_cust_type_id", Cust_type_id);
                surveyList.putExtra("map", surveyMap);
                surveyList.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                visitInMenuActivity.startActivityForResult(surveyList, 1);
                break;

            case "9":
                // check Free sample activity available or not
                Act_flag = true;
                HashMap<String, String> freeSampleMap = new HashMap<>();
                // Free sample uses the three standard gates and then opens with a map naming the
                // customer, passing no visit id.
                if (db.CheckActivityAvailable(9)) {
                    if (db.CheckActivityAvailableInCustomerType(Cust_type_id, 9)) {
                        if (db.getCustomerDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            freeSampleMap.put("user_id", String.valueOf(Customer_id));
                            freeSampleMap.put("user_name", CustomerName);
                            freeSampleMap.put("user_type", "customer");
                            Intent free_sample = new Intent(visitInMenuActivity, NewFreeSampleActivity.class);
                            free_sample.putExtra("selected_cust_type_id", Cust_type_id);
                            free_sample.putExtra("map", freeSampleMap);
                            visitInMenuActivity.startActivityForResult(free_sample, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "10":
                //Order To Supply
                Act_flag = true;
                // Ids 10, 12, 14, 15, 16 and 18 to 23 open CustomerSubActivity with the same
                // extras; only the flag text differs, here "Order To Supply".
                Intent orderToSupply = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                orderToSupply.putExtra("title", CustomerName);
                orderToSupply.putExtra("type_id", Cust_type_id);
                orderToSupply.putExtra("id", Customer_id);
                orderToSupply.putExtra("flag", "Order To Supply");
                orderToSupply.putExtra("visit_id", visit_id);
                orderToSupply.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(orderToSupply, 1);
                break;
            case "11":
                Act_flag = true;

                // Geo-location opens only when both checks pass. If either fails, the click has no
                // visible effect.
                if (db.CheckActivityAvailable(11)) {
                    if (db.CheckActivityAvailableInCustomerType(Cust_type_id, 11)) {
                        Intent AddOutlet = new Intent(visitInMenuActivity, AddGeoLocationActivity.class);
                        AddOutlet.putExtra("cust_id", Customer_id);
                        AddOutlet.putExtra("name", CustomerName);
                        visitInMenuActivity.startActivityForResult(AddOutlet, 1);
                    }

                }
                break;
            case "12":
                //Order Booking activity
                Act_flag = true;
                Intent order = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                order.putExtra("title", CustomerName);
                order.putExtra("type_id", Cust_type_id);
                order.putExtra("id", Customer_id);
                order.putExtra("flag", "Order Placed");
                order.putExtra("visit_id", visit_id);
                order.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(order, 1);
                break;
            case "13":
                //Order Cancelled
                Act_flag = true;
                // This is the one CustomerSubActivity launch that sends the current coordinates as
                // text instead of the visit id and start time.
                Intent orderCancel = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                orderCancel.putExtra("title", CustomerName);
                orderCancel.putExtra("type_id", Cust_type_id);
                orderCancel.putExtra("id", Customer_id);
                orderCancel.putExtra("flag", "Order Cancelled");
                orderCancel.putExtra("latitude", String.valueOf(latitude));
                orderCancel.putExtra("longitude", String.valueOf(longitude));
                visitInMenuActivity.startActivityForResult(orderCancel, 1);
                break;
            case "14":
                //Order Approved
                Act_flag = true;
                Intent invoiceAdd = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                invoiceAdd.putExtra("title", CustomerName);
                invoiceAdd.putExtra("type_id", Cust_type_id);
                invoiceAdd.putExtra("id", Customer_id);
                invoiceAdd.putExtra("flag", "Order Approved");
                invoiceAdd.putExtra("visit_id", visit_id);
                invoiceAdd.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(invoiceAdd, 1);
                break;
            case "15":
                //Check In/Out Activity
                Act_flag = true;
                Intent Location = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                Location.putExtra("title", CustomerName);
                Location.putExtra("type_id", Cust_type_id);
                Location.putExtra("id", Customer_id);
                Location.putExtra("flag", "Check In/Out");
                Location.putExtra("visit_id", visit_id);
                Location.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(Location, 1);

                break;
            case "16":
                //Live Image Capture
                Act_flag = true;
                Intent live = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                live.putExtra("title", CustomerName);
                live.putExtra("type_id", Cust_type_id);
                live.putExtra("id", Customer_id);
                live.putExtra("flag", "Live_image");
                live.putExtra("visit_id", visit_id);
                live.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(live, 1);
                break;
            case "17":
                //Add Comment Activity
                Act_flag = true;
                // The comment screen gets its name from this screen's title extra, not from
                // CustomerName.
                Intent comment = new Intent(visitInMenuActivity, AddCommentActivity.class);
                comment.putExtra("cust_id", Customer_id);
                comment.putExtra("cust_sup_name", visitInMenuActivity.getIntent().getStringExtra("title"));
                comment.putExtra("visit_id", visit_id);
                comment.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(comment, 1);
                break;
            case "18":
                //Meeting
                Act_flag = true;
                Intent meeting = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                meeting.putExtra("title", CustomerName);
                meeting.putExtra("type_id", Cust_type_id);
                meeting.putExtra("id", Customer_id);
                meeting.putExtra("flag", "Meeting");
                meeting.putExtra("visit_id", visit_id);
                meeting.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(meeting, 1);
                break;
            case "19":
                //Ticket
                Act_flag = true;
                Intent ticket = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                ticket.putExtra("title", CustomerName);
                ticket.putExtra("type_id", Cust_type_id);
                ticket.putExtra("id", Customer_id);
                ticket.putExtra("flag", "Ticket");
                ticket.putExtra("visit_id", visit_id);
                ticket.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(ticket, 1);
                break;
            case "20":
                //Deals
                Act_flag = true;
                Intent deals = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                deals.putExtra("title", CustomerName);
                deals.putExtra("type_id", Cust_type_id);
                deals.putExtra("id", Customer_id);
                deals.putExtra("flag", "Deals");
                deals.putExtra("visit_id", visit_id);
                deals.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(deals, 1);
                break;
            case "21":
                //Quote
                Act_flag = true;
                Intent Quote = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                Quote.putExtra("title", CustomerName);
                Quote.putExtra("type_id", Cust_type_id);
                Quote.putExtra("id", Customer_id);
                Quote.putExtra("flag", "Quote");
                Quote.putExtra("visit_id", visit_id);
                Quote.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(Quote, 1);
                break;
            case "22":
                //Call
                Act_flag = true;
                Intent call = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                call.putExtra("title", CustomerName);
                call.putExtra("type_id", Cust_type_id);
                call.putExtra("id", Customer_id);
                call.putExtra("flag", "Call");
                call.putExtra("visit_id", visit_id);
                call.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(call, 1);
                break;
            case "23":
                //Notes
                Act_flag = true;
                Intent notes = new Intent(visitInMenuActivity, CustomerSubActivity.class);
                notes.putExtra("title", CustomerName);
                notes.putExtra("type_id", Cust_type_id);
                notes.putExtra("id", Customer_id);
                notes.putExtra("flag", "NOTES");
                notes.putExtra("visit_id", visit_id);
                notes.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(notes, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Routes supplier activities in the same way as the customer switch, but uses the supplier
     * type and sync checks and selected_sup_* extras. Here collection is gated and opened for a
     * result, order to supply checks only sync state, order booking has no blacklist step, and
     * brochure sets Act_flag after launching.
     */
    private void checkNextSupllierActiviti(String activityId, String customerId, String supplierId, String customerTypeId) {
        switch (activityId) {
            case "1":
                Act_flag = true;
                if (db.CheckActivityAvailable(1)) {
                    if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 1)) {
                        if (db.getSupplierDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent visit = new Intent(visitInMenuActivity, VisitActivity.class);
                            visit.putExtra("cust_id", Customer_id);
                            visit.putExtra("cust_name", CustomerName);
                            visit.putExtra("visit_id", visit_id);
                            // This is the only branch that passes on the customerTypeId argument,
                            // as the cust_sup_type extra.
                            visit.putExtra("cust_sup_type", customerTypeId);
                            visit.putExtra("visit_intime", visit_in_time);
                            visitInMenuActivity.startActivityForResult(visit, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Supplier order booking needs the supplier synced and the Add Order right. It sends
            // only the map and supplier type id, with no visit id or start time.
            case "2": {
                Act_flag = true;
                HashMap<String, String> map1 = new HashMap<>();
                //check order booking quality is available or not
                if (db.CheckActivityAvailable(2)) {
                    if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 2)) {
                        if (db.getSupplierDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();

                        } else {
                            if (checkAddOrderSetting()) {
                                map1.put("user_id", String.valueOf(Customer_id));
                                map1.put("user_name", CustomerName);
                                map1.put("user_type", "supplier");
                                map1.put("selected_cust_type_id", String.valueOf(Cust_type_id));
                                Intent intent2ss = new Intent(visitInMenuActivity, ProductListActivity.class);
                                intent2ss.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                // CLEAR_TASK is added on top of SINGLE_TOP here; the customer
                                // order launch uses SINGLE_TOP alone.
                                intent2ss.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                intent2ss.putExtra("map", map1);
                                intent2ss.putExtra("selected_sup_type_id", Cust_type_id);
                                visitInMenuActivity.startActivityForResult(intent2ss, 1);
                            } else {
                                final SweetAlertDialog pDialog = new SweetAlertDialog(visitInMenuActivity, SweetAlertDialog.ERROR_TYPE);
                                pDialog.setTitleText("Oops...")
                                        .setContentText("No permission! Please contact admin.")
                                        .show();

                            }
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }

            }
            break;
            // The supplier stock and return screens receive only the supplier id and type id, with
            // no visit id or time.
            case "3":
                Act_flag = true;
                if (db.CheckActivityAvailable(3)) {
                    if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 3)) {
                        if (db.getSupplierDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent s_intent4 = new Intent(visitInMenuActivity, StockAddProductActivity.class);
                            s_intent4.putExtra("selected_sup_id", Customer_id);
                            s_intent4.putExtra("selected_sup_type_id", Cust_type_id);
                            visitInMenuActivity.startActivityForResult(s_intent4, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;
            case "4":
                Act_flag = true;
                if (db.CheckActivityAvailable(4)) {
                    if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 4)) {
                        if (db.getSupplierDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            Intent return_add = new Intent(visitInMenuActivity, ReturnAddProductActivity.class);
                            return_add.putExtra("selected_sup_id", Customer_id);
                            return_add.putExtra("selected_sup_type_id", Cust_type_id);
                            visitInMenuActivity.startActivityForResult(return_add, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;
            // Supplier collection is gated and requires sync, sends the type "supplier" and no
            // visit id, and opens for a result. When the first check fails, nothing is shown.
            case "5":
                Act_flag = true;
                // Check Collection activity is avilable or not
                if (db.CheckActivityAvailable(5)) {
                    if (db.CheckActivityAvailable(5)) {
                        if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 5)) {
                            if (db.getSupplierDetails(Customer_id).is_offline()) {
                                Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();

                            } else {
                                Intent intent3 = new Intent(visitInMenuActivity, CollectionInfoActivity.class);
                                intent3.putExtra("type_id", cust_sup_type_id);
                                intent3.putExtra("id", Customer_id);
                                intent3.putExtra("title", CustomerName);
                                intent3.putExtra("type", "supplier");
                                visitInMenuActivity.startActivityForResult(intent3, 1);
                            }
                        } else {
                            Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case "6":
                // The supplier brochure key is selected_sup_id, while the customer branch uses
                // custumerId; both send the type id as text.
                Intent brocher = new Intent(visitInMenuActivity, BrocherActivity.class);
                brocher.putExtra("selected_sup_id", String.valueOf(Customer_id));
                brocher.putExtra("cust_type_id", String.valueOf(Cust_type_id));
                brocher.putExtra("user_type", "supplier");
                visitInMenuActivity.startActivityForResult(brocher, 1);
                Act_flag = true;
                visitInMenuActivity.hideProgress();
                break;
            case "7":
                Act_flag = true;
                Intent feedback = new Intent(visitInMenuActivity, AddFeedbackActivity.class);
                feedback.putExtra("selected_sup_id", Customer_id);
                visitInMenuActivity.startActivityForResult(feedback, 1);
                visitInMenuActivity.hideProgress();
                break;
            case "8":
                Act_flag = true;
                HashMap<String, String> surveyMap = new HashMap<>();
                surveyMap.put("user_id", String.valueOf(Customer_id));
                surveyMap.put("user_name", CustomerName);
                surveyMap.put("user_type", "supplier");
                surveyMap.put("selected_user_type_id", String.valueOf(Cust_type_id));
                // The supplier survey sends its type id as selected_sup_type_id; the customer
                // survey uses selected_cust_type_id.
                Intent surveyList = new Intent(visitInMenuActivity, SurveyListActivity.class);
                surveyList.putExtra("map", surveyMap);
                surveyList.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                surveyList.putExtra("selected_sup_type_id", Cust_type_id);
                visitInMenuActivity.startActivityForResult(surveyList, 1);
                break;

            case "9":
                // check Free sample activity available or not
                Act_flag = true;
                HashMap<String, String> freeSampleMap = new HashMap<>();
                if (db.CheckActivityAvailable(9)) {
                    if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 9)) {
                        if (db.getSupplierDetails(Customer_id).is_offline()) {
                            Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();

                        } else {
                            freeSampleMap.put("user_id", String.valueOf(Customer_id));
                            freeSampleMap.put("user_name", CustomerName);
                            freeSampleMap.put("user_type", "supplier");
                            Intent free_sample = new Intent(visitInMenuActivity, NewFreeSampleActivity.class);
                            free_sample.putExtra("map", freeSampleMap);
                            free_sample.putExtra("selected_sup_type_id", Cust_type_id);
                            visitInMenuActivity.startActivityForResult(free_sample, 1);
                        }
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }

                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();

                }
                break;
            case "10":
                //Order To Supply
                Act_flag = true;
                // Order to supply for suppliers checks only that the supplier is synced, with no
                // availability check, and then opens SupplierSubActivity.
                if (db.getSupplierDetails(Customer_id).is_offline()) {
                    Toast.makeText(visitInMenuActivity, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                } else {
                    Intent orderToSupply = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                    orderToSupply.putExtra("title", CustomerName);
                    orderToSupply.putExtra("type_id", Cust_type_id);
                    orderToSupply.putExtra("id", Customer_id);
                    orderToSupply.putExtra("flag", "Order To Supply");
                    orderToSupply.putExtra("visit_id", visit_id);
                    orderToSupply.putExtra("visit_intime", visit_in_time);
                    visitInMenuActivity.startActivityForResult(orderToSupply, 1);
                }
                break;
            case "11":
                Act_flag = true;
                if (db.CheckActivityAvailable(11)) {
                    if (db.CheckActivityAvailableInSupplierType(Cust_type_id, 11)) {
                        Intent AddOutlet = new Intent(visitInMenuActivity, AddGeoLocationActivity.class);
                        AddOutlet.putExtra("sup_id", Customer_id);
                        AddOutlet.putExtra("name", CustomerName);
                        visitInMenuActivity.startActivityForResult(AddOutlet, 1);
                    } else {
                        Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(visitInMenuActivity, "Activity not Available...!", Toast.LENGTH_SHORT).show();
                }
                break;

            // Ids 12 to 16 and 18 to 23 open SupplierSubActivity with the same extras as their
            // customer counterparts. 13 again sends coordinates instead of the visit id.
            case "12":
                Act_flag = true;
                //Order Booking activity
                Intent order = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                order.putExtra("title", CustomerName);
                order.putExtra("type_id", Cust_type_id);
                order.putExtra("id", Customer_id);
                order.putExtra("flag", "Order Placed");
                order.putExtra("visit_id", visit_id);
                order.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(order, 1);

                break;
            case "13":
                //Order Cancel   Activity
                Act_flag = true;
                Intent orderCancel = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                orderCancel.putExtra("title", CustomerName);
                orderCancel.putExtra("type_id", Cust_type_id);
                orderCancel.putExtra("id", Customer_id);
                orderCancel.putExtra("flag", "Order Cancelled");
                orderCancel.putExtra("latitude", String.valueOf(latitude));
                orderCancel.putExtra("longitude", String.valueOf(longitude));
                visitInMenuActivity.startActivityForResult(orderCancel, 1);
                break;
            case "14":
                //Order Approved Activity
                Act_flag = true;
                Intent invoiceAdd = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                invoiceAdd.putExtra("title", CustomerName);
                invoiceAdd.putExtra("type_id", Cust_type_id);
                invoiceAdd.putExtra("id", Customer_id);
                invoiceAdd.putExtra("flag", "Order Approved");
                invoiceAdd.putExtra("visit_id", visit_id);
                invoiceAdd.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(invoiceAdd, 1);
                break;
            case "15":
                Act_flag = true;
                //Check In/Out Activity
                Intent Location = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                Location.putExtra("title", CustomerName);
                Location.putExtra("type_id", Cust_type_id);
                Location.putExtra("id", Customer_id);
                Location.putExtra("flag", "Check In/Out");
                Location.putExtra("visit_id", visit_id);
                Location.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(Location, 1);
                break;
            case "16":
                Act_flag = true;
                //live image
                Intent live = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                live.putExtra("title", CustomerName);
                live.putExtra("type_id", Cust_type_id);
                live.putExtra("id", Customer_id);
                live.putExtra("flag", "Live_image");
                live.putExtra("visit_id", visit_id);
                live.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(live, 1);
                break;
            case "17":
                Act_flag = true;
                //Add Comment Activity
                Intent comment = new Intent(visitInMenuActivity, AddCommentActivity.class);
                // Supplier comments carry the party id as sup_id rather than cust_id.
                comment.putExtra("sup_id", Customer_id);
                comment.putExtra("cust_sup_name", visitInMenuActivity.getIntent().getStringExtra("title"));
                comment.putExtra("visit_id", visit_id);
                comment.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(comment, 1);

                break;
            case "18":
                // meeting activity
                Act_flag = true;
                Intent meeting = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                meeting.putExtra("title", CustomerName);
                meeting.putExtra("type_id", Cust_type_id);
                meeting.putExtra("id", Customer_id);
                meeting.putExtra("flag", "Meeting");
                meeting.putExtra("visit_id", visit_id);
                meeting.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(meeting, 1);
                break;
            case "19":
                // ticket activity
                Act_flag = true;
                Intent ticket = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                ticket.putExtra("title", CustomerName);
                ticket.putExtra("type_id", Cust_type_id);
                ticket.putExtra("id", Customer_id);
                ticket.putExtra("flag", "Ticket");
                ticket.putExtra("visit_id", visit_id);
                ticket.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(ticket, 1);
                break;
            case "20":
                // deals activity
                Act_flag = true;
                Intent deals = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                deals.putExtra("title", CustomerName);
                deals.putExtra("type_id", Cust_type_id);
                deals.putExtra("id", Customer_id);
                deals.putExtra("flag", "Deals");
                deals.putExtra("visit_id", visit_id);
                deals.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(deals, 1);
                break;
            case "21":
                // Quote
                Act_flag = true;
                Intent Quote = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                Quote.putExtra("title", CustomerName);
                Quote.putExtra("type_id", Cust_type_id);
                Quote.putExtra("id", Customer_id);
                Quote.putExtra("flag", "Quote");
                Quote.putExtra("visit_id", visit_id);
                Quote.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(Quote, 1);
                break;
            case "22":
                //Call
                Act_flag = true;
                Intent call = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                call.putExtra("title", CustomerName);
                call.putExtra("type_id", Cust_type_id);
                call.putExtra("id", Customer_id);
                call.putExtra("flag", "Call");
                call.putExtra("visit_id", visit_id);
                call.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(call, 1);
                break;
            case "23":
                //Notes
                Act_flag = true;
                Intent notes = new Intent(visitInMenuActivity, SupplierSubActivity.class);
                notes.putExtra("title", CustomerName);
                notes.putExtra("type_id", Cust_type_id);
                notes.putExtra("id", Customer_id);
                notes.putExtra("flag", "NOTES");
                notes.putExtra("visit_id", visit_id);
                notes.putExtra("visit_intime", visit_in_time);
                visitInMenuActivity.startActivityForResult(notes, 1);
                break;
            default:
                break;
        }
    }

    /**
     * Reads the "Add Order" rights row for the company in preferences and the user type, which
     * defaults to 1.
     */
    private boolean checkAddOrderSetting() {
        OrderBasedSetting_Rights_Model rights = db.getOrderEditID(mPRefs.getString("COMPANY_ID", ""),
                mPRefs.getInt("USER_TYPE_ID", 1), "Add Order");
        // Returns true only when the row exists and its is_selected text equals "true" in any
        // letter case. A null row, null text or any other value denies the right.
        if (rights != null && rights.is_selected != null && rights.is_selected.equalsIgnoreCase("true")) {
            return true;
        }
        return false;
    }

    /**
     * Builds the random part of a temp visit id. nextInt(999999) gives 0 to 999998, and %06d pads
     * to six digits, so 42 becomes "000042". The result is that number, a dash and
     * Utils.genetedTimeStampUTC.
     */
    public static String getRandomNumberString() {
        Random rd = new Random(); // creating Random object
        int number = rd.nextInt(999999);

        String random_cat_id = String.format("%06d", number) + "-" + Utils.genetedTimeStampUTC();
        System.out.println("Generate Random number## " + random_cat_id);
        // this will convert any number sequence into 6 character.
        return random_cat_id;
    }

    /**
     * Asks the IMP for all forms. getvisitpurseListener and the online backup branch of
     * getLocation call this.
     */
    @Override
    public void callFormapi() {
        visitInMenuIMP.getAllForms();
    }

    /**
     * Hands the fetched form list straight to the screen's form adapter, with no filtering.
     */
    @Override
    public void getFormResponse(List<FormsData.ResponseBean.ResultBean> resultBeans) {
        visitInMenuActivity.setFormAdapter(resultBeans);
    }
}
