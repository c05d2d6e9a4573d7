/*
 * Shows a company's performance-matrix settings fetched from a server, lets the user switch each
 * setting active or inactive, and edit its weightage and benchmark in a bottom sheet. Every
 * network call runs on a new background thread and posts its results back with runOnUiThread.
 * onResume rebuilds the model list and reloads it. The status and edit requests read the row id
 * and status from activity fields, which the row listeners or confirmationpopup must set first. A
 * successful status change or any parsed save reply calls onResume again, so the list and the
 * overall total are rebuilt from the server. The apply button leaves the screen only when the
 * active weightages add up to exactly 100.
 */
package com.fenratec.salestrendz;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.model.MatrixModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PerformanceMatrixActivity extends AppCompatActivity implements View.OnClickListener {

    int width;
    private ListView listview;
    SharedPreferences mPRefs;

    /**
     * user_id and comp_id come from the default preferences in init; perf_matr_sett_id and status
     * describe the row currently being acted on and are shared between the row listeners,
     * confirmationpopup and the request methods.
     */
    String user_id, comp_id, perf_matr_sett_id, name, status;
    /**
     * Replaced by a fresh list on every onResume and filled by the loader thread; each adapter
     * keeps the list it was built with.
     */
    List<MatrixModel> models;
    private customAdapter adapter;

    private EditText txtbenchmarkvalue;
    private TextView txtweightage, txt_weightage_value;

    private BottomSheetLayout bottomSheetLayout;
    private LinearLayout ll_apply;
    /**
     * Sum of the weightages of active rows from the last load whose reply had success true; a
     * failed or unreadable load leaves the previous total in place.
     */
    float sum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_performance_matrix);

        init();
    }

    /**
     * Hides the keyboard on entry, wires the header buttons and list, and reads the user and
     * company ids, which default to empty strings when absent from preferences.
     */
    void init() {
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        bottomSheetLayout = findViewById(R.id.bottomsheet);
        ImageButton ib_right = findViewById(R.id.btn_right_title);
        ll_apply = findViewById(R.id.ll_apply);
        TextView txt_title = findViewById(R.id.txt_title);
        txt_weightage_value = findViewById(R.id.txt2);
        TextView iv_right = findViewById(R.id.iv_icon);
        iv_right.setVisibility(View.GONE);
        ImageButton btn_right = findViewById(R.id.btn_right_title);
        btn_right.setVisibility(View.VISIBLE);
        txt_title.setText("Performance Matrix");
        txt_title.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

        ImageButton btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        listview = findViewById(R.id.listview);

        // The right header button only opens the info screen; it has no effect on the list.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getApplicationContext(),InfoPerformanceMatrixAcitivty.class));
            }
        });
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        user_id = mPRefs.getString("USER_ID", "");
        comp_id = mPRefs.getString("COMPANY_ID", "");

        // Screen size is read once here; width is kept in a field, height only in a local.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;

    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new list each time stops a reload from appending to rows left over from the previous
        // load.
        models = new ArrayList<MatrixModel>();

        if (Utils.isOnline(PerformanceMatrixActivity.this)) {
            loadPerformanceMatrix();
        } else {
            Utils.noInternetDialog(PerformanceMatrixActivity.this);
            // Offline, no request is made and the empty view is set, but the list keeps whatever
            // adapter an earlier load gave it.
            listview.setEmptyView(findViewById(R.id.ll_empty));

        }
        // Setting the listener again on each resume just replaces the same listener.
        ll_apply.setOnClickListener(this);
    }

    /**
     * Loads all settings for the user and company, builds one MatrixModel per result entry and
     * totals the weightage of active ones.
     */
    void loadPerformanceMatrix() {
        Utils.showProgressDialog(PerformanceMatrixActivity.this, "");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String query = "perfmatrsett/lists?logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                String webResponse = WebAccess.executeGetRequest(query, mPRefs.getString("TOKEN", ""));
                if (webResponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(webResponse);
                        boolean success = jsonObject.getBoolean("success");
                        // Running total of active weightages, e.g. rows weighted "40", "35" and
                        // "25" with only the first two active give 75, shown as "Overall 75.0 %"
                        // because a float is concatenated.
                        float count = 0;

                        if (success) {
                            JSONObject response = jsonObject.getJSONObject("response");
                            JSONArray jsonArray = response.getJSONArray("result");

                            for (int i = 0; i < jsonArray.length(); i++) {

                                JSONObject Obj = jsonArray.getJSONObject(i);
                                MatrixModel Model = new MatrixModel();
                                Model.setPerf_matr_sett_id(Obj.getString("perf_matr_sett_id"));
                                Model.setPerf_matr_sett_name(Obj.getString("perf_matr_sett_name"));
                                Model.setPerf_matr_sett_benchmark_value(Obj.getString("perf_matr_sett_benchmark_value"));
                                Model.setPerf_matr_sett_weightage(Obj.getString("perf_matr_sett_weightage"));
                                Model.setStatus(Obj.getString("status"));
                                // Only status_name uses optString, so a missing status_name does
                                // not throw; any other missing key throws JSONException and
                                // abandons the whole load.
                                Model.setStatus_name(Obj.optString("status_name"));
                                Model.setAdd_by(Obj.getString("add_by"));
                                Model.setUser_fname(Obj.getString("user_fname"));
                                Model.setAdd_dt(Obj.getString("add_dt"));
                                // A row counts as selected, and toward the total, only when its
                                // status is exactly the string "active".
                                if (Obj.getString("status").contentEquals("active")) {
                                    count = count + Float.parseFloat(Obj.getString("perf_matr_sett_weightage"));
                                    Model.setSelected(true);
                                } else {
                                    Model.setSelected(false);
                                }

                                models.add(Model);
                            }

                            // sum is set only inside the success branch; with success false it
                            // keeps its old value while the label below shows 0.
                            sum = count;

                        }
                        // count is reassigned in the loop, so it is copied into a local that the
                        // UI runnable can capture.
                        float finalCount = count;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                txt_weightage_value.setText("Overall " + finalCount + " %");

                                // A new adapter is built over the current list on every load; when
                                // success is false the list is empty and the empty view appears.
                                adapter = new customAdapter(getApplicationContext(), models);
                                listview.setAdapter(adapter);
                                listview.setEmptyView(findViewById(R.id.ll_empty));
                                adapter.notifyDataSetChanged();
                            }
                        });
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Utils.dismissProgressDialog(PerformanceMatrixActivity.this);
                    }

                } else {
                    Utils.dismissProgressDialog(PerformanceMatrixActivity.this);
                }
            }
        }).start();
    }

    /**
     * Sends the status held in the status field for the row in perf_matr_sett_id; callers must set
     * both fields before calling.
     */
    void loadPerformanceMatrixStatus() {
        Utils.showProgressDialog(PerformanceMatrixActivity.this, "");
        // With no reply or an unreadable one the status stays as the server had it, so the rows are
        // bound again from the list and the tapped switch goes back.
        final Runnable restoreSwitches = new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        };
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The id, status and ids are concatenated into the query as they stand.
                String query = "perfmatrsett/action?id=" + perf_matr_sett_id + "&" + "val=" + status + "&logged_in_userid=" + user_id + "&comp_id=" + comp_id;
                String webResponse = WebAccess.executeGetRequest(query, mPRefs.getString("TOKEN", ""));
                if (webResponse != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(webResponse);
                        final boolean success = jsonObject.getBoolean("success");
                        // A reply without a response object or message throws, which lands in the
                        // catch and restores the switches.
                        JSONObject response = jsonObject.getJSONObject("response");
                        final String msg = response.getString("message");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.dismissProgressDialog();
                                if (success) {
                                    // On success the whole list is reloaded, so the switch, the
                                    // overall total and sum all follow the server.
                                    onResume();
                                    Toast.makeText(PerformanceMatrixActivity.this, msg, Toast.LENGTH_SHORT).show();
                                } else {
                                    // Refused: the rows are bound again from the list, so the
                                    // switch goes back to the status the server kept.
                                    adapter.notifyDataSetChanged();
                                    Toast.makeText(PerformanceMatrixActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        Utils.dismissProgressDialog(PerformanceMatrixActivity.this);
                        runOnUiThread(restoreSwitches);
                    }
                } else {
                    Utils.dismissProgressDialog(PerformanceMatrixActivity.this);
                    runOnUiThread(restoreSwitches);
                }
            }
        }).start();
    }

    /**
     * Saves the weightage and benchmark typed in the bottom sheet for the row chosen in
     * confirmationpopup; the view texts are read here on the UI thread before the thread starts,
     * so the sheet views must already exist.
     */
    void loadPerformanceMatrixValue() {
        Utils.showProgressDialog(PerformanceMatrixActivity.this, "");
        Map<String, Object> params = new HashMap<>();
        params.put("perf_matr_sett_weightage", txtweightage.getText().toString());
        params.put("perf_matr_sett_benchmark_value", txtbenchmarkvalue.getText().toString());
        // status is the row's current status copied in confirmationpopup, so an edit does not
        // change whether the row is active.
        params.put("status", status);
        params.put("perf_matr_sett_id", perf_matr_sett_id);
        params.put("logged_in_userid", user_id);
        params.put("comp_id", comp_id);


        new Thread(new Runnable() {
            @Override
            public void run() {
                String webResponse = WebAccess.executePostRequest("perfmatrsett/edit/save", params, mPRefs.getString("TOKEN", ""));
                if (webResponse != null) {
                    // The dialog is closed before the reply is parsed, so a parse failure leaves
                    // no dialog but keeps the sheet open.
                    Utils.dismissProgressDialog();
                    try {
                        JSONObject jsonObject = new JSONObject(webResponse);
                        final boolean success = jsonObject.getBoolean("success");
                        JSONObject response = jsonObject.getJSONObject("response");
                        final String msg = response.getString("message");
                        // Both outcomes close the sheet, reload the list and show the server's
                        // message; only the parsed success flag differs.
                        if (success) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bottomSheetLayout.dismissSheet();
                                    onResume();
                                    Toast.makeText(PerformanceMatrixActivity.this, msg, Toast.LENGTH_SHORT).show();

                                }
                            });
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    bottomSheetLayout.dismissSheet();
                                    onResume();
                                    Toast.makeText(PerformanceMatrixActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                    }

                } else {
                    // With no reply the sheet stays open with the typed values, so the user can
                    // tap done again.
                    Utils.dismissProgressDialog(PerformanceMatrixActivity.this);
                }

            }
        }).start();
    }

    /**
     * Handles the apply row and the back button; both are registered with this activity as
     * listener.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.ll_apply) {
            // Leaving is allowed only when sum equals exactly 100; any other total, e.g. 75, shows
            // the warning, and its OK reloads the list.
            if (sum == 100) {
                onBackPressed();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(PerformanceMatrixActivity.this);
                builder.setMessage("Look like the total weightage is less than 100%");
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        onResume();
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        }
        if(view.getId()==R.id.btn_back){
            onBackPressed();
        }

    }

    /**
     * Shows a title-less dialog from popup_perfomancematrix whose button only closes it.
     */
    private void showpopup(){

        final Dialog  info_Dialog = new Dialog(PerformanceMatrixActivity.this);
        info_Dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        info_Dialog.setContentView(R.layout.popup_perfomancematrix);

        Button automodify = info_Dialog.findViewById(R.id.btn_automodify);
        automodify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                info_Dialog.dismiss();
            }
        });

        info_Dialog.show();
    }
    /**
     * Opens the edit sheet for row i: copies its id, name and status into the shared fields, fills
     * the sheet from the model and wires done to the save request.
     */
    void confirmationpopup(int i) {
        perf_matr_sett_id = models.get(i).getPerf_matr_sett_id();
        name = models.get(i).getPerf_matr_sett_name();
        status = models.get(i).getStatus();
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard's current state rather than always showing it.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        View view = LayoutInflater.from(getApplicationContext()).inflate(R.layout.popup_confirmationmatrix, null);


        // The weightage sent on save is whatever this view holds. The seek bar writes into it only
        // when moved; until then it keeps the row's weightage.
        txtweightage = (TextView) view.findViewById(R.id.txt_weightage);
        txtbenchmarkvalue = (EditText)view.findViewById(R.id.txt_benchmark_value);
        LinearLayout ll_add = (LinearLayout) view.findViewById(R.id.ll_add);
        String perfbenchmarkvalue = models.get(i).getPerf_matr_sett_benchmark_value();
        txtbenchmarkvalue.setText(perfbenchmarkvalue);
        txtweightage.setText(models.get(i).getPerf_matr_sett_weightage());

        SeekBar sb = (SeekBar) view.findViewById(R.id.seekbar);

        TextView txt_done = (TextView) view.findViewById(R.id.tv_done);
        txt_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utils.isOnline(PerformanceMatrixActivity.this)) {
                    loadPerformanceMatrixValue();
                } else {
                    Utils.noInternetDialog(PerformanceMatrixActivity.this);
                }
            }
        });


        // Clears the row's selected flag in the model only; the row switch shows it when the list
        // is next bound, and a successful save reloads the list anyway.
        models.get(i).setSelected(false);
        // The seek bar's progress drawable is tinted with dark_color using MULTIPLY blending.
        sb.getProgressDrawable().setColorFilter(new PorterDuffColorFilter(ContextCompat.getColor(getApplicationContext(), R.color.dark_color), PorterDuff.Mode.MULTIPLY));


        sb.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                // Each move writes the integer progress as the weightage text, e.g. 30 replaces
                // "25.5" with "30".
                txtweightage.setText(String.valueOf(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });


        // The sheet view is replaced on every call, so only the most recently opened row is
        // edited.
        bottomSheetLayout.showWithSheetView(view);
        bottomSheetLayout.expandSheet();
    }

    /**
     * Binds each MatrixModel to a row with a switch for its status, and its name, weightage and
     * benchmark; switch taps and row taps call back into the activity.
     */
    private class customAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        List<MatrixModel> models;
        /**
         * Reused across getView calls; it refers to the row being bound only for the duration of
         * one call.
         */
        ViewHolder holder;
        /**
         * Scale factor read as a raw float from a dimen resource and applied to both axes of every
         * row's switch.
         */
        float switch_value;

        public customAdapter(Context context, List<MatrixModel> arrayList) {
            this.models = arrayList;
            // Rows are inflated through an inflater carrying the MySwitch theme, see
            // getCustomTheme.
            mInflater = getCustomTheme(LayoutInflater.from(context));

            final TypedValue value = new TypedValue();
            getResources().getValue(R.dimen.swich_width_height, value, true);
            this.switch_value = value.getFloat();
        }

        @Override
        public int getCount() {
            return models.size();
        }

        @Override
        public MatrixModel getItem(int i) {
            return models.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the row id; ids are not stable across reloads.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {


            // Recycled row views keep their holder in the tag, so lookups and switch scaling
            // happen only when a row is first inflated.
            if (view == null) {
                holder = new ViewHolder();
                view = mInflater.inflate(R.layout.row_perfomancematrix, viewGroup, false);
                holder.ck1 = (SwitchCompat) view.findViewById(R.id.sb_map_enable);
                holder.txt_perf_matr_sett_benchmark_value = (TextView) view.findViewById(R.id.txt_perf_matr_sett_benchmark_value);
                holder.txt_perf_matr_sett_weightage = (TextView) view.findViewById(R.id.txt_perf_matr_sett_weightage);
                holder.txt_perf_matr_sett_name = (TextView) view.findViewById(R.id.txt_perf_matr_sett_name);

                holder.ck1.setScaleX(this.switch_value);
                holder.ck1.setScaleY(this.switch_value);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();

            }

            final MatrixModel matrixmodel = getItem(i);

            // The switch state comes from the model before a click listener is attached;
            // setChecked does not fire an OnClickListener, so binding never sends a request.
            holder.ck1.setChecked(matrixmodel.isSelected());
            holder.ck1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isOnline(PerformanceMatrixActivity.this)) {
                        // By the time the click arrives the switch has already toggled, so
                        // isChecked is the requested state: checked sends "active", unchecked
                        // "inactive".
                        if (((SwitchCompat) view).isChecked()) {
                            perf_matr_sett_id = matrixmodel.getPerf_matr_sett_id();
                            status = "active";
                            loadPerformanceMatrixStatus();

                        } else {
                            perf_matr_sett_id = matrixmodel.getPerf_matr_sett_id();
                            status = "inactive";
                            loadPerformanceMatrixStatus();
                        }
                    } else {
                        // Offline, the switch keeps its toggled look until the row is rebound.
                        Utils.noInternetDialog(PerformanceMatrixActivity.this);
                    }

                }
            });

            // Tapping anywhere on the row outside the switch opens the edit sheet for position i.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (Utils.isOnline(PerformanceMatrixActivity.this)) {
                        confirmationpopup(i);
                    } else {
                        Utils.noInternetDialog(PerformanceMatrixActivity.this);
                    }
                }
            });

            holder.txt_perf_matr_sett_name.setText(matrixmodel.getPerf_matr_sett_name());
            // MessageFormat appends a percent sign to the weightage string, e.g. "40" becomes
            // "40%".
            holder.txt_perf_matr_sett_weightage.setText(MessageFormat.format("{0}%", matrixmodel.getPerf_matr_sett_weightage()));
            holder.txt_perf_matr_sett_benchmark_value.setText(matrixmodel.getPerf_matr_sett_benchmark_value());

            return view;
        }
    }

    /**
     * Cached row views, stored as the row's tag so recycled rows skip findViewById.
     */
    private class ViewHolder {
        private TextView txt_perf_matr_sett_name, txt_perf_matr_sett_weightage, txt_perf_matr_sett_benchmark_value, tv_check;
        private SwitchCompat ck1;
    }

    /**
     * The base context is wrapped with ViewPump only when SDK_INT is above 29; lower versions use
     * the context unchanged.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > 29) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else {
            super.attachBaseContext(newBase);
        }

    }

    /**
     * Clones the inflater over the application context wrapped in the MySwitch theme, so views
     * inflated through it take that style.
     */
    LayoutInflater getCustomTheme(LayoutInflater inflater) {
        return inflater.cloneInContext(new ContextThemeWrapper(getApplicationContext(), R.style.MySwitch));
    }


}
