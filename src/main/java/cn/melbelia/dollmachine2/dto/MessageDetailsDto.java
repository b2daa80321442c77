/*
 * One message-center message with its full body: an int id, title, content and a creation time
 * already formatted as text. An unset id stays 0 and an unset string stays null.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * One message of the message center.
 */
public class MessageDetailsDto {

    private int id;
    private String title;
    private String content;
    private String createTimeString;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTimeString() {
        return createTimeString;
    }

    public void setCreateTimeString(String createTimeString) {
        this.createTimeString = createTimeString;
    }
}
