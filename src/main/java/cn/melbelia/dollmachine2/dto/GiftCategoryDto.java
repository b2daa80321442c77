package cn.melbelia.dollmachine2.dto;

/**
 * One gift category of the points shop.
 */
public class GiftCategoryDto {

    /** Sent as type to getGoodsList. */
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
