/*
 * One public wheel-spin result: who spun, the reward, whether the spin was free, and when.
 */
package com.altaren.sharkblackjack.model;

import java.util.Date;

public class WheelFeedItem {
    public String userId;
    public String userDisplayName;
    public Boolean freeSpin;
    public Integer reward;
    public Date when;
}
