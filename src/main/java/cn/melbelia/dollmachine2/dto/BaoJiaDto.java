/*
 * Carries a machine's pinchValue and sysPinchValue as plain integers with accessors and no checks.
 * Both stay 0 unless set.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * Pinch values of a machine.
 */
public class BaoJiaDto {

    private int pinchValue;
    private int sysPinchValue;

    public int getPinchValue() {
        return pinchValue;
    }

    public void setPinchValue(int pinchValue) {
        this.pinchValue = pinchValue;
    }

    public int getSysPinchValue() {
        return sysPinchValue;
    }

    public void setSysPinchValue(int sysPinchValue) {
        this.sysPinchValue = sysPinchValue;
    }
}
