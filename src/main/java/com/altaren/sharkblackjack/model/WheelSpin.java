/*
 * Records one wheel spin: its ids, reward, whether it was free, the possible rewards, the
 * submission time, and a State from submitted through settlement or rejection.
 */
package com.altaren.sharkblackjack.model;

import java.util.Date;
import java.util.List;

public class WheelSpin {

    public enum State {
        SUBMITTED,
        REJECTED,
        SETTLED_SERVER,
        SETTLED_BOTH
    }

    public String spinId;
    public String userId;
    public Integer reward;
    public boolean freeSpin;
    public List<Integer> potentialRewards;
    public State state;
    public Date submittedEpoch;
}
