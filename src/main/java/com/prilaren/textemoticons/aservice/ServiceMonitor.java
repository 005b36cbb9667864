package com.prilaren.textemoticons.aservice;

import android.content.Context;
import android.content.Intent;

/**
 * Starts the float window and app monitor services; starting a running service again only
 * delivers another start command.
 */
public class ServiceMonitor {

    /**
     * Both services get a start command on each call, whether or not they already run.
     */
    public static void startService(Context context) {
        context.startService(new Intent(context, FloatWindowService.class));
        context.startService(new Intent(context, MonitorAppService.class));
    }
}
