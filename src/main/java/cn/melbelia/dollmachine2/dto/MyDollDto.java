/*
 * Models a user's game record in two parts: a UserBean naming whose record it is with a catch
 * count, and a list of DollListBean entries, one per caught doll. The nested DollListBean can be
 * built empty and filled through setters, or copied field by field from a
 * CatchSuccessDto.DollListBean, which turns a catch-success entry into this list's element type.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * A user's game record: the user and the dolls caught.
 */
public class MyDollDto {

    private UserBean user;
    /**
     * Stays null until setDollList is called, so getDollList can return null as well as an empty
     * list.
     */
    private List<DollListBean> dollList;

    public UserBean getUser() {
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public List<DollListBean> getDollList() {
        return dollList;
    }

    public void setDollList(List<DollListBean> dollList) {
        this.dollList = dollList;
    }

    /**
     * Whose record it is.
     */
    public static class UserBean {

        private String userId;
        private String userName;
        private String avatar;
        /** Number of catches. */
        private int count;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }
    }

    /**
     * One caught doll.
     */
    public static class DollListBean {

        private String orderId;
        private String dollName;
        private String image;
        private String createTimeString;

        /**
         * Empty constructor written out because declaring the copy constructor below removes the
         * implicit default one, and empty construction plus setters is still needed.
         */
        public DollListBean() {
        }

        /**
         * Copies the four shared fields from a catch-success doll entry; the strings are immutable
         * so sharing them is enough, and a null bean throws NullPointerException.
         */
        public DollListBean(CatchSuccessDto.DollListBean bean) {
            this.orderId = bean.getOrderId();
            this.dollName = bean.getDollName();
            this.image = bean.getImage();
            this.createTimeString = bean.getCreateTimeString();
        }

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
