/*
 * Builds the action messages a player sends during a blackjack round. The constructors are
 * private, so callers use the static factories. Each factory sets one Action and stamps the id of
 * the Firebase user signed in at that moment.
 */
package com.altaren.sharkblackjack.model;

import com.google.firebase.auth.FirebaseAuth;

public class BlackjackRequest {

    private BlackjackRequest() {
        super();
    }
    
    private BlackjackRequest(Action action, String value, String userId) {
        this.action = action;
        this.value = value;
        this.userId = userId;
    }

    /**
     * The enum is package-private, so code outside the model package can read action but cannot
     * name its constants.
     */
    enum Action {
        DEAL,
        HIT,
        STAND,
        DOUBLE,
        SPLIT,
        ACCEPT_INSURANCE,
        DECLINE_INSURANCE
    }

    public Action action;

    /**
     * bet amount for deal, null for others
     */
    public String value;

    /**
     * User submitting the request
     */
    public String userId;

    /**
     * getUid returns null when no user is signed in, so a request built then carries no userId.
     */
    public static BlackjackRequest hit() {
        return new BlackjackRequest(Action.HIT, null, FirebaseAuth.getInstance().getUid());
    }

    /**
     * Only deal carries a value; every other factory leaves it null.
     */
    public static BlackjackRequest deal(String betAmount) {
        return new BlackjackRequest(Action.DEAL, betAmount, FirebaseAuth.getInstance().getUid());
    }

    public static BlackjackRequest stand() {
        return new BlackjackRequest(Action.STAND, null, FirebaseAuth.getInstance().getUid());
    }

    public static BlackjackRequest insure() {
        return new BlackjackRequest(Action.ACCEPT_INSURANCE, null, FirebaseAuth.getInstance().getUid());
    }

    public static BlackjackRequest dontInsure() {
        return new BlackjackRequest(Action.DECLINE_INSURANCE, null, FirebaseAuth.getInstance().getUid());
    }

    public static BlackjackRequest doubleDown() {
        return new BlackjackRequest(Action.DOUBLE, null, FirebaseAuth.getInstance().getUid());
    }

    public static BlackjackRequest split() {
        return new BlackjackRequest(Action.SPLIT, null, FirebaseAuth.getInstance().getUid());
    }
}
