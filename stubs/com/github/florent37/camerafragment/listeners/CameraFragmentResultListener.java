// Stand-in for CameraFragment (com.github.florent37.camerafragment, not served here): told when a
// photo or video has been saved.
package com.github.florent37.camerafragment.listeners;

public interface CameraFragmentResultListener {
    void onVideoRecorded(String filePath);

    void onPhotoTaken(byte[] bytes, String filePath);
}
