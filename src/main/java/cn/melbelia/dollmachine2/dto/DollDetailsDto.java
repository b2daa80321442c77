/*
 * Describes a doll type for the room's detail tab. The id, name, cover image, price and
 * description are strings, and images lists the extra picture strings. The price stays text, so
 * any arithmetic needs parsing first, and images stays null until set.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * Details of a doll type shown in the room's detail tab.
 */
public class DollDetailsDto {

    private String id;
    private String name;
    private String image;
    /**
     * Text, not a number.
     */
    private String price;
    /** Description text. */
    private String content;
    /** Detail pictures. */
    private List<String> images;

    public String getId() {
        return id;
    }

    public void setId(String id) {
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

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getImages() {
        return images;
    }

    public void setImages(List<String> images) {
        this.images = images;
    }
}
