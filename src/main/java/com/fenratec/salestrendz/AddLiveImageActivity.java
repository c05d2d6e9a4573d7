/*
 * Takes a photo with the device camera, shows it, saves it to the shared image store and uploads
 * the saved file. onCreate reads the user and company ids from default preferences and starts the
 * camera at once, and the button starts it again. On API 23 and later, each start first checks the
 * camera permission and asks for it if it is missing. onRequestPermissionsResult then starts the
 * camera once the permission is granted. onActivityResult writes the bitmap to MediaStore,
 * resolves its file path and hands it to addImage, which posts on a worker thread and reports the
 * reply on the UI thread.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenratec.salestrendz.Utills.Utils;
import com.fenratec.salestrendz.Web.WebAccess;

import java.io.ByteArrayOutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class AddLiveImageActivity extends AppCompatActivity {
    /**
     * Request code matched in onActivityResult, so only replies to the capture intent are handled.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Request code matched in onRequestPermissionsResult to pick out the reply to the camera
     * permission request.
     */
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private ImageView imageView;
    private SharedPreferences mPRefs;
    private String user_id, comp_id;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_live_image);
        this.imageView = (ImageView)this.findViewById(R.id.imageView1);
        Button photoButton = (Button) this.findViewById(R.id.button1);
        mPRefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // Both ids default to an empty string when not saved, and are read once here for the
        // upload in onActivityResult.
        user_id=mPRefs.getString("USER_ID", "");
        comp_id=mPRefs.getString("COMPANY_ID", "");
        photoButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Runtime permission checks exist only from API 23, so below that the camera
                // starts directly.
                if (Build.VERSION.SDK_INT >= 23) {
                    if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
                    } else {
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        startActivityForResult(intent, CAMERA_REQUEST);
                    }
                } else {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startActivityForResult(intent, CAMERA_REQUEST);
                }
            }
        });
        // Same check as the button's listener, run at once so the camera opens as soon as the
        // screen is created.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            }
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(intent, CAMERA_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == MY_CAMERA_PERMISSION_CODE) {
            // An empty results array means the request was interrupted, and it is handled like a
            // denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "camera permission granted", Toast.LENGTH_LONG).show();
                Intent intent =  new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                startActivityForResult(intent, CAMERA_REQUEST);
            } else {
                Toast.makeText(this, "camera permission denied", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled capture does not return RESULT_OK, so it is ignored and the screen stays as
        // it was.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {
            // With no output location set on the intent, the camera returns a small bitmap in the
            // "data" extra rather than a full-size file.
            Bitmap photo = (Bitmap) data.getExtras().get("data");
            imageView.setImageBitmap(photo);
            // The bitmap is first inserted into MediaStore so there is a file on disk whose path
            // can be uploaded.
            Uri tempUri = getImageUri(getApplicationContext(), photo);
            Log.e("path",getRealPathFromURI(tempUri));
            // The path is resolved a second time for the upload, "59" is passed as the image type
            // as it stands, and the token defaults to an empty string.
            addImage(user_id, comp_id, "59",getRealPathFromURI(tempUri), mPRefs.getString("TOKEN", ""));
        }
    }

    /**
     * Inserts the bitmap into the device's image store under the title "Title" and returns the
     * content URI that insertImage gives back as a string.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(path);
    }

    /**
     * Queries the content URI and reads the DATA column of its first row, which is the on-disk
     * file path of the stored image.
     */
    public String getRealPathFromURI(Uri uri) {
        Cursor cursor = getContentResolver().query(uri, null, null, null, null);
        cursor.moveToFirst();
        int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        String path = cursor.getString(idx);
        cursor.close();
        return path;
    }

    /**
     * Shows a progress dialog, runs WebAccess.AddImage off the main thread, then parses the reply
     * on the UI thread; the dialog is dismissed on every path, including a malformed reply.
     */
    void addImage(final String logged_in_userid, final String comp_id , final String imageType,
                  final String picture_path, final String token){
        Utils.showProgressDialog(this,"");
        new  Thread(new Runnable() {
            @Override
            public void run() {
                // Network work stays off the main thread, and the result is held in a final local
                // so the UI runnable can read it.
                final String strRes = WebAccess.AddImage("user", "user_id", logged_in_userid, comp_id, imageType,picture_path,token);

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null reply counts as a failed upload. Otherwise the reply must hold a
                        // boolean "success" and a "response" object with a "message", or the JSON
                        // exception path runs.
                        if(strRes != null){
                            try {
                                JSONObject jsonObject = new JSONObject(strRes);
                                boolean success = jsonObject.getBoolean("success");
                                JSONObject resObj = jsonObject.getJSONObject("response");
                                String msg = resObj.getString("message");
                                if(success){
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                                    // On success the message is shown and the screen closes,
                                    // returning to the previous one.
                                    onBackPressed();
                                }else{
                                    Utils.dismissProgressDialog();
                                    Toast.makeText(getApplicationContext(),msg,Toast.LENGTH_LONG).show();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                Utils.dismissProgressDialog();
                            }
                        }else{
                            Utils.dismissProgressDialog();
                            Toast.makeText(getApplicationContext(),"Image upload failed",Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }
        }).start();
    }
}
