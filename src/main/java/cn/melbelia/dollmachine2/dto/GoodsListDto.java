/*
 * Plain data holder for one points-shop gift, filled field by field through its setters; id and
 * integral are int, so a field never set reads as 0 rather than null.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * One gift of the points shop.
 */
public class GoodsListDto {

    /** Sent as goodsId to exchangeGoods. */
    private int id;
    private String name;
    /**
     * Image address or key kept as plain text; no format is checked here.
     */
    private String image;
    /** Points it costs. */
    private int integral;

    public int getId() {
        return id;
    }

    public void setId(int id) {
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
}
