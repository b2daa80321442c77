package cn.melbelia.dollmachine2.dto;

/**
 * One catch log line of a room: who caught and when.
 */
public class CatchLogsDto {

    private String userId;
    private String userName;
    private String userAvatar;
    /** Time of the catch, epoch milliseconds. */
    private long times;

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

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }
}
