/*
 * The signed-in user's profile: id, nickname and avatar as text and the coin balance as an int.
 * Unset strings stay null and an unset balance stays 0, which reads the same as an empty wallet.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * The user's profile.
 */
public class UserInfoDto {

    private String id;
    private String nickname;
    private String avatar;
    /** Coin balance. */
    private int balance;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
