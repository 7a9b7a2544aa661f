/*
 * Carries a player's profile and chip state: the balance as text and as a number, the in-play
 * amount, free-chip and free-spin times, sales totals and the join date.
 */
package com.altaren.sharkblackjack.model;

import java.util.Date;

public class User {
    public String amountInPlay;
    public String balance;
    public Double balanceNumeric;
    public String displayName;
    public String imageUrl;
    public String key;
    public Date lastFreeChipCollection;
    public Date nextFreeChipCollection;
    public Date nextFreeChipPushTime;
    public Date nextFreeSpin;
    public Double pickSalesBalance;
    public Double lifetimePickSales;
    public Date joined;
    public int pushesSinceLastCollection;
}
