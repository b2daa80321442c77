package cn.melbelia.dollmachine2.dto;

/**
 * One line of the coin or points log.
 */
public class WalletLogListDto {

    private long id;
    /** What the change was for. */
    private String remark;
    /** Change, negative when spent. */
    private int amount;
    private String createTimeString;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }
}
