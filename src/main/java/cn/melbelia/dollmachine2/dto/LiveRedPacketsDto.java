package cn.melbelia.dollmachine2.dto;

/**
 * What opening a live red packet gave.
 */
public class LiveRedPacketsDto {

    /** Coins won. */
    private int amount;
    /** Coin balance after adding them. */
    private int balance;

    public int getAmount() {
        return amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
