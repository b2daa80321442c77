package cn.melbelia.dollmachine2.dto;

/**
 * A room message sent as JSON text through the IM group (chat line or user action).
 */
public class TimMessageDto {

    private String msg;
    private String nickName;
    /** 1 chat, 2 on machine, 3 left, 7 coin dropped, 8 caught, 9 missed. */
    private int userAction;
    private String userId;
    private String headPic;

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getUserAction() {
        return userAction;
    }

    public void setUserAction(int userAction) {
        this.userAction = userAction;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getHeadPic() {
        return headPic;
    }

    public void setHeadPic(String headPic) {
        this.headPic = headPic;
    }
}
