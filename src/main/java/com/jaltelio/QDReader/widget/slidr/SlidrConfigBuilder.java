/*
 * Each setter writes straight into one SlidrConfig, and build returns that same object. Setter
 * calls made after build therefore still change a config already handed out.
 */
package com.jaltelio.QDReader.widget.slidr;

public class SlidrConfigBuilder {
    private final SlidrConfig config = new SlidrConfig();

    public SlidrConfigBuilder position(SlidrPosition position) {
        config.position = position;
        return this;
    }

    public SlidrConfigBuilder listener(SlidrListener listener) {
        config.listener = listener;
        return this;
    }

    public SlidrConfigBuilder sensitivity(float sensitivity) {
        config.sensitivity = sensitivity;
        return this;
    }

    public SlidrConfigBuilder edgeSize(float edgeSize) {
        config.edgeSize = edgeSize;
        return this;
    }

    public SlidrConfig build() {
        return config;
    }
}
