/*
 * Describes one player hand: its cards, double-down status, chips risked and outcome. deepCopy
 * gives a copy with its own card list, turning a null list into an empty one, while the other
 * fields are shared values.
 */
package com.altaren.sharkblackjack.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

public class SingleHand {
    public enum DoubleStatus {
        NOT_DOUBLED,
        PAID_DOUBLED,
        UNPAID_DOUBLED
    }

    public enum Result {
        WIN,
        LOSS,
        PUSH,
        BLACKJACK
    }

    public List<String> cards;
    public DoubleStatus doubleStatus;
    public String chipsRisked;
    public Result result;

    public SingleHand deepCopy() {
        SingleHand singleHand = new SingleHand();
        singleHand.cards = new ArrayList<>(Optional.ofNullable(cards).orElse(Collections.emptyList()));
        singleHand.doubleStatus = doubleStatus;
        singleHand.chipsRisked = chipsRisked;
        singleHand.result = result;
        return singleHand;
    }
}
