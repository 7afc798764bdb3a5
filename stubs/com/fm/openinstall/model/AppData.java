package com.fm.openinstall.model;

/**
 * Stand-in for the OpenInstall install-attribution SDK (not available here): the channel code and
 * the parameters of the link the app was installed from.
 */
public class AppData {

    public String channel;
    public String data;

    public AppData(String channel, String data) {
        this.channel = channel;
        this.data = data;
    }

    public String getChannel() {
        return channel;
    }

    public String getData() {
        return data;
    }

    /** Whether the install came with no link parameters. */
    public boolean isEmpty() {
        return (channel == null || channel.length() == 0) && (data == null || data.length() == 0);
    }

    @Override
    public String toString() {
        return "AppData{channel='" + channel + "', data='" + data + "'}";
    }
}
