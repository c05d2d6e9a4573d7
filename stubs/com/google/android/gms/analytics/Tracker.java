// Stand-in for Google Analytics (play-services-analytics, not served here): com.google.android.gms.analytics.Tracker: sends hits, tagged with the current
// screen name, to the GoogleAnalytics queue.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class Tracker {
    private final GoogleAnalytics analytics;
    private final Map<String, String> fields = new HashMap<>();

    Tracker(GoogleAnalytics analytics, int configResId) {
        this.analytics = analytics;
        fields.put("&config", String.valueOf(configResId));
    }

    public void setScreenName(String screenName) {
        fields.put("&cd", screenName);
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new HashMap<>(fields);
        hit.putAll(params);
        analytics.queue(hit);
    }
}
