/*
 * Stores and reads a JSON array of objects in an XOR-encoded file named by the stored Key_userID
 * plus AttentionTeam.dat, so each logged-in user ID addresses its own file.
 */
package com.event.spirit.sqlite;

import android.content.Context;

import com.event.spirit.user.UserAccount;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserAttentionSql {
    public File_Sql_Util fsu = null;
    public Context iContext = null;

    public UserAttentionSql(Context context) {
        iContext = context;
        fsu = new File_Sql_Util(iContext);
    }

    public void saveAttentionFile(String content) {
        fsu.writeFileData(content.getBytes(), UserAccount.getUserInfoByKey(iContext, UserAccount.Key_userID) + "AttentionTeam.dat");
    }

    public String getAttentionFile() {
        return fsu.readFileData(UserAccount.getUserInfoByKey(iContext, UserAccount.Key_userID) + "AttentionTeam.dat");
    }

    /**
     * Returns an empty list for a missing file. If element 3 is not an object, the JSONException
     * stops the loop and the list already holding elements 0 to 2 is returned.
     */
    public ArrayList<JSONObject> getAttentionArray() {
        String tmp = fsu.readFileData(UserAccount.getUserInfoByKey(iContext, UserAccount.Key_userID) + "AttentionTeam.dat");
        ArrayList<JSONObject> tmpArrayList = new ArrayList<>();

        try {
            if (tmp != null) {
                JSONArray ja = new JSONArray(tmp);
                for (int i = 0; i < ja.length(); i++) {
                    tmpArrayList.add(ja.getJSONObject(i));
                }
                return tmpArrayList;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return tmpArrayList;
    }

}
