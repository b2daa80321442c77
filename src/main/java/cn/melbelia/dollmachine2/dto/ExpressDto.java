/*
 * Holds the tracking reply for one order: the carrier name and tracking number as strings, and
 * express, a list of steps, each an ExpressBean with time and content text. The steps keep the
 * order in which they were set; nothing here sorts or checks them.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * Shipment tracking of an order: carrier, number and steps.
 */
public class ExpressDto {

    /** Carrier name. */
    private String expressname;
    /** Tracking number. */
    private String expressnum;
    /**
     * Null until setExpress is called.
     */
    private List<ExpressBean> express;

    public String getExpressname() {
        return expressname;
    }

    public void setExpressname(String expressname) {
        this.expressname = expressname;
    }

    public String getExpressnum() {
        return expressnum;
    }

    public void setExpressnum(String expressnum) {
        this.expressnum = expressnum;
    }

    public List<ExpressBean> getExpress() {
        return express;
    }

    public void setExpress(List<ExpressBean> express) {
        this.express = express;
    }

    /**
     * One tracking step.
     */
    public static class ExpressBean {

        /**
         * The step's time as text; it is never parsed here.
         */
        private String time;
        private String content;

        public String getTime() {
            return time;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
