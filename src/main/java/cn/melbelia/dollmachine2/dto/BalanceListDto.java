/*
 * Holds one row of the points exchange history as read from a server reply: the item's id, name
 * and image, the points it cost, and the creation time and status as display strings. It has only
 * getters and setters; nothing is checked or converted.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * One points exchange record.
 */
public class BalanceListDto {

    /**
     * Kept as a long, while the orderId fields of the doll list records are Strings.
     */
    private long id;
    private String name;
    private String image;
    /** Points spent. */
    private int integral;
    /**
     * Text for display; this class does no date parsing.
     */
    private String createTimeString;
    private String statusString;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public String getStatusString() {
        return statusString;
    }

    public void setStatusString(String statusString) {
        this.statusString = statusString;
    }
}
