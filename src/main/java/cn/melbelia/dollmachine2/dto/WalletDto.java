/*
 * Holds the coin balance as an int; it stays 0 until setBalance is called.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * The coin wallet.
 */
public class WalletDto {

    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
