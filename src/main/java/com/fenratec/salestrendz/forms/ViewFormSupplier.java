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
 * The supplier variant shares the activity_view_form layout with ViewFormActivity. Unlike
 * ViewFormActivity, it does not wrap the base context.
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

        // Ids are compared in numeric order: shorter ids first, then digit by digit. "formList" must
        // be supplied, or this throws.
        Collections.sort(formList, (t1, t2) -> {
            String s1 = String.valueOf(t1.getForm_component_id());
            String s2 = String.valueOf(t2.getForm_component_id());
            return s1.length() != s2.length() ? s1.length() - s2.length() : s1.compareTo(s2);
        });


        recyview.setAdapter(new ViewFormSupplierAdapter( formList, this));

        findViewById(R.id.txt_cancel).setOnClickListener(v -> ViewFormSupplier.this.onBackPressed());


    }

}
