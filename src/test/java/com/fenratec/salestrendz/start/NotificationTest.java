package com.fenratec.salestrendz.start;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.Web.WebAccess;
import com.fenratec.salestrendz.support.Backend;
import com.fenratec.salestrendz.support.Phone;
import com.fenratec.salestrendz.support.Role;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The notification inbox behind the bell of the More tab. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    @Rule
    public Backend backend = new Backend();

    private final Phone phone = new Phone();

    @Test
    public void adminSeesTheCustomerARepAddedInTheInbox() throws Exception {
        Home.reach(phone, backend, Role.ADMIN);
        // the rep, on their phone, adds a customer
        WebAccess.getStatus(Role.SALESMAN.mobile, "false");
        String rep = new JSONObject(WebAccess.verifyOTP(Role.SALESMAN.mobile, "login", backend.lastOtp(Role.SALESMAN.mobile)))
                .getJSONObject("response").getJSONObject("result").getString("token");
        Map<String, String> f = new HashMap<>();
        f.put("cust_name", "Kiran Traders");
        f.put("org_id", "1");
        f.put("cust_type_id", "1");
        f.put("route_id", "1");
        f.put("comp_id", "1");
        String added = WebAccess.executePostRequest("customer/insert", f, rep);
        assertTrue(added, added.contains("\"success\":true"));

        Home.tab(phone, 4);
        phone.tap("iv_notification");
        phone.waitFor(1000);
        Home.layOut(phone, "recyclerView");
        assertEquals(phone.describe(), "NotificationActivity", phone.current().getClass().getSimpleName());
        assertTrue(phone.describe(), phone.texts().contains("Dev Salesman added a customer (Customer #2)"));
        DatabaseHandler db = DatabaseHandler.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(1, db.getNoOfNotification("1"));

        // opening it marks it read
        Home.tapRow(phone, "recyclerView", 0, "carview");
        assertEquals(0, db.getNoOfNotification("1"));
    }
}
