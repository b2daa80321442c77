/*
 * Carries two offer lists in one response: priceList for buying coins with money and integralList
 * for turning coins into points. Each PriceListBean pairs a price, kept as text, with the coins
 * bought and a separate bonus count; each IntegralListBean pairs coins spent with points got.
 * Either list stays null until set.
 */
package cn.melbelia.dollmachine2.dto;

import java.util.List;

/**
 * Recharge offers and coin-to-points offers.
 */
public class PriceListDto {

    private List<PriceListBean> priceList;
    private List<IntegralListBean> integralList;

    public List<PriceListBean> getPriceList() {
        return priceList;
    }

    public void setPriceList(List<PriceListBean> priceList) {
        this.priceList = priceList;
    }

    public List<IntegralListBean> getIntegralList() {
        return integralList;
    }

    public void setIntegralList(List<IntegralListBean> integralList) {
        this.integralList = integralList;
    }

    /**
     * One recharge offer.
     */
    public static class PriceListBean {

        /**
         * Offer id as an int; unset it stays 0.
         */
        private int id;
        /** Price in yuan, sent to toRecharge. */
        private String price;
        /** Coins bought. */
        private int amount;
        /** Bonus coins. */
        private int give;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        /**
         * Returns the bought coins only, without give; the coins plus bonus of an offer are the
         * sum, so amount 100 and give 20 make 120.
         */
        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public int getGive() {
            return give;
        }

        public void setGive(int give) {
            this.give = give;
        }
    }

    /**
     * One coin-to-points offer, sent as integralId to exchangeBalance.
     */
    public static class IntegralListBean {

        /**
         * Offer id; unset it stays 0, which cannot be told apart from a real id of 0.
         */
        private int id;
        /** Coins spent. */
        private int balance;
        /** Points got. */
        private int integral;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Coins this offer costs, not the user's coin balance despite the name.
         */
        public int getBalance() {
            return balance;
        }

        public void setBalance(int balance) {
            this.balance = balance;
        }

        public int getIntegral() {
            return integral;
        }

        public void setIntegral(int integral) {
            this.integral = integral;
        }
    }
}
