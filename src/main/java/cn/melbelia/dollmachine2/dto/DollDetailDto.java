/*
 * Holds one won doll's order for its detail page: identity and display fields, two numeric codes
 * each paired with a display string, the type that decides whether the doll can be swapped for
 * points, and that point value as text. The class only stores values; each code is given meaning
 * by the code that reads it.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * One won doll's order (getOrderDetail).
 */
public class DollDetailDto {

    /**
     * A long here, though the list records CatchSuccessDto and DollsListDto carry orderId as a
     * String.
     */
    private long orderId;
    private String dollName;
    private String image;
    /** Order number shown. */
    private String dollNo;
    /**
     * The creation time as a display string; it is never parsed here.
     */
    private String createTimeString;
    /**
     * Numeric status code; statusString carries the text shown for it.
     */
    private int status;
    private String statusString;
    /** 1 lets the doll be changed. */
    private int orderStatus;
    /** "已发货" once shipped. */
    private String orderStatusString;
    /** 1 can be swapped for points, 2 cannot. */
    private int type;
    /** Points it can be swapped for, as text. */
    private String integral;

    public long getOrderId() {
        return orderId;
    }

    public void setOrderId(long orderId) {
        this.orderId = orderId;
    }

    public String getDollName() {
        return dollName;
    }

    public void setDollName(String dollName) {
        this.dollName = dollName;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDollNo() {
        return dollNo;
    }

    public void setDollNo(String dollNo) {
        this.dollNo = dollNo;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderStatusString() {
        return orderStatusString;
    }

    public void setOrderStatusString(String orderStatusString) {
        this.orderStatusString = orderStatusString;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getIntegral() {
        return integral;
    }

    public void setIntegral(String integral) {
        this.integral = integral;
    }
}
