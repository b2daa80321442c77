/*
 * One page of won dolls, each with its order state: status holds the numeric state, statusString
 * its display text, and integral the points the doll can be swapped for, kept as text. The list
 * stays null until set, so an empty page and a missing list differ.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * One page of the user's won dolls filtered by status (getDollsList3).
 */
public class MyDollListDto {

    /**
     * Element type is this file's nested DollListBean, not MyDollDto.DollListBean, although their
     * first four fields match.
     */
    private List<DollListBean> dollList;

    public List<DollListBean> getDollList() {
        return dollList;
    }

    public void setDollList(List<DollListBean> dollList) {
        this.dollList = dollList;
    }

    /**
     * One won doll and its order state.
     */
    public static class DollListBean {

        private String orderId;
        private String dollName;
        private String image;
        private String createTimeString;
        /** 1 kept, 3 awaiting shipment, 4 shipped, 5 exchanged. */
        private int status;
        /**
         * Display text for status, set separately; nothing here keeps it in step with the numeric
         * status.
         */
        private String statusString;
        /** Points it can be swapped for. */
        private String integral;

        public String getOrderId() {
            return orderId;
        }

        public void setOrderId(String orderId) {
            this.orderId = orderId;
        }

        public String getDollName() {
            return dollName;
        }

        public void setDollName(String dollName) {
            this.dollName = dollName;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getCreateTimeString() {
            return createTimeString;
        }

        public void setCreateTimeString(String createTimeString) {
            this.createTimeString = createTimeString;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getStatusString() {
            return statusString;
        }

        public void setStatusString(String statusString) {
            this.statusString = statusString;
        }

        /**
         * Returns the points as text, so a caller needing a number must parse it and handle null
         * or non-numeric values.
         */
        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }
    }
}
