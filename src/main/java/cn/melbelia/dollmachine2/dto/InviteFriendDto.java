package cn.melbelia.dollmachine2.dto;

/**
 * The user's invite code and share link.
 */
public class InviteFriendDto {

    private String code;
    /** 1 when the user has already entered a friend's code. */
    private int flag;
    /** Share link. */
    private String url;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
