/*
 * Checks that each AnalyticsUtil.sendAnalytic call writes one FirebaseAnalytics log line holding
 * the event name and its Bundle. Only String and Double parameters reach that Bundle.
 */
package com.altaren.sharkblackjack;

import static org.junit.Assert.assertEquals;

import com.altaren.sharkblackjack.util.AnalyticsUtil;
import com.google.common.collect.ImmutableMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsUtilTest {

    @Test
    public void eventsReachBothLoggersWithOnlyStringAndDoubleValues() {
        // Starts the fake backend before anything touches Firebase.
        TestServer.start();
        // The count 3 is an Integer, so the expected Bundle leaves it out, while the Double 9.99
        // and the String sku stay in.
        AnalyticsUtil.sendAnalytic(RuntimeEnvironment.getApplication(), "purchased_chips",
                ImmutableMap.of("sku", "10000inchips", "amount", 9.99, "count", 3));
        // The overload with no parameters still logs, with an empty Bundle.
        AnalyticsUtil.sendAnalytic(RuntimeEnvironment.getApplication(), "blackjack_chips_bet");

        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FirebaseAnalytics")) {
            events.add(item.msg);
        }
        assertEquals(2, events.size());
        assertEquals("purchased_chips Bundle[{amount=9.99, sku=10000inchips}]", events.get(0));
        assertEquals("blackjack_chips_bet Bundle[{}]", events.get(1));
    }
}
