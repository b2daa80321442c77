/*
 * List-row form of a message-center entry: id, title, a preformatted creation time and a read
 * flag, without the content body.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * One message of the message center list.
 */
public class MessageTitleListDto {

    private int id;
    private String title;
    private String createTimeString;
    /**
     * Read state as an int flag; unset it stays 0, and this class gives no meaning to other
     * values.
     */
    private int isRead;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }
}
