/*
 * Shows a visit's completed activities in a RecyclerView and, for rows with an order link,
 * downloads the linked PDF and offers it through a share intent. Binding picks each row's
 * description from its name: names outside the brochure, location, live image, custom form and
 * survey group have their value parsed as a number and formatted as currency, while the rest show
 * the raw value. Tapping the share icon shows a progress dialog from Utils, builds a randomized
 * file name and starts DownloadTask. That task writes the file to external storage off the main
 * thread, then dismisses both dialogs and starts a send intent through the hosting
 * VisitInMenuActivity.
 */
package com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.completedActivity;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.visit_in_out_salesmanside.visitinmenu.VisitInMenuActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Random;

/**
 * The adapter keeps the given list reference, not a copy, so later changes to that list appear
 * only after the adapter is notified.
 */
public class CompletedActivityAdapter extends RecyclerView.Adapter<CompletedActivityAdapter.ViewHolder> {
    /**
     * Default preferences, read only by the currency formatter during binding.
     */
    private SharedPreferences mPRefs;
    List<VisitTrackerModel> list;
    Context context;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The parent is passed for layout params, but attachToRoot is false because RecyclerView
        // attaches the row itself.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.completed_activity_adapter, viewGroup, false);
        ViewHolder holder = new ViewHolder(v);
        return holder;
    }

    public CompletedActivityAdapter(List<VisitTrackerModel> dataList, Context context) {
        this.mPRefs = PreferenceManager.getDefaultSharedPreferences(context);
        this.list = dataList;
        this.context = context;

    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        final VisitTrackerModel formsData = list.get(i);

        viewHolder.tv_name.setText(formsData.name);
        viewHolder.tv_name.setVisibility(View.VISIBLE);
        // For excluded names, or a missing name, this is 0. Otherwise a null value, an empty value
        // or the text "null" gives 0.0, and any other text goes through Double.parseDouble, which
        // throws on non-numeric text. Example: name "Order" with value "250.5" gives 250.5, and
        // with value "" gives 0.0.
        double value = formsData != null && formsData.name != null
                && (!formsData.name.contains("Brochure") && !formsData.name.trim().equalsIgnoreCase("GeoLocation") && !formsData.name.contains("Add Live Image") && !formsData.name.contains("Custom Form") && !formsData.name.trim().equalsIgnoreCase("Survey")) ? (formsData.value != null && !formsData.value.equalsIgnoreCase("null") && !formsData.value.isEmpty() ? Double.parseDouble(formsData.value) : 0.0) : 0;
        // This uses the same name test as above: included names show the currency-formatted
        // number, while excluded names such as "Survey" show the value text unchanged.
        String text = formsData != null && formsData.name != null && (!formsData.name.contains("Brochure") && !formsData.name.trim().equalsIgnoreCase("GeoLocation") && !formsData.name.contains("Add Live Image") && !formsData.name.contains("Custom Form") && !formsData.name.trim().equalsIgnoreCase("Survey")) ? Utils.getFormattedCurrencyString(mPRefs, value) : formsData.value;
        viewHolder.tv_desc.setText(text);
        viewHolder.tv_time.setText(Utils.getUtcDateTime(formsData.time));
        // The switch matches exact names. Rows that fall to the default case show the share icon.
        if (formsData != null && formsData.name != null) {
            // A String switch uses exact equals. A name such as " Survey" with a leading space
            // counts as excluded in the trimmed checks above, but it still lands in the default
            // case here.
            switch (formsData.name) {
                case "Collection":
                    viewHolder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_collections));
                    viewHolder.img_shareorder.setVisibility(View.GONE);
                    break;
                case "Add Live Image":
                    viewHolder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_orders));
                    viewHolder.tv_name.setVisibility(View.GONE);
                    viewHolder.img_shareorder.setVisibility(View.GONE);
                    // Live image rows hide the name and overwrite the description set earlier with
                    // a fixed label.
                    viewHolder.tv_desc.setText("Live Image");
                    break;
                case "Custom Form":
                    viewHolder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_custom_forms));
                    viewHolder.img_shareorder.setVisibility(View.GONE);
                    break;
                case "Brochure":
                    viewHolder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_brochure));
                    viewHolder.img_shareorder.setVisibility(View.GONE);
                    break;
                case "Survey":
                    viewHolder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_survey));
                    viewHolder.img_shareorder.setVisibility(View.GONE);
                    break;
                default:
                    viewHolder.img_icon.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_orders));
                    // Each branch sets the share icon's visibility because a recycled holder still
                    // carries the previous row's state.
                    viewHolder.img_shareorder.setVisibility(View.VISIBLE);
                    break;
            }

            // Every bind replaces the holder's listener, which captures this row's formsData. The
            // toast always shows, but a download starts only when the URL is non-empty.
            viewHolder.img_shareorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "Share", Toast.LENGTH_SHORT).show();
                    if (formsData.share_order_url != null && !formsData.share_order_url.isEmpty()) {
                        getPdfDownalodLink(formsData.share_order_url);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface onClickForm {
        void onClickPos(int pos);
    }

    /**
     * Row views are looked up once per inflated layout, so binding does no repeated findViewById
     * calls.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_name, tv_desc, tv_time;
        ImageView img_icon, img_shareorder;
        RelativeLayout rlParent;

        public ViewHolder(View v) {
            super(v);
            tv_name = (TextView) v.findViewById(R.id.tv_name);
            tv_desc = (TextView) v.findViewById(R.id.tv_desc);
            tv_time = (TextView) v.findViewById(R.id.tv_time);
            img_icon = (ImageView) v.findViewById(R.id.img_icon);
            img_shareorder = (ImageView) v.findViewById(R.id.img_shareorder);

        }
    }

    /**
     * The Utils progress dialog shown here is dismissed in DownloadTask's onPostExecute. An
     * example name is "order_invoice_004217-<timestamp>.pdf".
     */
    public void getPdfDownalodLink(String path) {
        Utils.showProgressDialog(context, "Please wait");
        String name = "order_invoice_" + getRandomNumberString() + ".pdf";
        new DownloadTask(context, name).execute(path);
    }

    /**
     * Example: if nextInt returns 4217, the code becomes "004217-" followed by the UTC timestamp
     * string from Utils.
     */
    public static String getRandomNumberString() {
        // random number from 0 to 999998
        Random rnd = new Random();
        int number = rnd.nextInt(999999);

        String timestamp = Utils.genetedTimeStampUTC();

        // zero-padded to 6 digits, followed by the UTC timestamp
        String finalCode = String.format("%06d", number) + "-" + timestamp;

        System.out.println("Generate Random number## " + finalCode);

        return finalCode;
    }

    /**
     * This is an inner class, so it holds the adapter, and it takes its context separately.
     * AsyncTask runs onPreExecute, then doInBackground, then onProgressUpdate as progress arrives,
     * then onPostExecute. The wake lock and dialog created first are released last.
     */
    class DownloadTask extends AsyncTask<String, Integer, File> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;
        private String filename;
        ProgressDialog mProgressDialog;

        DownloadTask(Context context, String name) {
            this.context = context;
            this.filename = name;
        }

        @Override
        protected File doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            File returnedFile = null;
            // If a file with this name already exists, it is returned at once and no download
            // happens.
            File pdfFile = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);
            if (pdfFile.exists()) {
                return pdfFile;
            }
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // A non-200 response returns null, so onPostExecute shows the error toast.
                    return null;
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                input = connection.getInputStream();


                // write the pdfile to sdcard
                File path = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/");

                // mkdir creates only the last directory level. If it fails, pdfFile keeps the path
                // built at the top, and opening the output stream then falls into the catch.
                if (!path.exists()) {
                    if (path.mkdir()) {
                        pdfFile = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                    }
                } else {
                    pdfFile = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                }

                output = new FileOutputStream(pdfFile);

                // The file is copied in 4096-byte chunks, and total counts the bytes read so far.
                byte[] data = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // stop reading once the task is cancelled
                    if (isCancelled()) {
                        input.close();

                    }
                    // Percentage example: 2048 of 8192 bytes publishes 25. With a length of -1,
                    // nothing is published and the dialog stays indeterminate.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
                // This is set only after the loop completes, so any exception leaves the result
                // null.
                returnedFile = pdfFile;


            } catch (Exception e) {
                // download failed; no file is returned
            } finally {
                // Closing in finally releases the streams on both success and failure, and the
                // connection is disconnected afterwards.
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                    ignored.printStackTrace();
                }

                if (connection != null)
                    connection.disconnect();
            }
            return returnedFile;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // keep the CPU running while the file downloads
            PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                    getClass().getName());
            // With this timeout, the system frees the lock after ten minutes even if onPostExecute
            // never runs.
            mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
            // The task's own dialog starts indeterminate and becomes a 0–100 bar once
            // onProgressUpdate receives a percentage.
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage("Downloading");
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            mProgressDialog.setCancelable(true);
            mProgressDialog.show();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // if we get here, length is known, now set indeterminate
            // to
            // false
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            // progress[0] is the 0–100 value computed in doInBackground.
            mProgressDialog.setProgress(progress[0]);
        }

        @Override
        protected void onPostExecute(File file) {

            // The wake lock and both dialogs are released before the result is checked, so they
            // close on failure too.
            mWakeLock.release();
            mProgressDialog.dismiss();
            Utils.dismissProgressDialog();
            if (file == null)
                Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
            else {
                // share the downloaded PDF
                File mDownloadedPdfile = new File(Environment.getExternalStorageDirectory() + "/SalesTrendz/" + filename);


                Uri sharedPdf = null;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sharedPdf = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", mDownloadedPdfile);
                } else {
                    sharedPdf = Uri.fromFile(mDownloadedPdfile);
                }

                Intent target = new Intent(Intent.ACTION_SEND);
                target.setType("application/pdf");
                target.putExtra(Intent.EXTRA_STREAM, sharedPdf);
                // These grant flags let the receiving app open the content URI.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                // This request code comes back to the hosting activity's onActivityResult.
                final int random = 104;
                // The cast requires the adapter's context to be a VisitInMenuActivity, and any
                // other context throws ClassCastException. ActivityNotFoundException is raised
                // when no app handles the send intent.
                try {
                    ((VisitInMenuActivity) context).startActivityForResult(target, random);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(context, "No Application Available to View Image", Toast.LENGTH_SHORT).show();
                }


            }


        }
    }
}
