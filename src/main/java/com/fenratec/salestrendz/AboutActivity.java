/*
 * Shows an about screen for the app. It hides the shared header's logo and title and sets the
 * subtitle to "About". The back button is wired to the normal back action. It then fills a text
 * view with the version name and version code read from the package manager.
 */
package com.fenratec.salestrendz;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

public class AboutActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);

        TextView textLogo = (TextView) findViewById(R.id.iv_icon);
        textLogo.setVisibility(View.GONE);

        TextView tv_title = (TextView) findViewById(R.id.txt_title);
        TextView tv_subTitle = (TextView) findViewById(R.id.txt_subtitle);

        tv_title.setVisibility(View.GONE);
        tv_subTitle.setText("About");

        ImageButton btn_back = (ImageButton) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        getVersionInfo();
    }
    private void getVersionInfo() {
        // If the package lookup fails, these defaults are shown instead, giving an empty version
        // name and a version code of -1.
        String versionName="";
        int verCode=-1;
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = null;
            info = manager.getPackageInfo(this.getPackageName(), 0);
            versionName = info.versionName;
            verCode =info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        TextView tv_ver=(TextView) findViewById(R.id.tv_versionName);
        // For example, versionName "1.2" and versionCode 5 format into two lines: "Version name :
        // 1.2 " and "Version code : 5".
        String ver = "Version name : %s \nVersion code : %d";
        ver = String.format(ver,versionName,verCode);
        tv_ver.setText(ver);
    }
}
