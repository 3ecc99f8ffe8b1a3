/*
 * Keeps a per-device schedule list as an XOR-encoded JSON array in a file named by the device ID
 * plus Schedule.dat. Constructing the class prunes stale entries and writes the list back, so each
 * instance starts from a pruned file. Readers get either the raw string or a list of maps parsed
 * through SerializeJson.
 */
package com.event.spirit.sqlite;

import android.content.Context;

import com.event.spirit.comm.DateFormatUtils;
import com.event.spirit.comm.JsonUtils;
import com.event.spirit.comm.SerializeJson;
import com.event.spirit.comm.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class ScheduleClockSql {
    public File_Sql_Util fsu = null;
    public Context iContext = null;

    public ScheduleClockSql(Context context) {
        iContext = context;
        fsu = new File_Sql_Util(iContext);

        // Runs on every construction, so even an absent file is rewritten with whatever JsonUtils
        // produces for an empty list.
        deleteOldData();
    }

    public void saveClockScheduleFile(String content) {
        fsu.writeFileData(content.getBytes(), Utils.getDeviceID(iContext) + "Schedule.dat");
    }

    public String getClockScheduleFile() {
        return fsu.readFileData(Utils.getDeviceID(iContext) + "Schedule.dat");
    }

    /**
     * Returns an empty list when the file is missing or its contents do not parse as a JSON array.
     */
    public ArrayList<HashMap<String, Object>> getClockScheduleArray() {
        String tmp = fsu.readFileData(Utils.getDeviceID(iContext) + "Schedule.dat");
        ArrayList<HashMap<String, Object>> tmpArrayList = new ArrayList<HashMap<String, Object>>();

        try {
            if (tmp != null) {
                JSONArray ja = new JSONArray(tmp);
                List<Object> al = Arrays.asList(SerializeJson.parseCollection(ja, ArrayList.class, HashMap.class).toArray());
                for (int i = 0; i < al.size(); i++) {
                    tmpArrayList.add((HashMap<String, Object>) al.get(i));
                }
                return tmpArrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmpArrayList;
    }

    private void deleteOldData() {
        ArrayList<HashMap<String, Object>> hashArrayList = new ArrayList<HashMap<String, Object>>();
        ArrayList<HashMap<String, Object>> tmpArrayList = getClockScheduleArray();

        for (int i = 0; i < tmpArrayList.size(); i++) {
            // Each entry needs a MatchGTM8Time whose string form parses as a long, otherwise the
            // exception escapes the constructor. An entry is dropped when computeCoolingOffPeriod
            // between its time and the current time exceeds 5.
            if (DateFormatUtils.computeCoolingOffPeriod(DateFormatUtils.formatDate(Long.valueOf(tmpArrayList.get(i).get("MatchGTM8Time").toString()), "yyyy-MM-dd HH:mm"), DateFormatUtils.formatDateForNomal(System.currentTimeMillis(), "yyyy-MM-dd HH:mm")) > 5) {
                // step back so the entry shifted into this index is checked too
                tmpArrayList.remove(i--);
            }
        }

        saveClockScheduleFile(JsonUtils.toJson(tmpArrayList));
    }
}
