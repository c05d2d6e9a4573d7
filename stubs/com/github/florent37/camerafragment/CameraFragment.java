// Stand-in for CameraFragment (com.github.florent37.camerafragment, not served here): a support
// Fragment showing the camera preview. There is no camera here, so the preview is a blank panel and
// a photo is that panel's image: takePhotoOrCaptureVideo writes it as <directory>/<name>.jpg and
// hands bytes and path to the listener. openSettingDialog lets the user pick the rear or front
// camera.
package com.github.florent37.camerafragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.github.florent37.camerafragment.configuration.Configuration;
import com.github.florent37.camerafragment.listeners.CameraFragmentResultListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class CameraFragment extends Fragment {
    private static final String[] CAMERAS = {"Rear camera", "Front camera"};

    private Configuration configuration;
    private int cameraIndex;
    private View preview;

    public static CameraFragment newInstance(Configuration configuration) {
        CameraFragment fragment = new CameraFragment();
        // The configuration is stored but never read, so its camera setting has no effect; the
        // library opens the camera that the configuration names.
        fragment.configuration = configuration;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        preview = new FrameLayout(inflater.getContext());
        preview.setBackgroundColor(Color.BLACK);
        return preview;
    }

    public void takePhotoOrCaptureVideo(CameraFragmentResultListener listener, String directoryPath, String fileName) {
        int w = preview != null && preview.getWidth() > 0 ? preview.getWidth() : 640;
        int h = preview != null && preview.getHeight() > 0 ? preview.getHeight() : 480;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        if (preview != null) {
            preview.draw(new Canvas(bitmap));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        byte[] bytes = out.toByteArray();
        File file = new File(directoryPath, fileName + ".jpg");
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(bytes);
        } catch (IOException e) {
            return;
        }
        listener.onPhotoTaken(bytes, file.getPath());
    }

    public void openSettingDialog() {
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(CAMERAS, cameraIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cameraIndex = which;
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
