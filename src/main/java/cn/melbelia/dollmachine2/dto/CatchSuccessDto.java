/*
 * Wraps the list of a user's caught dolls. Each DollListBean holds the order id, doll name, image
 * and creation time, all as strings. The list stays null until set, so readers must allow for a
 * missing dollList.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * Dolls a user has caught (getDollsListByUserId).
 */
public class CatchSuccessDto {

    /**
     * Stays null unless setDollList is called.
     */
    private List<DollListBean> dollList;

    public List<DollListBean> getDollList() {
        return dollList;
    }

    public void setDollList(List<DollListBean> dollList) {
        this.dollList = dollList;
    }

    /**
     * One caught doll.
     */
    public static class DollListBean {

        /**
         * Text here, while DollDetailDto keeps orderId as a long.
         */
        private String orderId;
        private String dollName;
        private String image;
        private String createTimeString;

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
    }
}
