/*
 * Displays a read-only list of a submitted custom form's values, which arrive in the Intent.
 * onCreate reads the Parcelable "formList" and the "formname" title. It sorts the values by
 * component id, hands them to ViewFormAdapter, and lets the cancel text close the screen.
 */
package com.fenratec.salestrendz.forms;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.adapter.ViewFormAdapter;
import com.fenratec.salestrendz.model.CustomFormModel;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.Collections;

public class ViewFormActivity extends AppCompatActivity {
    RecyclerView recyview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_form);
        // "formList" must be present in the Intent; a missing extra yields null, and the sort
        // below then throws.
        ArrayList<CustomFormModel.CustomFormLstBean.CustomFormValuesBean> formList = getIntent().getParcelableArrayListExtra("formList");


        recyview = findViewById(R.id.recyview);

        TextView txtFormName = findViewById(R.id.txtFormName);
        txtFormName.setText(getIntent().getStringExtra("formname"));


        recyview.setLayoutManager(new LinearLayoutManager(this));

        // Ids are compared as numbers, so "9" sorts before "10".
        Collections.sort(formList, (t1, t2) ->
                Integer.compare(t1.getForm_component_id(), t2.getForm_component_id()));


        // The adapter receives the list already sorted, so rows appear in component id order.
        recyview.setAdapter(new ViewFormAdapter(formList, this));


        findViewById(R.id.txt_cancel).setOnClickListener(v -> ViewFormActivity.this.onBackPressed());


    }

    /**
     * ViewPump wrapping applies only above API Q (29), the same check used in FormListActivity.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
            super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
        } else {
            super.attachBaseContext(newBase);
        }
    }

}
