/*
 * Shows salesmen who have checked in as clustered markers that carry their selfie or a default
 * profile image, on a map held by the superclass. startDemo sets up a ClusterManager with
 * PersonRenderer, routes the map's camera-idle, marker-click and info-window events to it, and
 * starts a load; setLiveData starts the same load for a supplied list of snapshots. Each load is
 * an ImageDowanload task that reads users from db in the background, fetches and decorates their
 * images, then replaces all cluster items on the UI thread. isLiveData, copied by each task when
 * it is created, decides whether the finished task recentres the camera or only redraws the
 * clusters.
 */
package com.fenratec.salestrendz;

import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.fenratec.salestrendz.model.SalesmanSnapshot_Model;
import com.fenratec.salestrendz.model.UserModel;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * mMap, db, org_id, showProgress and createCustomMarker come from the superclass. startDemo must
 * run before any task finishes, because onPostExecute uses mClusterManager.
 */
public class SalesmanLiveMapMarker extends SalesmanLiveTrackingNEWActivity
        implements ClusterManager.OnClusterClickListener<UserModel>,
        ClusterManager.OnClusterInfoWindowClickListener<UserModel>,
        ClusterManager.OnClusterItemClickListener<UserModel>,
        ClusterManager.OnClusterItemInfoWindowClickListener<UserModel> {

    /**
     * Written by each task's doInBackground and then handed to onPostExecute; overlapping tasks
     * share this field.
     */
    List<UserModel> userModel;
    private ClusterManager<UserModel> mClusterManager;
    private Random mRandom = new Random(1984);
    private Disposable disposable;

    /**
     * Announces the cluster size together with one member's name: a cluster of 4 shows 4 followed
     * by "(including" and that name. It then zooms to fit every member with 100 pixels of padding,
     * and returning true stops the default marker handling.
     */
    @Override
    public boolean onClusterClick(Cluster<UserModel> cluster) {
        String firstName = cluster.getItems().iterator().next().getUser_fname();
        Toast.makeText(this, cluster.getSize() + " (including " + firstName + ")", Toast.LENGTH_SHORT).show();

        LatLngBounds.Builder builder = LatLngBounds.builder();
        for (ClusterItem item : cluster.getItems()) {
            builder.include(item.getPosition());
        }
        final LatLngBounds bounds = builder.build();
        // Any camera error, such as the map not yet having been laid out, is printed, and the
        // click still counts as handled.
        try {
            mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * Set just before each task starts; each task keeps a copy that onPostExecute reads to choose
     * between recentring and redrawing.
     */
    Boolean isLiveData = false;

    @Override
    protected void startDemo() {

        // A fixed starting view at zoom 9.5, kept until the first load recentres the camera.
        mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(51.503186, -0.126446), 9.5f));
        // The renderer is created only after mClusterManager is assigned, because PersonRenderer's
        // constructor passes mClusterManager to its superclass.
        mClusterManager = new ClusterManager<UserModel>(this, mMap);
        mClusterManager.setRenderer(new PersonRenderer());
        // The cluster manager re-clusters when the camera settles, which is how the first load's
        // camera move redraws the markers.
        mMap.setOnCameraIdleListener(mClusterManager);
        mMap.setOnMarkerClickListener(mClusterManager);
        mMap.setOnInfoWindowClickListener(mClusterManager);
        mClusterManager.setOnClusterClickListener(this);
        mClusterManager.setOnClusterInfoWindowClickListener(this);
        mClusterManager.setOnClusterItemClickListener(this);
        mClusterManager.setOnClusterItemInfoWindowClickListener(this);

        // Cleared before the task is built, because the task copies the flag at construction.
        isLiveData = false;
        new ImageDowanload().execute();
        // Runs before the task has added any items; those items appear after onPostExecute and the
        // camera idle that follows it.
        mClusterManager.cluster();
    }

    @Override
    protected void setLiveData(List<SalesmanSnapshot_Model> users) {
        isLiveData = true;
        // The flag is set first, so this task takes the redraw path instead of recentring.
        new ImageDowanload(users).execute();

    }

    /**
     * Loads users and builds their marker bitmaps off the UI thread. The no-argument constructor
     * leaves snapshot_modelList null, and that null is passed to db as it is.
     */
    class ImageDowanload extends AsyncTask<String, String, List<UserModel>> {

        List<SalesmanSnapshot_Model> snapshot_modelList;
        final boolean liveTask = isLiveData;

        public ImageDowanload(List<SalesmanSnapshot_Model> users) {
            this.snapshot_modelList = users;
        }

        public ImageDowanload() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The progress indicator is hidden again at the end of onPostExecute.
            showProgress(true);
        }

        @Override
        protected void onPostExecute(List<UserModel> userModel) {
            super.onPostExecute(userModel);
            // Items are replaced, not merged, so each load's result is the whole set on the map.
            mClusterManager.clearItems();
            mClusterManager.addItems(userModel);
            // A non-live load with users zooms to level 1 on the first user's check-in, and the
            // camera-idle listener then clusters the new items.
            if (userModel.size() > 0 && liveTask == false) {
                CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(userModel.get(0).getCheckin_latitude(), userModel.get(0).getCheckin_longitude()), 1);
                mMap.animateCamera(cameraUpdate);

            } else if (liveTask == true) {
                // Live loads do not move the camera, so clustering is forced here after a new
                // PersonRenderer is set.
                mClusterManager.setRenderer(new PersonRenderer());
                mClusterManager.cluster();

            }
            showProgress(false);

        }

        @Override
        protected List<UserModel> doInBackground(String... strings) {
            // Runs on the task's worker thread, which is what lets the Glide calls below block.
            userModel = db.getCheckInSalesMan("", "active", org_id, snapshot_modelList);

            Gson gson = new Gson();
            JsonArray usersJson = (JsonArray) gson.toJsonTree(userModel);
            System.out.println("SalesMan List " + usersJson);


            try {

                for (int i = 0; i < userModel.size(); i++) {
                    Bitmap bi;
                    // Skip empty selfie URLs that only contain the bucket prefix
                    if (userModel.get(i).getCheckin_selfi_image() != null &&
                            !userModel.get(i).getCheckin_selfi_image().isEmpty() && !userModel.get(i).getCheckin_selfi_image().equalsIgnoreCase("https://s3.ap-south-1.amazonaws.com/ow-user-images/selfi/org/") && !userModel.get(i).getCheckin_selfi_image().equalsIgnoreCase("https://s3.ap-south-1.amazonaws.com/ow-user-images/selfi/org/ ")) {

                        try {
                            // into(200, 200).get() waits for a 200 by 200 bitmap; any load failure
                            // falls back to the bundled profile image.
                            bi = Glide.with(SalesmanLiveMapMarker.this).asBitmap()
                                    .load(userModel.get(i).getCheckin_selfi_image())
                                    .into(200, 200).get();


                        } catch (Exception e) {
                            e.printStackTrace();
                            bi = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);

                        }

                    } else {
                        bi = BitmapFactory.decodeResource(getResources(), R.drawable.ic_profile);


                    }
                    // Each bitmap, downloaded or default, is combined with the user's first name
                    // into the marker image the renderer draws.
                    userModel.get(i).setBitmap(createCustomMarker(SalesmanLiveMapMarker.this, bi, userModel.get(i).getUser_fname()));

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            return userModel;
        }
    }

    /**
     * Writes the bitmap as a quality-100 JPEG named after the user id in the app's private Images
     * directory, so saving the same user again overwrites the file. The image path is stored on
     * the model only when writing succeeds, while the Uri of the path is returned either way.
     */
    protected Uri saveImageToInternalStorage(UserModel userModel, Bitmap bitmap) {
        // Initialize ContextWrapper
        ContextWrapper wrapper = new ContextWrapper(getApplicationContext());

        // Initializing a new file
        File file = wrapper.getDir("Images", MODE_PRIVATE);

        //Initializing the file name
        file = new File(file, userModel.getUser_id() + ".jpg");

        // Initializing the output stream
        OutputStream stream = null;
        try {

            stream = new FileOutputStream(file);

            //Compress bitmap
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);

            //flush the stream
            stream.flush();

            //close the stream
            stream.close();
            // Nulling the stream keeps the finally block from closing it a second time; after an
            // exception it is still set and is closed there.
            stream = null;
            userModel.setImagePath(file.getAbsolutePath());

        } catch (IOException e) {

            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Parsing the absolute path of the saved image
        Uri savedImageURI = Uri.parse(file.getAbsolutePath());

        System.out.println("Absout PAth " + file.getAbsolutePath());

        return savedImageURI;

    }


    @Override
    public void onClusterInfoWindowClick(Cluster<UserModel> cluster) {
// Does nothing, but you could go to a list of the users.
    }

    /**
     * Returning false lets the map run its default handling for the tapped marker.
     */
    @Override
    public boolean onClusterItemClick(UserModel item) {
// Does nothing, but you could go into the user's profile page, for example.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(UserModel item) {
// Does nothing, but you could go into the user's profile page, for example.

    }

    /**
     * Draws profile photos inside single markers; clusters show the number of people they contain.
     */
    private class PersonRenderer extends DefaultClusterRenderer<UserModel> {
        private final IconGenerator mIconGenerator = new IconGenerator(getApplicationContext());
        /**
         * Draws the multi_profile layout with the member count as text for each cluster marker.
         */
        private final IconGenerator mClusterIconGenerator = new IconGenerator(getApplicationContext());

        public PersonRenderer() {
            // Needs mMap and mClusterManager already set, which startDemo does before it builds
            // one.
            super(getApplicationContext(), mMap, mClusterManager);

            mClusterIconGenerator.setContentView(getLayoutInflater().inflate(R.layout.multi_profile, null));

            getResources().getDimension(R.dimen.pad_10dp);
        }

        @Override
        protected void onBeforeClusterItemRendered(UserModel person, MarkerOptions markerOptions) {
// Draw a single person.
// Set the info window to show their name.
            Drawable drawable = null;
            // With a bitmap, the marker shows that image and uses the user's first name as its
            // info-window title.
            if (person.getBitmap() != null) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(person.getBitmap())).title(person.getUser_fname());

            } else {

                drawable = getResources().getDrawable(R.drawable.ic_profile);
                drawable.setBounds(0, 0, R.dimen.pad_80dp, R.dimen.pad_80dp);

            }

        }

        @Override
        protected void onBeforeClusterRendered(Cluster<UserModel> cluster, MarkerOptions markerOptions) {
// Draw multiple people.
// Note: this method runs on the UI thread. Don't spend too much time in here.
            List<Drawable> profilePhotos = new ArrayList<Drawable>(cluster.getSize());
            for (UserModel person : cluster.getItems()) {
                Log.d("onBEforecluster ", person.getUser_fname());
                if (person.getBitmap() != null) {
                    BitmapDrawable bitmapDrawable = null;
                    bitmapDrawable = new BitmapDrawable(person.getBitmap());

                    profilePhotos.add(bitmapDrawable);
                } else {
                    Drawable drawable = getResources().getDrawable(R.drawable.ic_profile);
                    drawable.setBounds(0, 0, R.dimen.pad_80dp, R.dimen.pad_80dp);
                    profilePhotos.add(drawable);

                }


            }

            // The icon shows only the cluster size, such as 5 for five members, drawn on the
            // multi_profile layout.
            Bitmap icon = mClusterIconGenerator.makeIcon(String.valueOf(cluster.getSize()));
            if (icon != null)
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(icon));
        }

        @Override
        protected boolean shouldRenderAsCluster(Cluster cluster) {
            // Groups of one or two are drawn as individual markers, and three or more become a
            // cluster: size 2 returns false and size 3 returns true.
            return cluster.getSize() != 1 && cluster.getSize() != 2 && cluster.getSize() > 0;
        }
    }


}
