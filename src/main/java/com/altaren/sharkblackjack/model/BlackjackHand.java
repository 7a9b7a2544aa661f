/*
 * Holds one blackjack round's state: the dealer cards, the player's hands keyed by id, the active
 * hand id, the bet, the seed and two flags. handBusted scores a hand through CardUtil. deepCopy
 * returns an instance whose lists and hands can be changed without touching this one, and null
 * collections become empty ones.
 */
package com.altaren.sharkblackjack.model;

import com.altaren.sharkblackjack.util.CardUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public class BlackjackHand {

    public List<String> dealerCards;
    public Map<String, SingleHand> userHands;

    public String userActiveHandId;
    public String initialBet;
    public String seed;
    public Boolean finished;
    public Boolean offeringInsurance;

    public boolean handBusted(String handId) {
        // handId must be a key of userHands. A hand is bust only when every total exceeds 21, so
        // ah, kh, 5c gives 26 and 16 and is not bust.
        return CardUtil.getHandValues(userHands.get(handId).cards).stream()
            .allMatch(x -> x > 21);
    }

    public BlackjackHand deepCopy() {
        BlackjackHand hand = new BlackjackHand();
        hand.finished = finished;
        hand.offeringInsurance = offeringInsurance;
        hand.initialBet = initialBet;
        hand.userActiveHandId = userActiveHandId;
        hand.seed = seed;
        hand.dealerCards = new ArrayList<>(Optional.ofNullable(dealerCards).orElse(Collections.emptyList()));
        hand.userHands = new HashMap<>();

        if(userHands != null && !userHands.isEmpty()) {
            for(String key : userHands.keySet()) {
                hand.userHands.put(key, userHands.get(key).deepCopy());
            }
        }
        return hand;
    }
}
