package cn.melbelia.dollmachine2.dto;

/**
 * Catch result push message; type is "catchSuccess_..._userId".
 */
public class TypeDto {

    private String type;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
