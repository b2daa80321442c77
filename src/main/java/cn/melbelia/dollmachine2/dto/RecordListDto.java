/*
 * One played game in the user's record: order id, doll name and image, a preformatted time, and
 * the outcome as both a numeric status and its display text. The two status fields are set
 * separately and nothing here ties them together; an unset status reads 0.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * One game of the user's game record.
 */
public class RecordListDto {

    private String orderId;
    private String dollName;
    private String image;
    private String createTimeString;
    /** 1 caught, 0 missed. */
    private int status;
    /**
     * Display text for status, set apart from the numeric value.
     */
    private String statusString;

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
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
}
