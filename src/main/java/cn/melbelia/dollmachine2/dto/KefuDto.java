/*
 * Carries three customer-service contact strings, phone, QQ and WeChat, each set and read on its
 * own; any one left unset stays null.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * Customer service contacts.
 */
public class KefuDto {

    private String phone;
    private String qq;
    private String wechat;

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getWechat() {
        return wechat;
    }

    public void setWechat(String wechat) {
        this.wechat = wechat;
    }
}
