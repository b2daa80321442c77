package cn.melbelia.dollmachine2.dto;

import java.io.Serializable;

/**
 * One doll type on the home grid, with its price and number of machines.
 */
public class HomeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Doll type id. */
    private String id;
    private String name;
    private String image;
    /** Coins per play. */
    private String price;
    /** Number of machines of this type, a number in text form. */
    private String amount;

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

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
