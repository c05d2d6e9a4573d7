// Stand-in for KProgressHUD (com.kaopiz.kprogresshud, not served here): a progress HUD. The app only
// creates one (RouteCustomerFragment) and never shows it, so only the constructor is here.
package com.kaopiz.kprogresshud;

import android.content.Context;

public class KProgressHUD {
    public KProgressHUD(Context context) {
    }
}
