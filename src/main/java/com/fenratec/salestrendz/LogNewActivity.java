/*
 * Shows a menu of nine activity options and sends each tap to a matching entry screen for the
 * customer or supplier the screen was opened for. onCreate reads the chosen id and type from the
 * launching intent and loads that record through DatabaseHandler. It then binds the views and
 * routes every option to the single onClick handler. Each tap first passes a global availability
 * check for the option's activity code. Most branches then check availability for the selected
 * customer or supplier type and refuse records still flagged offline, before starting the target
 * screen with ids and names copied from the launching intent.
 */
package com.fenratec.salestrendz;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.Toast;

import com.fenratec.salestrendz.Database.DatabaseHandler;
import com.fenratec.salestrendz.model.CustomerModel;
import com.fenratec.salestrendz.model.SupplierModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.HashMap;

/**
 * Acts as its own click listener, so one switch in onClick dispatches on the tapped view's id for
 * all ten clickable views.
 */
public class LogNewActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Each option maps to one case in onClick, and each case tests a different activity code
     * against the database before doing anything else.
     */
    private RadioButton radioButton1, radioButton2, radioButton3, radioButton4, radioButton5, radioButton6, radioButton7, radioButton8, radioButton9;
    /**
     * Closes the menu through onBackPressed, the same as the system back action.
     */
    private ImageButton btn_cancel;

    /**
     * Zero means no supplier was passed. onClick compares this id with 0 to pick the supplier
     * branch, so an extra that holds 0 behaves like no extra at all.
     */
    private int selected_sup_id = 0;
    /**
     * Zero means no customer was passed. onClick tests this id before the supplier id, so the
     * customer branch wins whenever it is non-zero.
     */
    private int selected_cust_id = 0;
    /**
     * Read from the generic "type_id" extra and used only for
     * CheckActivityAvailableInSupplierType. It is separate from the "selected_sup_type_id" extra
     * that is forwarded to the next screen.
     */
    private int sup_type_id;
    /**
     * Read from the same "type_id" key as sup_type_id and used only for
     * CheckActivityAvailableInCustomerType. The forwarded type comes from "selected_cust_type_id"
     * instead.
     */
    private int cust_type_id;
    /**
     * Loaded only when the customer extra is present. onClick dereferences it only inside branches
     * where selected_cust_id is non-zero, which can only happen on that load path.
     */
    CustomerModel model;
    /**
     * Loaded only when the supplier extra is present, and read only where selected_sup_id is
     * non-zero.
     */
    SupplierModel supplierModel;
    private DatabaseHandler db;
    /**
     * Kept for the life of the activity and reused across taps, so it still holds keys written by
     * earlier taps. It is passed whole as the "map" extra, which works because HashMap is
     * Serializable.
     */
    private HashMap<String, String> user_selected = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_log_new);
        // The database must exist before init() because the selected record is loaded from it
        // right below.
        db = DatabaseHandler.getInstance(getApplicationContext());
        // The supplier extra is tested first. When both extras arrive, only the supplier is loaded
        // and selected_cust_id stays 0.
        if (getIntent().hasExtra("selected_sup_id")) {
            selected_sup_id = getIntent().getIntExtra("selected_sup_id", 0);
            // The one "type_id" key feeds either sup_type_id or cust_type_id, depending on which
            // id extra arrived.
            sup_type_id = getIntent().getIntExtra("type_id", 0);
            supplierModel = db.getSupplierDetails(selected_sup_id);
        } else if (getIntent().hasExtra("selected_cust_id")) {
            selected_cust_id = getIntent().getIntExtra("selected_cust_id", 0);
            cust_type_id = getIntent().getIntExtra("type_id", 0);
            model = db.getCustomerDetails(selected_cust_id);
        }
        // Views must be bound before the listeners below are attached, otherwise the
        // setOnClickListener calls would run on null fields.
        init();

        btn_cancel.setOnClickListener(this);
        radioButton1.setOnClickListener(this);
        radioButton2.setOnClickListener(this);
        radioButton3.setOnClickListener(this);
        radioButton4.setOnClickListener(this);
        radioButton5.setOnClickListener(this);
        radioButton6.setOnClickListener(this);
        radioButton7.setOnClickListener(this);
        radioButton8.setOnClickListener(this);
        radioButton9.setOnClickListener(this);
    }

    void init() {
        db = DatabaseHandler.getInstance(getApplicationContext());
        // Each cast assumes the layout declares that view type, and a mismatch throws
        // ClassCastException during onCreate.
        btn_cancel = (ImageButton) findViewById(R.id.btn_cancel);

        radioButton1 = (RadioButton) findViewById(R.id.radioButton1);
        radioButton2 = (RadioButton) findViewById(R.id.radioButton2);
        radioButton3 = (RadioButton) findViewById(R.id.radioButton3);
        radioButton4 = (RadioButton) findViewById(R.id.radioButton4);
        radioButton5 = (RadioButton) findViewById(R.id.radioButton5);
        radioButton6 = (RadioButton) findViewById(R.id.radioButton6);
        radioButton7 = (RadioButton) findViewById(R.id.radioButton7);
        radioButton8 = (RadioButton) findViewById(R.id.radioButton8);
        radioButton9 = (RadioButton) findViewById(R.id.radioButton9);
    }

    /**
     * Every activity case begins with CheckActivityAvailable(code), and a false result only shows
     * "Activity not available!". For example, with selected_cust_id 12 and selected_sup_id 0, only
     * the customer checks run, and they use cust_type_id.
     */
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.btn_cancel:
                // Cancel leaves the menu like the back action, with no result set.
                onBackPressed();
                break;
            case R.id.radioButton1:
                // Code 2 is checked globally here and then again per customer or supplier type
                // below. Both must pass before ShopBookOrderNewActivity starts.
                if (db.CheckActivityAvailable(2)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,2)) {
                            user_selected.put("user_id", String.valueOf(selected_cust_id));
                            // getStringExtra returns null when the launcher sent no "user_name",
                            // and HashMap stores that null as is.
                            user_selected.put("user_name", getIntent().getStringExtra("user_name"));
                            user_selected.put("selected_cust_type_id", String.valueOf(getIntent().getIntExtra("selected_cust_type_id", 0)));
                            user_selected.put("user_type", "customer");
                            intent = new Intent(LogNewActivity.this, ShopBookOrderNewActivity.class);
                            intent.putExtra("map", user_selected);
                            intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                            startActivity(intent);
                        } else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,2)) {
                            // A supplier record still flagged offline must be synced before this
                            // screen opens, so the tap only shows a toast.
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                user_selected.put("user_id", String.valueOf(selected_sup_id));
                                user_selected.put("user_name", getIntent().getStringExtra("user_name"));
                                user_selected.put("selected_sup_type_id", String.valueOf(getIntent().getIntExtra("selected_sup_type_id", 0)));
                                user_selected.put("user_type", "supplier");
                                intent = new Intent(LogNewActivity.this, ShopBookOrderNewActivity.class);
                                intent.putExtra("map", user_selected);
                                intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With neither id set, LogNewOrderActivity opens with no extras. The
                        // application context is used, as in the other fallback branches.
                        intent = new Intent(getApplicationContext(), LogNewOrderActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton2:
                // Code 9 gates NewFreeSampleActivity. The map carries only id, name and user type,
                // and the type id goes only as an int extra.
                if (db.CheckActivityAvailable(9)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,9)) {
                            // A customer record flagged offline blocks the screen until it is
                            // synced.
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                user_selected.put("user_id", String.valueOf(selected_cust_id));
                                user_selected.put("user_name", getIntent().getStringExtra("user_name"));
                                user_selected.put("user_type", "customer");
                                intent = new Intent(LogNewActivity.this, NewFreeSampleActivity.class);
                                intent.putExtra("map", user_selected);
                                intent.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                                startActivity(intent);
                            }
                        } else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,9)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                user_selected.put("user_id", String.valueOf(selected_sup_id));
                                user_selected.put("user_name", getIntent().getStringExtra("user_name"));
                                user_selected.put("user_type", "supplier");
                                intent = new Intent(LogNewActivity.this, NewFreeSampleActivity.class);
                                intent.putExtra("map", user_selected);
                                intent.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                                startActivity(intent);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else{
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton3:
                // Code 1 gates VisitActivity, which receives plain cust_id/cust_name or
                // sup_id/sup_name extras rather than the map.
                if (db.CheckActivityAvailable(1)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,1)) {
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent1 = new Intent(LogNewActivity.this, VisitActivity.class);
                                intent1.putExtra("cust_id", selected_cust_id);
                                // The launcher's "user_name" is forwarded under a
                                // customer-specific key here and under "sup_name" in the supplier
                                // branch.
                                intent1.putExtra("cust_name", getIntent().getStringExtra("user_name"));

                                startActivity(intent1);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,1)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent2 = new Intent(LogNewActivity.this, VisitActivity.class);
                                intent2.putExtra("sup_id", selected_sup_id);
                                intent2.putExtra("sup_name", getIntent().getStringExtra("user_name"));

                                startActivity(intent2);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no party passed, LogNewVisitActivity opens instead.
                        intent = new Intent(getApplicationContext(), LogNewVisitActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton4:
                // Code 10 is checked only globally here. The branches below test the offline flag
                // and then open OrderActivity with whichever id was selected.
                if (db.CheckActivityAvailable(10)) {
                    if (selected_cust_id != 0) {
                        if (model.is_offline()) {
                            Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent(LogNewActivity.this, OrderActivity.class);
                            // Re-reads the id from the launching intent instead of the field. Both
                            // come from the same "selected_cust_id" extra, and this branch runs
                            // only when that field is non-zero, so the values match.
                            intent.putExtra("selected_cust_id", getIntent().getIntExtra("selected_cust_id", 0));
                            startActivity(intent);
                        }
                    } else if (selected_sup_id != 0) {
                        if (supplierModel.is_offline()) {
                            Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                        } else {
                            intent = new Intent(LogNewActivity.this, OrderActivity.class);
                            intent.putExtra("selected_sup_id", selected_sup_id);
                            startActivity(intent);
                        }
                    } else {
                        // With no party passed, NewLogNewSuppliedActivity opens with no extras.
                        intent = new Intent(getApplicationContext(), NewLogNewSuppliedActivity.class);
                        startActivity(intent);
                    }
                }else{
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton5:
                // Code 3 gates StockAddProductActivity. It receives the selected id plus the
                // forwarded type id, which defaults to 0 when the launcher omitted it.
                if (db.CheckActivityAvailable(3)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,3)) {
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent3 = new Intent(LogNewActivity.this, StockAddProductActivity.class);
                                intent3.putExtra("selected_cust_id", selected_cust_id);
                                intent3.putExtra("selected_cust_type_id",getIntent().getIntExtra("selected_cust_type_id",0));
                                startActivity(intent3);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,3)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent4 = new Intent(LogNewActivity.this, StockAddProductActivity.class);
                                intent4.putExtra("selected_sup_id", selected_sup_id);
                                intent4.putExtra("selected_sup_type_id",getIntent().getIntExtra("selected_sup_type_id",0));
                                startActivity(intent4);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no party passed, LognewStockActivity opens with no extras.
                        intent = new Intent(getApplicationContext(), LognewStockActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton6:
                // Code 4 gates ReturnAddProductActivity. It uses the same id and type-id extras as
                // the stock case, put in the reverse order.
                if (db.CheckActivityAvailable(4)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,4)) {
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent5 = new Intent(LogNewActivity.this, ReturnAddProductActivity.class);
                                intent5.putExtra("selected_cust_type_id", getIntent().getIntExtra("selected_cust_type_id", 0));
                                intent5.putExtra("selected_cust_id", selected_cust_id);
                                startActivity(intent5);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,4)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent6 = new Intent(LogNewActivity.this, ReturnAddProductActivity.class);
                                intent6.putExtra("selected_sup_type_id", getIntent().getIntExtra("selected_sup_type_id", 0));
                                intent6.putExtra("selected_sup_id", selected_sup_id);
                                startActivity(intent6);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no party passed, LognewReturnsActivity opens with no extras.
                        intent = new Intent(getApplicationContext(), LognewReturnsActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton7:
                // Code 5 gates CollectionAddActivity, which receives only the selected customer or
                // supplier id.
                if (db.CheckActivityAvailable(5)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,5)) {
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent7 = new Intent(LogNewActivity.this, CollectionAddActivity.class);
                                intent7.putExtra("selected_cust_id", selected_cust_id);
                                startActivity(intent7);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,5)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent8 = new Intent(LogNewActivity.this, CollectionAddActivity.class);
                                intent8.putExtra("selected_sup_id", selected_sup_id);
                                startActivity(intent8);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        // With no party passed, LogNewCollectionActivity opens; it shows customer
                        // and supplier collection tabs.
                        intent = new Intent(getApplicationContext(), LogNewCollectionActivity.class);
                        startActivity(intent);
                    }
                } else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton8:
                // Code 7 gates AddFeedbackActivity, which gets only the selected id under a
                // customer- or supplier-specific key.
                if (db.CheckActivityAvailable(7)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,7)) {
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent11 = new Intent(LogNewActivity.this, AddFeedbackActivity.class);
                                intent11.putExtra("selected_cust_id", selected_cust_id);
                                startActivity(intent11);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,7)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent11 = new Intent(LogNewActivity.this, AddFeedbackActivity.class);
                                intent11.putExtra("selected_sup_id", selected_sup_id);
                                startActivity(intent11);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                }else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.radioButton9:
                // Code 8 gates LogNewSurveyActivity. The launcher's "user_name" is forwarded under
                // the plain key "name" for both party types.
                if (db.CheckActivityAvailable(8)) {
                    if (selected_cust_id != 0) {
                        if (db.CheckActivityAvailableInCustomerType(cust_type_id,8)) {
                            if (model.is_offline()) {
                                Toast.makeText(this, "Please sync Customer first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent10 = new Intent(LogNewActivity.this, LogNewSurveyActivity.class);
                                intent10.putExtra("selected_cust_id", selected_cust_id);
                                intent10.putExtra("name", getIntent().getStringExtra("user_name"));
                                startActivity(intent10);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    } else if (selected_sup_id != 0) {
                        if (db.CheckActivityAvailableInSupplierType(sup_type_id,8)) {
                            if (supplierModel.is_offline()) {
                                Toast.makeText(this, "Please sync Supplier first..!", Toast.LENGTH_SHORT).show();
                            } else {
                                Intent intent10 = new Intent(LogNewActivity.this, LogNewSurveyActivity.class);
                                intent10.putExtra("selected_sup_id", selected_sup_id);
                                intent10.putExtra("name", getIntent().getStringExtra("user_name"));
                                startActivity(intent10);
                            }
                        }else {
                            Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                        }
                    }
                } else {
                    Toast.makeText(this, "Activity not available!", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Wraps the base context with ViewPump only when SDK_INT is above 29, meaning API 30 and
     * newer. Older devices get the unwrapped context, so any ViewPump view interception applies
     * only on those newer versions.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if(Build.VERSION.SDK_INT > 29){
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }
}
