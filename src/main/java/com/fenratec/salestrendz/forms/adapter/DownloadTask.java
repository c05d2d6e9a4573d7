/*
 * Downloads one file from a URL on a background thread, saves it in a SalesTrendz folder in
 * external storage, and offers it through a share chooser. onPreExecute takes a partial wake lock
 * and shows a progress dialog. doInBackground streams the body to disk and publishes percentages
 * when the size is known. onPostExecute releases the lock, closes the dialog, and then either
 * shows a failure toast or launches the chooser. The wake lock and dialog are created in
 * onPreExecute and used by the later callbacks, so those callbacks rely on it having run first.
 */
package com.fenratec.salestrendz.forms.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import com.fenratec.salestrendz.forms.ViewFormActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

class DownloadTask extends AsyncTask<String, Integer, File> {


    /**
     * Must be a ViewFormActivity, because onPostExecute casts it to start the chooser.
     */
    private Context context;
    private PowerManager.WakeLock mWakeLock;
    /**
     * Name of the saved file inside the SalesTrendz folder.
     */
    private String filename;
    ProgressDialog mProgressDialog;


    DownloadTask(Context context, String filename) {
        this.context = context;
        this.filename = filename;
    }

    /**
     * Only sUrl[0] is used; any further arguments are ignored.
     */
    @Override
    protected File doInBackground(String... sUrl) {
        InputStream input = null;
        OutputStream output = null;
        HttpURLConnection connection = null;
        File file = null;
        try {
            URL url = new URL(sUrl[0]);
            connection = (HttpURLConnection) url.openConnection();
            connection.connect();

            // this will be useful to display download percentage
            // might be -1: server did not report the length
            int fileLength = connection.getContentLength();


            // download the file
            input = connection.getInputStream();
            // If the folder is missing and mkdir fails, file_dir stays the directory itself, so
            // opening a FileOutputStream on it throws and the result becomes null.
            File file_dir = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/");
            if (!file_dir.exists()) {
                if (file_dir.mkdir()) {
                    file_dir = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
                }
            } else {
                file_dir = new File(Environment.getExternalStorageDirectory(), "SalesTrendz/" + filename);
            }
            file = file_dir;
            output = new FileOutputStream(file_dir);

            // Copies in 4096-byte chunks.
            byte data[] = new byte[4096];
            long total = 0;
            int count;
            while ((count = input.read(data)) != -1) {
                if (isCancelled()) {
                    input.close();

                }
                total += count;
                // publishing the progress....
                if (fileLength > 0) // only if total length is known
                    publishProgress((int) (total * 100 / fileLength));
                output.write(data, 0, count);
            }
        } catch (Exception e) {
            // Any partly written file stays on disk; only the returned reference is dropped.
            file = null;
        } finally {
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }

            // The connection is released after both streams are closed.
            if (connection != null)
                connection.disconnect();
        }
        // The result is null when any step of the download failed.
        return file;
    }


    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // take CPU lock to prevent CPU from going off if the user
        // presses the power button during download
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        // The 10-minute timeout lets the lock lapse even if onPostExecute never runs.
        mWakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                getClass().getName());
        mWakeLock.acquire(10 * 60 * 1000L /*10 minutes*/);
        mProgressDialog = new ProgressDialog(context);
        mProgressDialog.setMessage("Downloading");
        // Starts indeterminate; onProgressUpdate switches it to a 0 to 100 bar once a percentage
        // arrives.
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // Backing out of the dialog only hides it; the task keeps downloading.
        mProgressDialog.setCancelable(true);

        mProgressDialog.show();
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
        super.onProgressUpdate(progress);
        // if we get here, length is known, now set indeterminate to false
        mProgressDialog.setIndeterminate(false);
        mProgressDialog.setMax(100);
        mProgressDialog.setProgress(progress[0]);
    }

    @Override
    protected void onPostExecute(File result) {
        // Pairs with the acquire in onPreExecute.
        mWakeLock.release();
        mProgressDialog.dismiss();

        if (result == null) {

            Toast.makeText(context, "Something went wrong", Toast.LENGTH_LONG).show();
        } else {
            Intent intent1 = new Intent(android.content.Intent.ACTION_SEND);
            // The file is shared through the app's FileProvider as image/png.
            Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", result);
            // Gives the receiving app read access to the content URI.
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            intent1.setData(uri);
            intent1.setType("image/png");
            // The receiving app gets the file through EXTRA_STREAM.
            intent1.putExtra(Intent.EXTRA_STREAM, uri);
            ((ViewFormActivity) context).startActivityForResult(Intent.createChooser(intent1, "Share Via"), 0);

            Toast.makeText(context, "File downloaded", Toast.LENGTH_SHORT).show();
        }
    }
}
