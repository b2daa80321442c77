/*
 * Defines shared string constants used as keys, grouped as sound switches, login and account,
 * location, address, profile and session. Each value is the literal key text, so renaming a value
 * changes the key itself.
 */
package com.library.tool;

/**
 *
 * common 存放公共key
 */
public class PreferenceKey {

    public static final String BGROUND_MUSIC = "bground_music";// 背景音乐
    public static final String SOUND_EFECT = "sound_efect";// 音效开关

    public static final String HAS_LOGIN = "has_login";//是否登陆
    public static final String ACCOUNT = "account";//用户名

    /**
     * A separate key from ACCOUNT, so the two values are stored apart.
     */
    public static final String ACCOUNT2 = "account2";//用户名
    public static final String ID = "id";// userId
    public static final String WEIDU = "weidu";//当前纬度
    public static final String JINGDU = "jingdu";//当前经度

    /**
     * Distinct from TOTALADDRESS; each names its own entry.
     */
    public static final String WAWA_TOTALADDRESS = "wawa_total_address";
    public static final String TOTALADDRESS = "total_address";// 当前地址
    public static final String ISSELECTED = "isSelected"; //是否被选中
    public static final String HXID = "hxId";
    public static final String FIRST_IN = "first_in";//第一次进入APP

    public static final String AVATAR = "avatar";//头像
    public static final String NICKNAME = "nickname";//昵称
    public static final String SIGN = "sign";//签名

    public static final String SESSIONID = "sessionId";

    public static final String ADDRESSID = "address_id";
}
