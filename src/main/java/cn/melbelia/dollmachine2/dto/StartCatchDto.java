package cn.melbelia.dollmachine2.dto;

/**
 * The order a start of play made.
 */
public class StartCatchDto {

    /** Order id; "0" when no play has started. */
    private String id;
    /** Id sent with every move of this play. */
    private String messageId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
