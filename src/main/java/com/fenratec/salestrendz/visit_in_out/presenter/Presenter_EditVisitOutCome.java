/*
 * Drives the edit-outcome screen held in mainView. It reads the entered title, the active label
 * and the company id from that activity, sends them to the server, and reports the reply through
 * toasts, the progress indicator and the image view. There are two paths: withOutImage posts JSON
 * through a Volley queue created on first use, and onButtonClick uploads the picked picture
 * through WebAccess on background threads. Both paths end in parsingResponse, which switches to
 * the UI thread. onDestroy clears mainView and the queue, so parsingResponse and addImage check
 * mainView again before they touch the screen.
 */
package com.fenratec.salestrendz.visit_in_out.presenter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.visit_in_out.EditVisitOutCome;
import com.fenratec.salestrendz.visit_in_out.main_interface.Interface_EditVisitOutcome;
import com.fenratec.salestrendz.visit_in_out.model_impl.Model_EditVisitOutCome;
import com.squareup.picasso.Picasso;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class Presenter_EditVisitOutCome implements Interface_EditVisitOutcome.Presenter
        , Interface_EditVisitOutcome.GetQuoteInteractor.OnFinishedListener {

    /**
     * The screen this presenter reads its inputs from and writes its results to; onDestroy sets it
     * to null.
     */
    private EditVisitOutCome mainView;
    private Model_EditVisitOutCome getQuoteInteractor;
    /**
     * Created on the first withOutImage post and stopped in onDestroy.
     */
    private RequestQueue requestQueue;

    public Presenter_EditVisitOutCome(EditVisitOutCome mainView, Model_EditVisitOutCome getQuoteInteractor) {
        this.mainView = mainView;
        this.getQuoteInteractor = getQuoteInteractor;

    }

    @Override
    public void onDestroy() {
        // Releases the activity reference and the request queue once the screen is destroyed.
        if (requestQueue != null) {
            requestQueue.stop();
            requestQueue = null;
        }
        mainView = null;
    }

    /**
     * Maps the status label to the API value: only the exact text "Active" gives "active", and any
     * other text, including "InActive", gives "inactive".
     */
    private String checkActiveStatus() {
        if (mainView.txt_status_title.getText().toString().equals("Active")) {
            return "active";
        } else {
            return "inactive";

        }
    }

    /**
     * Edits an existing entry without uploading an image; values is sent as the entry id, together
     * with the typed title, the company id and the status.
     */
    @Override
    public void withOutImage(String values) {
        String comp_id = mainView.mPRefs.getString("COMPANY_ID", "");
        // A missing or empty COMPANY_ID stops the request, and the user only sees an error toast.
        if (comp_id != null && !comp_id.isEmpty() && !comp_id.equals("")) {
            if (mainView != null) {
                mainView.showProgress();
            }
            String status = checkActiveStatus();
            String title = mainView.medt_values.getText().toString();
            JSONObject object = null;
            try {
                // Example body: {"format":"json","title":"Met
                // buyer","comp_id":"7","status":"active","id":"12"}, posted to
                // setting/vo-values/edit.
                object = new JSONObject();
                object.put("format", "json");
                object.put("title", title);
                object.put("comp_id", comp_id);
                object.put("status", status);
                object.put("id", values);
                UpdateData(object.toString(), "setting/vo-values/edit");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(mainView, "somethings went wrong please try again", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uploads the picked image with the typed title; the inputs and TOKEN are read here on the UI
     * thread before any background work starts.
     */
    @Override
    public void onButtonClick() {
        final String comp_id = mainView.mPRefs.getString("COMPANY_ID", "");
        if (comp_id != null && !comp_id.isEmpty() && !comp_id.equals("")) {
            if (mainView != null) {
                mainView.showProgress();
            }
            final String title = mainView.medt_values.getText().toString();
            final String status = checkActiveStatus();
            final String token = mainView.mPRefs.getString("TOKEN", "");

            // This thread only calls addImage, which then starts a second thread of its own for
            // the upload.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    addImage(title, comp_id, mainView.picture_path, status, token);
                }
            }).start();
        } else {
            Toast.makeText(mainView, "somethings went wrong please try again", Toast.LENGTH_SHORT).show();

        }
    }


    /**
     * Interactor callback: stops the progress indicator and puts the received text on the screen.
     */
    @Override
    public void onFinished(String quote) {
        if (mainView != null) {
            mainView.hideProgress();
        }
        mainView.setQuote(quote);
    }

    //Validation Code

    public boolean validation() {
        // Returns true only when both the typed value and picture_path are non-empty. An empty
        // value shows a toast; failing that, a null picture_path shows a toast. A filled value
        // with an empty picture_path string returns false and shows no toast.
        String values = mainView.medt_values.getText().toString();

        if (values != null && !values.isEmpty() && !values.equals("") &&
                mainView.picture_path != null && !mainView.picture_path.isEmpty() && !mainView.picture_path.equals("")) {
            return true;
        } else {
            if (values != null && values.isEmpty() && values.equals("")) {
                Toast.makeText(mainView, "Please enter the values", Toast.LENGTH_SHORT).show();
            } else if (mainView.picture_path == null) {
                Toast.makeText(mainView, "Please select_target_name  the Images", Toast.LENGTH_SHORT).show();
            }
            return false;
        }

    }

    /**
     * Uses the same value check as validation but ignores picture_path: any non-empty text returns
     * true, and empty text shows a toast and returns false.
     */
    public boolean editvalidation() {
        String values = mainView.medt_values.getText().toString();

        if (values != null && !values.isEmpty() && !values.equals("")) {
            return true;
        } else {
            if (values != null && values.isEmpty() && values.equals("")) {
                Toast.makeText(mainView, "Please enter the values", Toast.LENGTH_SHORT).show();
            }
            return false;
        }

    }

    /**
     * Shows a two-item dialog. Choosing the gallery starts a pick from external image storage, and
     * its result comes back to the activity under EditVisitOutCome.RESULT_LOAD_IMAGE. Cancel just
     * closes the dialog.
     */
    public void selectImage() {
        final CharSequence[] options = {"Choose from Gallery", "Cancel"};
        AlertDialog.Builder builder = new AlertDialog.Builder(mainView);
        builder.setTitle("Add Photo!");

        builder.setItems(options, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // Items are matched by their label text, so renaming an entry in options also
                // means changing these comparisons.
                if (options[item].equals("Choose from Gallery")) {
                    Intent i = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    mainView.startActivityForResult(i, EditVisitOutCome.RESULT_LOAD_IMAGE);
                } else if (options[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Called from a Volley callback or from the upload thread, so all view work is posted to the
     * UI thread.
     */
    public void parsingResponse(final String response) {
        final EditVisitOutCome view = mainView;
        if (view == null) {
            return;
        }
        view.runOnUiThread(() -> {
            // Checked again inside the posted block, because onDestroy can clear mainView after
            // the post but before the block runs.
            if (mainView == null) {
                return;
            }
            try {
                Log.e("Response from server ", response);

                JSONObject jresponse = new JSONObject(response);
                boolean success = jresponse.getBoolean("success");
                // The message is toasted for every reply that parses; a missing response.message
                // throws and ends up in the catch below.
                String message = jresponse.getJSONObject("response").getString("message");
                Toast.makeText(mainView, message, Toast.LENGTH_SHORT).show();
                // Only a result that is a JSON object carries image_url, and on success that URL
                // is loaded into mImg with a placeholder. A reply without such a result shows the
                // message in a second toast.
                if (jresponse.getJSONObject("response").has("result") && jresponse.getJSONObject("response").get("result") instanceof JSONObject) {
                    if (success == true) {
                        Picasso.with(mainView)
                                .load(jresponse.getJSONObject("response").getJSONObject("result").getString("image_url"))
                                .placeholder(R.drawable.img_fullsize)
                                .into(mainView.mImg);
                        mainView.hideProgress();

                    } else {
                        mainView.hideProgress();
                    }
                } else {
                    Toast.makeText(mainView, jresponse.getJSONObject("response").getString("message"), Toast.LENGTH_SHORT).show();
                }
                // Runs for every parsed reply, so the indicator is hidden whichever branch was
                // taken.
                mainView.hideProgress();
            } catch (JSONException e) {
                e.printStackTrace();
                mainView.hideProgress();
                Toast.makeText(mainView, "Somethings went wrong on server side", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Runs the image upload off the calling thread. A non-null reply goes to parsingResponse; a
     * null reply only hides progress.
     */
    void addImage(final String title, final String comp_id, final String picture_path, final String status, final String token) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                EditVisitOutCome view = mainView;
                if (view == null) {
                    return;
                }
                // The upload also carries the activity's mlabel_id and Callingtype.
                String response = WebAccess.addVisitingOutImages(title, comp_id, picture_path, status, token, view.mlabel_id, view.Callingtype);

                // Reads mainView again after the upload, since the screen may have been destroyed
                // while the upload ran.
                view = mainView;
                if (view == null) {
                    return;
                }
                if (response != null) {
                    parsingResponse(response);
                } else {
                    view.hideProgress();
                }
            }
        }).start();
    }


    /**
     * Posts a JSON body to the API with caching off, so every edit reaches the server. One
     * request queue is built on first use and reused.
     */
    private void UpdateData(final String mRequestBody, String url) {

        // withOutImage has already called showProgress, so this is a second call on the same
        // indicator.
        mainView.showProgress();
        StringRequest stringRequest = new StringRequest(Request.Method.POST, WebAccess.BASE_URL + url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Log.v("LOG_VOLLEY", response);
                parsingResponse(response);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("LOG_VOLLEY", error.toString());
                // A network or HTTP error is only logged and the progress hidden; the user sees no
                // message.
                mainView.hideProgress();
            }
        }) {
            @Override
            public String getBodyContentType() {
                return "application/json; charset=utf-8";
            }

            @Override
            public byte[] getBody() throws AuthFailureError {
                try {
                    // A null body sends no payload; otherwise the JSON string is sent as UTF-8
                    // bytes.
                    return mRequestBody == null ? null : mRequestBody.getBytes("utf-8");
                } catch (UnsupportedEncodingException uee) {
                    VolleyLog.wtf("Unsupported Encoding while trying to get the bytes of %s using %s", mRequestBody, "utf-8");
                    mainView.hideProgress();

                    return null;
                }
            }
        };
        stringRequest.setShouldCache(false);
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(mainView);
        }
        requestQueue.add(stringRequest);
    }

}
