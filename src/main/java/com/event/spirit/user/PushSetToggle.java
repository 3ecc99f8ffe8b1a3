/*
 * Static wrappers that save, read and clear push-setting strings through SharePersistentUtilss
 * under keys the caller supplies.
 */
package com.event.spirit.user;

import android.content.Context;

import com.event.spirit.comm.SharePersistentUtilss;

public class PushSetToggle {

    /**
     * The toggle_ constants name the stored preference entries passed as Key to the methods below,
     * and the format of the stored value is left to callers.
     */
    public static final String toggle_editor_commend_key = "push_ditor_commend";
    public static final String toggle_beginTime_key = "push_beginTime";
    public static final String toggle_score_key = "push_score";
    public static final String toggle_basket_single_section_key = "push_basket_single_section";
    public static final String toggle_football_come_key = "push_football_come";

    public static final String Tag_beginTime = "scheStartTime";
    public static final String Tag_score = "resultsScores";
    public static final String Tag_basket_single_section = "nbaQuarterScore";
    public static final String Tag_football_come = "soccerResultScore";

    public static void saveToggleState(Context context, String Key, String value) {
        SharePersistentUtilss.saveSharePersistent(context, Key, value);
    }

    public static String getToggleStateByKey(Context context, String Key) {
        return SharePersistentUtilss.getSharePersistent(context, Key);
    }

    public static void clearToggleState(Context context, String Key) {
        SharePersistentUtilss.clearSharePersistent(context, Key);
    }

}
