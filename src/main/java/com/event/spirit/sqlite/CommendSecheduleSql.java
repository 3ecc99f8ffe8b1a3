/*
 * Stores and loads one string in a file named by the device ID plus CommendTeam.dat, leaving the
 * XOR encoding and the file I/O to File_Sql_Util.
 */
package com.event.spirit.sqlite;

import android.content.Context;

import com.event.spirit.comm.Utils;

public class CommendSecheduleSql {
    public File_Sql_Util fsu = null;
    public Context iContext = null;

    public CommendSecheduleSql(Context context) {
        iContext = context;
        fsu = new File_Sql_Util(iContext);
    }

    public void saveCommendScheduleFile(String content) {
        fsu.writeFileData(content.getBytes(), Utils.getDeviceID(iContext) + "CommendTeam.dat");
    }

    /**
     * Returns null when the file is absent or cannot be read, because readFileData turns any
     * failure into null.
     */
    public String getCommendScheduleFile() {
        return fsu.readFileData(Utils.getDeviceID(iContext) + "CommendTeam.dat");
    }
}
