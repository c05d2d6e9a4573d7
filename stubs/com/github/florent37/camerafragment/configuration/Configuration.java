// Stand-in for CameraFragment (com.github.florent37.camerafragment, not served here):
// com.github.florent37.camerafragment.configuration.Configuration, the camera settings.
package com.github.florent37.camerafragment.configuration;

/**
 * Keeps only the camera; the library's Configuration also holds flash and media settings.
 */
public final class Configuration {
    private final int camera;

    private Configuration(int camera) {
        this.camera = camera;
    }

    public static final class Builder {
        private int camera;

        public Builder setCamera(int camera) {
            this.camera = camera;
            return this;
        }

        public Configuration build() {
            return new Configuration(camera);
        }
    }
}
