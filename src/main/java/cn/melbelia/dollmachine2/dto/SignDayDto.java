package cn.melbelia.dollmachine2.dto;

/**
 * Number of days signed in so far.
 */
public class SignDayDto {

    private int day;

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }
}
