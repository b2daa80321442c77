package cn.melbelia.dollmachine2.dto;

/**
 * A lucky red packet announced in a room (the luckyred JSON of a push).
 */
public class LuckyRedDto {

    /** Packet id, sent back as redUuId to getLiveRedPackets. */
    private String redUuId;
    /** Seconds the packet stays open. */
    private int times;
    private String dollId;

    public String getRedUuId() {
        return redUuId;
    }

    public void setRedUuId(String redUuId) {
        this.redUuId = redUuId;
    }

    public int getTimes() {
        return times;
    }

    public void setTimes(int times) {
        this.times = times;
    }

    public String getDollId() {
        return dollId;
    }

    public void setDollId(String dollId) {
        this.dollId = dollId;
    }
}
