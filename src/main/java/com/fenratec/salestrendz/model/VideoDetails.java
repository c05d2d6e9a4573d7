/*
 * Holds a video's name, description, URL and id as Strings set through plain setters, with no
 * check that the URL or id is well formed.
 */
package com.fenratec.salestrendz.model;

public class VideoDetails {
    private String VideoName;
    private String VideoDesc;
    private String URL;
    private String VideoId;

    public void setVideoName(String videoName) {
        VideoName = videoName;
    }

    public String getVideoName() {
        return VideoName;
    }

    public void setVideoDesc(String videoDesc) {
        VideoDesc = videoDesc;
    }

    public String getVideoDesc() {
        return VideoDesc;
    }

    /**
     * The parameter shadows the field, so this.URL is needed to assign it.
     */
    public void setURL(String URL) {
        this.URL = URL;
    }

    public String getURL() {
        return URL;
    }

    public void setVideoId(String videoId) {
        VideoId = videoId;
    }

    public String getVideoId() {
        return VideoId;
    }


}
