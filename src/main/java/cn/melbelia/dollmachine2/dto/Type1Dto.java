package cn.melbelia.dollmachine2.dto;

/**
 * Failed catch push message; type1 is "catchFail_..._userId".
 */
public class Type1Dto {

    private String type1;

    public String getType1() {
        return type1;
    }

    public void setType1(String type1) {
        this.type1 = type1;
    }
}
