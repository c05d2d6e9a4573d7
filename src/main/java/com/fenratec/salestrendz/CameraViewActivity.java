/*
 * Shows a camera preview with a horizontal strip of the device's images below it. On Android 6.0
 * and above, storage permission is requested first and camera permission second, one prompt at a
 * time. The gallery strip and camera fragment are built only once both are granted, while older
 * versions build them at once. The record button saves a photo named by the current time into a
 * "MaterialCamera" folder on external storage and toasts its path. The settings button opens the
 * camera fragment's settings dialog.
 */
package com.fenratec.salestrendz;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.github.florent37.camerafragment.CameraFragment;
import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultListener;
import com.github.florent37.camerafragment.widgets.CameraSettingsView;
import com.github.florent37.camerafragment.widgets.RecordButton;
import com.fenratec.salestrendz.Custom.CustomGalaryAdapter;
import com.fenratec.salestrendz.Utills.Utils;

import java.io.File;

public class CameraViewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Separate request codes tell the two permission prompts apart in onRequestPermissionsResult.
     */
    private static final int REQUEST_CAMERA_PERMISSIONS = 931;
    private static final int REQUEST_STORAGE_PERMISSIONS = 932;

    public static final String FRAGMENT_TAG = "camera";
    private CameraFragment cameraFragment;
    private RecordButton record_button;
    private CameraSettingsView settingsView;
    private RecyclerView recyclerView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera_view);
        init();
        // Runs after init because the setup path puts an adapter on the recycler view that init
        // creates.
        addPermisstion();
        // Clicks that arrive before the camera fragment exists do nothing, because onClick checks
        // cameraFragment for null.
        record_button.setOnClickListener(this);
        settingsView.setOnClickListener(this);
    }

    void init() {
        record_button = (RecordButton) findViewById(R.id.record_button);
        settingsView = (CameraSettingsView) findViewById(R.id.settings_view);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A granted result re-runs the check, so the next missing permission is
        // requested in turn. A denied result asks for nothing more.
        if (grantResults.length == 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) return;
        if (requestCode == REQUEST_STORAGE_PERMISSIONS) addPermisstion();
        else if (requestCode == REQUEST_CAMERA_PERMISSIONS) addPermisstion();
        else addPermisstion();
    }


    /**
     * Each call asks for at most one missing permission, storage before camera. A grant comes back
     * through onRequestPermissionsResult and calls this again, so the chain goes storage, camera,
     * then setup.
     */
    void addPermisstion() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE_PERMISSIONS);
            } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSIONS);
            } else {
                // Fills the strip with the images that Utils.getAllImages finds on the device.
                CustomGalaryAdapter adapter = new CustomGalaryAdapter(getApplicationContext(), Utils.getAllImages(getApplicationContext()));
                recyclerView.setAdapter(adapter);

                cameraFragment = CameraFragment.newInstance(new Configuration.Builder()
                        .setCamera(7).build());
                // Replace swaps out any earlier camera fragment in the container instead of
                // stacking a second one. commitNowAllowingStateLoss runs the transaction at once
                // and doesn't fail if state was already saved.
                getSupportFragmentManager().beginTransaction().replace(R.id.content, cameraFragment, FRAGMENT_TAG)
                        .commitNowAllowingStateLoss();
            }

        } else {

            // Below Android 6.0 permissions are granted at install time, so the gallery and camera
            // are set up straight away.
            CustomGalaryAdapter adapter = new CustomGalaryAdapter(getApplicationContext(), Utils.getAllImages(getApplicationContext()));
            recyclerView.setAdapter(adapter);

            cameraFragment = CameraFragment.newInstance(new Configuration.Builder()
                    .setCamera(7).build());
            getSupportFragmentManager().beginTransaction().replace(R.id.content, cameraFragment, FRAGMENT_TAG)
                    .commitNowAllowingStateLoss();
        }
    }


    @Override
    public void onClick(View view) {

        if(view.getId() == R.id.record_button){

            // Photos go to a "MaterialCamera" folder at the root of external storage, created on
            // first use.
            final File mediaStorageDir = new File(Environment.getExternalStorageDirectory(), "MaterialCamera");
            // Create the storage directory if it does not exist
            if (!mediaStorageDir.exists()) {
                mediaStorageDir.mkdirs();
            }

            if (cameraFragment != null) {
                // The capture is written into that folder, using the current time in milliseconds
                // as the file name.
                cameraFragment.takePhotoOrCaptureVideo(new CameraFragmentResultListener() {
                    // Video results are ignored; only photo captures produce feedback.
                    @Override
                    public void onVideoRecorded(String filePath) {

                    }

                    @Override
                    public void onPhotoTaken(byte[] bytes, String filePath) {
                        Toast.makeText(getBaseContext(),
                                "onPhotoTaken " + filePath,
                                Toast.LENGTH_SHORT).show();
                    }
                },mediaStorageDir.getPath(),String.valueOf(System.currentTimeMillis()));
            }
        }

        if(view.getId() == R.id.settings_view){
            if (cameraFragment != null) {

                // Opens the camera fragment's own dialog for camera options.
                cameraFragment.openSettingDialog();


            }
        }
    }
}
