/*
 * Wraps the list of dolls the user can still ship or swap for points. Each DollListBean carries
 * the order id, name, image, creation time and swap value as strings, plus a boolean check. The
 * list stays null until set.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * The user's dolls that can be shipped or swapped (getDollsList2).
 */
public class DollsListDto {

    /**
     * Null until setDollList is called.
     */
    private List<DollListBean> dollList;

    public List<DollListBean> getDollList() {
        return dollList;
    }

    public void setDollList(List<DollListBean> dollList) {
        this.dollList = dollList;
    }

    /**
     * One doll; check is the local pick flag of the list.
     */
    public static class DollListBean {

        private String orderId;
        private String dollName;
        private String image;
        private String createTimeString;
        /** Points it can be swapped for. */
        private String integral;
        /**
         * Starts false for each new bean; setCheck is the only way the class changes it.
         */
        private boolean check;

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

        public String getIntegral() {
            return integral;
        }

        public void setIntegral(String integral) {
            this.integral = integral;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
