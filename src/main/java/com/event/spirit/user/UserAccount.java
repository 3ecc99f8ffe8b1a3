/*
 * Maps a logged-in user's profile and third-party login details onto key-value preferences held by
 * SharePersistentUtilss. saveUserInfo copies fields from a JSON reply's member object under the
 * Key_ constants, getUserInfoByKey reads any one back, and the two clear methods remove the
 * profile set and the third-party set separately. The stored Key_userID also names the per-user
 * file used by UserAttentionSql, so saving or clearing it changes which file those reads address.
 */
package com.event.spirit.user;

import android.content.Context;

import com.event.spirit.comm.SharePersistentUtilss;

import org.json.JSONObject;

public class UserAccount {
    //登录以后保存的信息
    public static String Key_userID = "Key_userID";//用户id
    /**
     * Each Key_ constant's value equals its own field name and serves as the preference key. The
     * fields are static but not final, so reassigning one redirects every later save, read and
     * clear.
     */
    public static String Key_level = "Key_level";//用户等级
    public static String Key_email = "Key_email";//用户邮箱
    public static String Key_phone = "Key_phone";//用户电话
    public static String Key_headUrl = "Key_headUrl";//用户头像路径
    public static String Key_miniBlogType = "Key_miniBlogType";//用户微博类型
    public static String Key_registerMacheID = "Key_registerMacheID";//用户注册时的手机唯一码
    public static String Key_sex = "Key_sex";//用户性别
    public static String Key_birthday = "Key_birthday";//用户生日
    public static String Key_province = "Key_province";//省
    public static String Key_city = "Key_city";//市
    public static String Key_county = "Key_county";//县
    public static String Key_profession = "Key_profession";//用户职业
    public static String Key_boundState = "Key_boundState";//用户是否绑定用户邮箱或微博
    public static String Key_experience = "Key_experience";//用户等级经验
    public static String Key_experienceTotal = "Key_experienceTotal"; //用户总经验
    public static String Key_createTime = "Key_createTime"; //用户账号创建时间
    public static String Key_miniBlogID = "Key_miniBlogID"; //用户微博Id
    public static String Key_nickName = "Key_nickName";//用户昵称
    public static String Key_password = "Key_password"; //密码

    //第三方登录相关信息
    public static String Key_third_openId = "Key_third_openId";//第三方唯一码
    public static String Key_third_nick = "Key_third_nick";//第三方昵称
    public static String Key_third_headUrl = "Key_third_headUrl";//第三方头像路径
    public static String Key_third_type = "Key_third_type"; //第三方类型

    /**
     * 获取用户信息
     *
     * @param Key 用户信息取值关键字
     * @return 对应关键字的用户数据
     */
    public static String getUserInfoByKey(Context context, String Key) {
        // Returns whatever string was last saved under Key. What comes back for a key that was
        // never saved depends on SharePersistentUtilss.
        return SharePersistentUtilss.getSharePersistent(context, Key);
    }

    /**
     * 清空用户数据
     */
    public static void clearUserInfo(Context context) {
        // Removes the twenty profile keys written by saveUserInfo, while the four third-party keys
        // stay until clearThirdLoginInfo runs.
        SharePersistentUtilss.clearSharePersistent(context, Key_userID);
        SharePersistentUtilss.clearSharePersistent(context, Key_level);
        SharePersistentUtilss.clearSharePersistent(context, Key_email);
        SharePersistentUtilss.clearSharePersistent(context, Key_phone);
        SharePersistentUtilss.clearSharePersistent(context, Key_headUrl);
        SharePersistentUtilss.clearSharePersistent(context, Key_miniBlogType);
        SharePersistentUtilss.clearSharePersistent(context, Key_registerMacheID);
        SharePersistentUtilss.clearSharePersistent(context, Key_sex);
        SharePersistentUtilss.clearSharePersistent(context, Key_birthday);
        SharePersistentUtilss.clearSharePersistent(context, Key_province);
        SharePersistentUtilss.clearSharePersistent(context, Key_city);
        SharePersistentUtilss.clearSharePersistent(context, Key_county);
        SharePersistentUtilss.clearSharePersistent(context, Key_profession);
        SharePersistentUtilss.clearSharePersistent(context, Key_boundState);
        SharePersistentUtilss.clearSharePersistent(context, Key_experience);
        SharePersistentUtilss.clearSharePersistent(context, Key_experienceTotal);
        SharePersistentUtilss.clearSharePersistent(context, Key_createTime);
        SharePersistentUtilss.clearSharePersistent(context, Key_miniBlogID);
        SharePersistentUtilss.clearSharePersistent(context, Key_nickName);
        SharePersistentUtilss.clearSharePersistent(context, Key_password);
    }

    /**
     * 保存用户信息
     *
     * @param json 用户json字符
     */
    public static void saveUserInfo(Context context, String json) {
        try {
            // The reply must hold an object under member. If it is absent, the catch below
            // swallows the error and nothing is stored.
            JSONObject jo = new JSONObject(json);
            JSONObject joo = jo.getJSONObject("member");

            // Saves run in order and getString throws on the first missing field. A reply lacking
            // email therefore still stores id and level, while email and every later key keep
            // their earlier values.
            SharePersistentUtilss.saveSharePersistent(context, Key_userID, joo.getString("id"));
            SharePersistentUtilss.saveSharePersistent(context, Key_level, joo.getString("level"));
            SharePersistentUtilss.saveSharePersistent(context, Key_email, joo.getString("email"));
            SharePersistentUtilss.saveSharePersistent(context, Key_phone, joo.getString("phone"));
            SharePersistentUtilss.saveSharePersistent(context, Key_headUrl, joo.getString("headUrl"));
            SharePersistentUtilss.saveSharePersistent(context, Key_miniBlogType, joo.getString("miniBlogType"));
            SharePersistentUtilss.saveSharePersistent(context, Key_registerMacheID, joo.getString("registerMacheID"));
            SharePersistentUtilss.saveSharePersistent(context, Key_sex, joo.getString("sex"));
            SharePersistentUtilss.saveSharePersistent(context, Key_birthday, joo.getString("birthday"));
            SharePersistentUtilss.saveSharePersistent(context, Key_province, joo.getString("province"));
            SharePersistentUtilss.saveSharePersistent(context, Key_city, joo.getString("city"));
            SharePersistentUtilss.saveSharePersistent(context, Key_county, joo.getString("county"));
            SharePersistentUtilss.saveSharePersistent(context, Key_profession, joo.getString("profession"));
            SharePersistentUtilss.saveSharePersistent(context, Key_boundState, joo.getString("boundState"));
            SharePersistentUtilss.saveSharePersistent(context, Key_experience, joo.getString("experience"));
            SharePersistentUtilss.saveSharePersistent(context, Key_experienceTotal, joo.getString("experienceTotal"));
            SharePersistentUtilss.saveSharePersistent(context, Key_createTime, joo.getString("createTime"));
            SharePersistentUtilss.saveSharePersistent(context, Key_miniBlogID, joo.getString("miniBlogID"));
            SharePersistentUtilss.saveSharePersistent(context, Key_nickName, joo.getString("nickName"));
            SharePersistentUtilss.saveSharePersistent(context, Key_password, joo.getString("password"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 保存第三方登录信息
     */
    public static void saveThirdLoginInfo(Context context, String openId, String nick, String headUrl, String type) {
        // Stores the four values as given, without parsing, and clearThirdLoginInfo removes the
        // same four keys.
        SharePersistentUtilss.saveSharePersistent(context, Key_third_openId, openId);
        SharePersistentUtilss.saveSharePersistent(context, Key_third_nick, nick);
        SharePersistentUtilss.saveSharePersistent(context, Key_third_headUrl, headUrl);
        SharePersistentUtilss.saveSharePersistent(context, Key_third_type, type);
    }

    /**
     * 清空第三方登录信息
     */
    public static void clearThirdLoginInfo(Context context) {
        // Leaves the profile keys written by saveUserInfo in place, so clearUserInfo must also run
        // to remove both sets.
        SharePersistentUtilss.clearSharePersistent(context, Key_third_openId);
        SharePersistentUtilss.clearSharePersistent(context, Key_third_nick);
        SharePersistentUtilss.clearSharePersistent(context, Key_third_headUrl);
        SharePersistentUtilss.clearSharePersistent(context, Key_third_type);
    }

}
