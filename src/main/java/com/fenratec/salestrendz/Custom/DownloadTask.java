/*
 * Downloads a file over HTTP into a SalesTrendz folder on external storage, then opens it as an
 * image through a FileProvider URI. The constructor derives the file name from the URL and starts
 * the background task at once. The task's onPreExecute shows a progress dialog, held in the outer
 * field, and doInBackground streams the response body into the file. onPostExecute then dismisses
 * the dialog and either launches a viewer or shows a delayed retry toast. outputFile is the only
 * success signal between the background and UI steps: it is set once the file is created and reset
 * to null by any exception.
 */
package com.fenratec.salestrendz.Custom;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.widget.Toast;

import com.fenratec.salestrendz.Utills.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask {
    private Context context;
    private String downloadUrl = "";
    private String downloadFileName = "";
    private static final String TAG = "Download Task";
    private ProgressDialog progressDialog;

    public DownloadTask(Context context, String downloadUrl) {
        this.context = context;
        this.downloadUrl = downloadUrl;
        // The slash is kept: a URL ending in /docs/a.jpg yields "/a.jpg". A URL with no '/' makes
        // lastIndexOf return -1, and substring(-1) throws.
        downloadFileName = downloadUrl.substring(downloadUrl.lastIndexOf('/'));
        Log.e(TAG, downloadFileName);//Create File Name by extracting file name from url.
        // Creating the object is enough to start the download; the task runs once per
        // DownloadTask.
        new DownloadingTask().execute();
    }

    private class DownloadingTask extends AsyncTask<Void, Void, Void> {

        File storageDir = null;
        /**
         * This must still be non-null after doInBackground for onPostExecute to open the file; the
         * catch clears it on any failure.
         */
        File outputFile = null;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog=new ProgressDialog(context);
            progressDialog.setMessage("Downloading...");
            progressDialog.show();
        }

        @Override
        protected void onPostExecute(Void result) {
            try {
                if (outputFile != null) {
                    progressDialog.dismiss();
                    // Same path as storageDir plus downloadFileName from doInBackground.
                    File downloadedFile = new File(Environment.getExternalStorageDirectory()+"/SalesTrendz/"+downloadFileName);
                    // The authority is the package name plus ".provider", which must match a
                    // FileProvider declared for the app, or getUriForFile throws into the outer
                    // catch.
                    Uri uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".provider",downloadedFile);
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(uri, "image/*");
                    // Gives the receiving viewer temporary read access to the content URI, since
                    // the file itself is not shared.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    try {
                        context.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(context, "No Application Available to View Image", Toast.LENGTH_SHORT).show();
                    }
                } else {

                    // This Handler belongs to the UI thread, since onPostExecute runs there, and
                    // the toast appears 3000 ms later.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Download again", Toast.LENGTH_SHORT).show();
                        }
                    }, 3000);
                    progressDialog.dismiss();
                    Log.e(TAG, "Download Failed");

                }
            } catch (Exception e) {
                e.printStackTrace();

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {

                    }
                }, 3000);
                Log.e(TAG, "Download Failed with Exception - " + e.getLocalizedMessage());

            }


            super.onPostExecute(result);
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                URL url = new URL(downloadUrl);//Create Download URl
                HttpURLConnection c = (HttpURLConnection) url.openConnection();//Open Url Connection
                c.setRequestMethod("GET");//Set Request Method to "GET" since we are grtting data
                c.connect();//connect the URL Connection

                //If Connection response is not OK then show Logs
                if (c.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Log.e(TAG, "Server returned HTTP " + c.getResponseCode()
                            + " " + c.getResponseMessage());

                }


                //Get File if SD card is present
                if (new Utils.CheckForSDCard().isSDCardPresent()) {

                    storageDir = new File(
                            android.os.Environment.getExternalStorageDirectory() + "/SalesTrendz");
                } else
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(context, "Oops!! There is no SD Card.", Toast.LENGTH_SHORT).show();
                        }
                    });

                //If File is not present create directory
                if (!storageDir.exists()) {
                    // mkdir creates only this last level, directly under the external storage
                    // root.
                    storageDir.mkdir();
                    Log.e(TAG, "Directory Created.");
                }

                outputFile = new File(storageDir, downloadFileName);//Create Output file in Main File

                //Create New File if not present
                if (!outputFile.exists()) {
                    outputFile.createNewFile();
                    Log.e(TAG, "File Created");
                }

                // Opening the stream truncates any existing file of the same name, so a repeated
                // download overwrites the earlier copy.
                FileOutputStream fos = new FileOutputStream(outputFile);//Get OutputStream for NewFile Location

                InputStream is = null;
                try {
                    is = c.getInputStream();//Get InputStream for connection

                    // Copies in 1024-byte chunks until read returns -1 at end of stream; len1
                    // bounds each write to the bytes actually read.
                    byte[] buffer = new byte[1024];//Set buffer type
                    int len1 = 0;//init length
                    while ((len1 = is.read(buffer)) != -1) {
                        fos.write(buffer, 0, len1);//Write new file
                    }
                } finally {
                    //Close all connection after doing task
                    try {
                        fos.close();
                    } finally {
                        // The inner finally closes the connection stream even when closing the
                        // file throws.
                        if (is != null) {
                            is.close();
                        }
                    }
                }

            } catch (Exception e) {

                //Read exception if something went wrong
                e.printStackTrace();
                outputFile = null;
                Log.e(TAG, "Download Error Exception " + e.getMessage());
            }

            return null;
        }
    }
}
