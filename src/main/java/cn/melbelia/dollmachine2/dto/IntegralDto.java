/*
 * Holds the points balance as an int; it stays 0 until setBalance is called.
 */
package cn.melbelia.dollmachine2.dto;

/**
 * The points wallet.
 */
public class IntegralDto {

    private int balance;

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }
}
