/*
 * Holds shared keys, the app's storage path and a server logout path for the shell.
 */
package com.dornemex.emp.commons;

import android.os.Environment;

/**
 * Shell Constants
 */
public final class ShellConstants {

    public static final String KICK_OFF_FLAG = "kick_off";


    /**
     * Built once, at class load, under the external storage root.
     */
    public static final String SHELL_APP_DATA_BASE_DIR = Environment.getExternalStorageDirectory()
            + "/kd_emp";

    public static final  String EMPServer_LOGOUT_URL = "/logout.action"; 

}
