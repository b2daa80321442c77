package cn.melbelia.dollmachine2.dto;

/**
 * Wallets after swapping coins for points.
 */
public class ExchangeBalanceDto {

    /** Coins left. */
    private int balance;
    /** Points now. */
    private int integral;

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
