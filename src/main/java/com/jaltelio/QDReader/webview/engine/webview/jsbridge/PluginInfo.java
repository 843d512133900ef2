package com.jaltelio.QDReader.webview.engine.webview.jsbridge;

/** A bridge plugin class and the namespace pages call it by. */
public class PluginInfo {
    public final Class<?> pluginClass;
    public final String namespace;
    public final String desc;
    public final String version;

    public PluginInfo(Class<?> pluginClass, String namespace, String desc, String version) {
        this.pluginClass = pluginClass;
        this.namespace = namespace;
        this.desc = desc;
        this.version = version;
    }
}
