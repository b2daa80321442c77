package cn.melbelia.dollmachine2.api;

/**
 * One claw machine of a doll type, as listed by HomeApi.getDollInfos.
 */
public class DollInfosDto {

    /** Machine (doll) id, sent as dollId when entering the room. */
    private String id;
    /** Doll type id, sent as dollTypeId. */
    private String typeId;
    private String name;
    private String image;
    /** Coins per play. */
    private String price;
    /** 0 free, 1 someone is playing. */
    private int status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeId() {
        return typeId;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
