package cn.melbelia.dollmachine2.dto;

/**
 * Red packet push message: luckyred holds a LuckyRedDto as JSON text.
 */
public class RedPacketDto {

    private String luckyred;

    public String getLuckyred() {
        return luckyred;
    }

    public void setLuckyred(String luckyred) {
        this.luckyred = luckyred;
    }
}
