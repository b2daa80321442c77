package cn.melbelia.dollmachine2.dto;

/**
 * Points left after exchanging a gift.
 */
public class ExchangeGoodsDto {

    private int integral;

    public int getIntegral() {
        return integral;
    }

    public void setIntegral(int integral) {
        this.integral = integral;
    }
}
