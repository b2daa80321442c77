package cn.melbelia.dollmachine2.dto;

/**
 * Today's sign-in state.
 */
public class DailyDto {

    /** 0 when not yet signed in today. */
    private int day;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
