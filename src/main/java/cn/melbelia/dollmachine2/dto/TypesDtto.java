package cn.melbelia.dollmachine2.dto;

/**
 * One home category tab.
 */
public class TypesDtto {

    /** Category id, sent as type to getDollTypes; null means all. */
    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
