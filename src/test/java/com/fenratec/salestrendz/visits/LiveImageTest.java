package com.fenratec.salestrendz.visits;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ExpandableListView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.Fragment.CustomerLiveImageFragment;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;
import com.fenratec.salestrendz.support.SignIn;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A live image of the outlet: the customer's LIVE IMAGE tab, the camera, the picture reaches the server with where it was taken. */
@RunWith(RobolectricTestRunner.class)
public class LiveImageTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();


    @Test
    public void repTakesALiveImage() throws Exception {
        SignIn.as(backend, Role.SALESMAN);
        Visits.locationOn();
        Visits.syncCustomers();
        // the phone has a camera app and a card
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        Phone phone = new Phone();
        // CustomerFragment's row, opened on the LIVE IMAGE tab
        phone.start(new Intent(app, CustomerSubActivity.class).putExtra("title", "Esha General Store").putExtra("type_id", 1)
                .putExtra("cust_sup_type", "Customer").putExtra("custumerId", "1").putExtra("id", 1).putExtra("FRAGMENT_ID", 3));
        Fragment tab = null;
        for (Fragment f : ((FragmentActivity) phone.current()).getSupportFragmentManager().getFragments()) {
            if (f instanceof CustomerLiveImageFragment) tab = f;
        }
        assertNotNull(tab);
        tab.getView().findViewById(R.id.ll_add).performClick();
        phone.settle();

        ShadowActivity.IntentForResult shot = shadowOf(phone.current()).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.intent.getAction());
        // the camera writes the picture where the app asked
        File[] taken = new File(Environment.getExternalStorageDirectory(), "SalesTrendz").listFiles();
        try (FileOutputStream out = new FileOutputStream(taken[0])) {
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(phone.current()).receiveResult(shot.intent, Activity.RESULT_OK, null);
        // the tab lists it again from the server
        ExpandableListView days = (ExpandableListView) tab.getView().findViewById(R.id.listview);
        Backend.idleUntil("image listed", () -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 1);
        LiveImageModel.SubLiveImageModel image = (LiveImageModel.SubLiveImageModel) days.getExpandableListAdapter().getChild(0, 0);
        assertEquals("12.9716", image.getImg_latitude());
        assertEquals("77.5946", image.getImg_longitude());
        assertTrue(image.getLiveimage(), image.getLiveimage().endsWith(".jpg"));
    }
}
