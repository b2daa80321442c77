/*
 * Groups what a sign-in returns: the user id, nickname and avatar, a session id, and the IM
 * account with its sign. All six fields are plain strings with matching getters and setters; none
 * is checked, derived or defaulted here, so an unset field stays null.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * The signed-in user and the session and IM credentials.
 */
public class LoginDto {

    /** User id. */
    private String id;
    /** IM account. */
    private String account;
    /** IM user signature. */
    private String sign;
    /**
     * Display name, separate from the IM account above.
     */
    private String nickname;
    private String avatar;
    private String sessionId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }
}
