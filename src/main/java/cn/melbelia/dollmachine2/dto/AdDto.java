package cn.melbelia.dollmachine2.dto;

/**
 * One ad slot entry: banner or popup image with the page it opens.
 */
public class AdDto {

    private int id;
    private String title;
    private String image;
    /** Page opened on tap. */
    private String url;
    /** HTML shown when there is no url. */
    private String content;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
