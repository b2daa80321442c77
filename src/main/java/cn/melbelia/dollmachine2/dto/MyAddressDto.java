/*
 * Shipping address record that is Serializable, so the whole record can travel in a Bundle or
 * Intent extra. Besides the address fields it carries selected, a boolean a list uses to mark the
 * picked address; it starts false.
 */
package cn.melbelia.dollmachine2.dto;

import java.io.Serializable;

/**
 * A shipping address; selected is the list's local pick flag.
 */
public class MyAddressDto implements Serializable {

    /**
     * Fixed at 1 so serialized copies stay readable while fields are unchanged; it should change
     * when fields change in an incompatible way.
     */
    private static final long serialVersionUID = 1L;

    private long id;
    private String userName;
    /** 1 male, 2 female. */
    private int sex;
    private String phone;
    /** Province, city and district. */
    private String address;
    private String detailAddress;
    /**
     * Not transient, so the pick flag is serialized along with the address and comes back with it.
     */
    private boolean selected;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
