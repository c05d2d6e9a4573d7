/*
 * Shows a single button that toggles a popup window holding one fixed line of text. The popup and
 * its content layout are built once in onCreate. The click flag records whether the next tap shows
 * or dismisses the popup, so taps alternate between show and dismiss.
 */
package com.fenratec.salestrendz;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

public class ShowPopUp extends Activity {
    PopupWindow popUp;
    /**
     * True means the popup is hidden and the next tap shows it; each tap flips it.
     */
    boolean click = true;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        popUp = new PopupWindow(this);
        final LinearLayout layout = new LinearLayout(this);
        LinearLayout mainLayout = new LinearLayout(this);
        TextView tv = new TextView(this);
        Button but = new Button(this);

        but.setText("Click Me");
        but.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (click) {
                    popUp.showAtLocation(v, Gravity.CENTER, 10, 10);
                    // Moves the popup just shown to x 50, y 50 and sizes it 300 by 80 pixels,
                    // replacing the centred placement from showAtLocation.
                    popUp.update(50, 50, 300, 80);
                    click = false;
                } else {
                    popUp.dismiss();
                    click = true;
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layout.setOrientation(LinearLayout.VERTICAL);
        tv.setText("Hi this is a sample text for popup window");
        layout.addView(tv, params);
        popUp.setContentView(layout);
        mainLayout.addView(but, params);
        setContentView(mainLayout);
    }
}
