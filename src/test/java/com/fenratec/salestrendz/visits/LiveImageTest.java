package com.fenratec.salestrendz.visits;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ExpandableListView;

import com.fenratec.salestrendz.CustomerSubActivity;
import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.model.LiveImageModel;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** A live image of the outlet: the customer's LIVE IMAGE tab, the camera, the picture reaches the server with where it was taken. */
@RunWith(RobolectricTestRunner.class)
public class LiveImageTest {
    @Rule
    public Backend backend = new Backend();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void repTakesALiveImage() throws Exception {
        Visits.atTheShop(backend);
        Phone phone = new Phone();
        // CustomerFragment's row, opened on the LIVE IMAGE tab
        phone.start(new Intent(app, CustomerSubActivity.class).putExtra("title", "Esha General Store").putExtra("type_id", 1)
                .putExtra("cust_sup_type", "Customer").putExtra("custumerId", "1").putExtra("id", 1).putExtra("FRAGMENT_ID", 3));
        Fragment tab = Visits.takePicture(phone);
        // the tab lists it again from the server
        ExpandableListView days = (ExpandableListView) tab.getView().findViewById(R.id.listview);
        Backend.idleUntil("image listed", () -> days.getExpandableListAdapter() != null && days.getExpandableListAdapter().getGroupCount() == 1);
        LiveImageModel.SubLiveImageModel image = (LiveImageModel.SubLiveImageModel) days.getExpandableListAdapter().getChild(0, 0);
        assertEquals("12.9716", image.getImg_latitude());
        assertEquals("77.5946", image.getImg_longitude());
        assertTrue(image.getLiveimage(), image.getLiveimage().endsWith(".jpg"));
    }
}
