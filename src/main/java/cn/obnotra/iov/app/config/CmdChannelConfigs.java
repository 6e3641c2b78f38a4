/*
 * Loads the command and messenger channel hosts and ports from resources once, when the class is
 * first used.
 */
package cn.obnotra.iov.app.config;

import android.content.Context;

import cn.cstonline.peldeno3.R;
import cn.obnotra.iov.app.PeldenoApplication;

/** Hosts of the command and messenger TCP channels, from res/values/config_channel.xml. */
public final class CmdChannelConfigs {

    public static String cmdHost;
    public static int cmdPort;
    public static String messengerHost;
    public static int messengerPort;

    static {
        // If the application instance does not exist yet, the fields keep null hosts and zero
        // ports, and nothing reloads them later.
        Context context = PeldenoApplication.getInstance();
        if (context != null) {
            cmdHost = context.getString(R.string.cmd_channel_host);
            cmdPort = context.getResources().getInteger(R.integer.cmd_channel_port);
            messengerHost = context.getString(R.string.messenger_channel_host);
            messengerPort = context.getResources().getInteger(R.integer.messenger_channel_port);
        }
    }
}
