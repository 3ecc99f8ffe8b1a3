/*
 * Turns a score into a progress percentage within a band whose size depends on level: 500 up to
 * level 10, 1000 up to 20, 2000 up to 50 and 5000 beyond, and level() returns that band size. For
 * non-negative scores the result runs from 0 to 99. For example, level 15 and score 2300 give 2300
 * % 1000 = 300, which yields 30.
 */
package com.event.spirit.user;

public class UserScore {

    public static int ScoreConversion(int score, int level) {
        int progressNum = 0;
        if (level <= 10) {
            if (score < 500) {
                progressNum = score * 100 / 500;
            } else {
                progressNum = score % 500 * 100 / 500;
            }
        } else if (level > 10 && level <= 20) {
            progressNum = score % 1000 * 100 / 1000;
        } else if (level > 20 && level <= 50) {
            progressNum = score % 2000 * 100 / 2000;
        } else if (level > 50) {
            progressNum = score % 5000 * 100 / 5000;
        }
        return progressNum;
    }

    public static int level(int lv) {
        int tmpLv = 0;
        if (lv <= 10) {
            tmpLv = 500;
        } else if (lv > 10 && lv <= 20) {
            tmpLv = 1000;
        } else if (lv > 20 && lv <= 50) {
            tmpLv = 2000;
        } else if (lv > 50) {
            tmpLv = 5000;
        }
        return tmpLv;
    }
}
