/*
 * Shows the supplier variant of a submitted custom form, following the same flow as
 * ViewFormActivity but with SupplierCustomModel values and ViewFormSupplierAdapter. It reads
 * "formList" and "formname" from the Intent, sorts the values by component id and binds them to a
 * vertical list. The cancel text goes back.
 */
package com.fenratec.salestrendz.forms;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.forms.adapter.ViewFormSupplierAdapter;
import com.fenratec.salestrendz.model.SupplierCustomModel;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Unlike ViewFormActivity it does not override attachBaseContext, so no ViewPump wrapping is
 * applied.
 */
public class ViewFormSupplier extends AppCompatActivity {
    RecyclerView recyview;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_form);
        ArrayList<SupplierCustomModel.CustomFormLstBean.CustomFormValuesBean> formList = getIntent().getParcelableArrayListExtra("formList");
        recyview = findViewById(R.id.recyview);

        TextView txtFormName = findViewById(R.id.txtFormName);
        txtFormName.setText(getIntent().getStringExtra("formname"));


        recyview.setLayoutManager(new LinearLayoutManager(this));

        // Ids are compared as numbers: "2" sorts before "12". "formList" must be supplied, or this
        // throws.
        Collections.sort(formList, (t1, t2) ->
                Integer.compare(t1.getForm_component_id(), t2.getForm_component_id()));


        // Rows follow the sorted order from above.
        recyview.setAdapter(new ViewFormSupplierAdapter( formList, this));

        findViewById(R.id.txt_cancel).setOnClickListener(v -> ViewFormSupplier.this.onBackPressed());


    }

}
