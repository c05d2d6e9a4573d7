/*
 * Shows the next-visit menu: a header with a back button, a card that opens
 * SetVisitPurposeActivity in visit-out mode, and a notify card that is hidden as soon as the
 * screen is built.
 */
package com.fenratec.salestrendz.visit_in_out.nextvisitlist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.fenratec.salestrendz.R;
import com.fenratec.salestrendz.visit_in_out.setvisitpurpose.SetVisitPurposeActivity;

public class NextVisitListActivity extends AppCompatActivity {

    /**
     * Fills the shared header layout with a fixed title and a blank left title, and makes the back
     * button behave like the system back key.
     */
    public void HeaderSet() {
        ImageButton imageButton1 = (ImageButton) findViewById(R.id.btn_back);
        TextView txt_title = (TextView) findViewById(R.id.txt_title);
        TextView txt_left_title = (TextView) findViewById(R.id.txt_left_title);
        txt_title.setText("Next Visit Purpose");
        txt_left_title.setText("");
        imageButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_next_visit_list);
        // Called after setContentView, because the header views can only be found once the layout
        // is inflated.
        HeaderSet();

        findViewById(R.id.card_set_visitpurpose).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes "calltype" = "visitout" so the target activity can tell this flow apart;
                // the key and value must match whatever that screen reads.
                startActivity(new Intent(NextVisitListActivity.this, SetVisitPurposeActivity.class).putExtra("calltype","visitout"));
            }
        });

        findViewById(R.id.card_notifyme).setVisibility(View.GONE);
        findViewById(R.id.card_notifyme).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(NextVisitListActivity.this,"Working ",Toast.LENGTH_SHORT).show();
            }
        });
    }
}
