package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * State of a machine room: watchers, player, queue, streams, pinch values and balance.
 */
public class RoomsInfoDto {

    private List<WatchUsersBean> watchUsers;
    /** The user on the machine; userId "0" when nobody is. */
    private WatchUsersBean catchUser;
    /** IM group of the room. */
    private String groupId;
    /** Front camera stream. */
    private String playUrl1;
    /** Side camera stream. */
    private String playUrl2;
    private int pinchValue;
    /** 0 or below hides the pinch row. */
    private int sysPinchValue;
    /** 1 when the user has an appointment here. */
    private int isAppointment;
    /** Number of users queued. */
    private int appointment;
    /** The user whose appointment is up; "0" when none. */
    private String appointmentUserId;
    /** The user's coin balance. */
    private int balance;

    public List<WatchUsersBean> getWatchUsers() {
        return watchUsers;
    }

    public void setWatchUsers(List<WatchUsersBean> watchUsers) {
        this.watchUsers = watchUsers;
    }

    public WatchUsersBean getCatchUser() {
        return catchUser;
    }

    public void setCatchUser(WatchUsersBean catchUser) {
        this.catchUser = catchUser;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getPlayUrl1() {
        return playUrl1;
    }

    public void setPlayUrl1(String playUrl1) {
        this.playUrl1 = playUrl1;
    }

    public String getPlayUrl2() {
        return playUrl2;
    }

    public void setPlayUrl2(String playUrl2) {
        this.playUrl2 = playUrl2;
    }

    public int getPinchValue() {
        return pinchValue;
    }

    public void setPinchValue(int pinchValue) {
        this.pinchValue = pinchValue;
    }

    public int getSysPinchValue() {
        return sysPinchValue;
    }

    public void setSysPinchValue(int sysPinchValue) {
        this.sysPinchValue = sysPinchValue;
    }

    public int getIsAppointment() {
        return isAppointment;
    }

    public void setIsAppointment(int isAppointment) {
        this.isAppointment = isAppointment;
    }

    public int getAppointment() {
        return appointment;
    }

    public void setAppointment(int appointment) {
        this.appointment = appointment;
    }

    public String getAppointmentUserId() {
        return appointmentUserId;
    }

    public void setAppointmentUserId(String appointmentUserId) {
        this.appointmentUserId = appointmentUserId;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    /**
     * A user in the room (also the catch user).
     */
    public static class WatchUsersBean {

        private String userId;
        private String userName;
        private String userAvatar;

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
    }
}
