package cn.melbelia.dollmachine2.dto;

/**
 * One player of the ranking: name, avatar, catch count and rank.
 */
public class CatchUserDto {

    private String userId;
    private String userName;
    private String userAvatar;
    /** Number of catches. */
    private int counts;
    /** Rank shown as text from the fourth row. */
    private String sort;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
