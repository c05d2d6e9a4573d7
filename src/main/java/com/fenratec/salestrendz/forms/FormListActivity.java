/*
 * Shows the list of EOD report forms fetched from the server and opens a detail screen for the
 * form the user taps. onCreate inflates the layout and calls initView, which wires the header and
 * views and then starts getAllFoms, but only when Utils reports the device online. getAllFoms
 * reads the saved user id, token and company id from default SharedPreferences and sends them
 * through the Retrofit ApiService. On a successful JSON reply it fills eofFormBeanList and
 * installs a FormListAdapter whose click lambda starts FormDetailListActivity. The request
 * callback and the click handlers share eofFormBeanList, so click positions index into that list.
 */
package com.fenratec.salestrendz.forms;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.forms.adapter.FormListAdapter;
import com.fenratec.salestrendz.forms.formsmodel.FormListModel;
import com.fenratec.salestrendz.network.ApiService;
import com.fenratec.salestrendz.network.RetrofitInstance;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The adapter built in getAllFoms is given both this activity and its own click lambda, so there
 * are two click routes into FormDetailListActivity.
 */
public class FormListActivity extends AppCompatActivity implements FormListAdapter.onClick {
    RecyclerView recyclerForms;
    /**
     * Filled only by a successful response; it is cleared at the start of each 200 reply so a
     * repeated fetch does not duplicate rows.
     */
    List<FormListModel.EofFormBean> eofFormBeanList;
    private FormListAdapter formListAdapter;
    TextView txtNoData, txtTotalFormCount;
    /**
     * Assigned in initView before getAllFoms reads the login values from it.
     */
    private SharedPreferences mPRefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list);
        initView();

    }

    /**
     * The context is wrapped with ViewPump only on API levels above Q (29); on Q and below the
     * plain context is used.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

    private void initView() {
        TextView txtTitle = findViewById(R.id.txt_title);
        TextView mTitle = findViewById(R.id.iv_icon);
        txtTitle.setText("EOD Report");
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());

        mTitle.setVisibility(View.GONE);
        recyclerForms = findViewById(R.id.recyclerForms);
        txtNoData = findViewById(R.id.txtNoData);
        txtTotalFormCount = findViewById(R.id.txtTotalFormCount);

        ImageView imgBack = findViewById(R.id.btn_back);
        imgBack.setOnClickListener(v -> onBackPressed());
        // Created before any request so the callback's clear() and addAll() always have a list to
        // work on.
        if (eofFormBeanList == null) {
            eofFormBeanList = new ArrayList<>();
        }
        // When offline no request is sent, so the list stays empty and recyclerForms never gets an
        // adapter.
        if (Utils.isOnline(getApplicationContext())) {
            getAllFoms();
        } else {
            Utils.noInternetDialog(getApplicationContext());
        }

        // Setting the layout manager after enqueueing works because Retrofit delivers the reply
        // later on the main thread.
        recyclerForms.setLayoutManager(new LinearLayoutManager(this));


    }



    /**
     * Sends one request with a "Bearer " token header plus the company and user ids; a missing
     * preference value is sent as an empty string. The progress dialog shown here is dismissed in
     * each callback path: 200, other codes and failure.
     */
    private void getAllFoms() {
        Utils.showProgressDialog(FormListActivity.this, "");
        ApiService api = RetrofitInstance.getRetrofitInstance().create(ApiService.class);
        String mUserId = mPRefs.getString("USER_ID", "");
        String mToken = mPRefs.getString("TOKEN", "");
        String mCompanyId = mPRefs.getString("COMPANY_ID", "");
        Call<ResponseBody> call = api.getAllForms("Bearer " + mToken, mCompanyId, mUserId);

        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Only HTTP 200 counts as success; any other code just logs the error body.
                if (response.code() == 200) {
                    try {
                        eofFormBeanList.clear();
                        Utils.dismissProgressDialog();
                        // The body is read into a string once and parsed as JSON; the "status"
                        // flag then decides between showing forms and showing the server message.
                        JSONObject jsonObject = new JSONObject(response.body().string());
                        boolean status = jsonObject.getBoolean("status");
                        String message = jsonObject.getString("message");
                        if (status) {
                            System.out.println(response.body().toString());

                            // The parsed JSON is serialised again and mapped by Gson onto
                            // FormListModel, whose eof_form list supplies the rows.
                            FormListModel model = new Gson().fromJson(jsonObject.toString(), FormListModel.class);

                            eofFormBeanList.addAll(model.getEof_form());

                            // A new adapter is built on each success. The lambda reads the setting
                            // id from eofFormBeanList and the title from model at the same
                            // position; both lists come from the same eof_form entries, so they
                            // stay aligned.
                            formListAdapter = new FormListAdapter(eofFormBeanList, FormListActivity.this, (position) -> {
                                Intent mintent = new Intent(FormListActivity.this, FormDetailListActivity.class);
                                mintent.putExtra("eodr_setting_id", eofFormBeanList.get(position).getEodr_setting_id());
                                mintent.putExtra("reporttitle", model.getEof_form().get(position).getReport_title());
                                startActivity(mintent);
                            }, model);
                            recyclerForms.setAdapter(formListAdapter);
                            // Example: 3 forms gives "3  Forms", with the two spaces from the
                            // pattern.
                            txtTotalFormCount.setText(MessageFormat.format("{0}  Forms", eofFormBeanList.size()));

                        } else {
                            // The list was cleared above, so this shows "0  Forms" next to the
                            // server's message in txtNoData.
                            txtTotalFormCount.setText(MessageFormat.format("{0}  Forms", eofFormBeanList.size()));

                            txtNoData.setVisibility(View.VISIBLE);
                            txtNoData.setText(message);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        Log.d("error", response.errorBody().string());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    Utils.dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network failures only close the dialog; nothing is shown to the user.
                Utils.dismissProgressDialog();
            }
        });
    }

    /**
     * Starts FormDetailListActivity with only the setting id, while the adapter lambda also passes
     * "reporttitle". The position must be a valid index into eofFormBeanList.
     */
    @Override
    public void onClickPos(int position) {
        Intent mintent = new Intent(this, FormDetailListActivity.class);
        mintent.putExtra("eodr_setting_id", eofFormBeanList.get(position).getEodr_setting_id());
        startActivity(mintent);
    }
}
