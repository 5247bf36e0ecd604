/*
 * Plain JUnit checks of how EventPublisher matches published events to a BaseReceiver's annotated
 * methods. A method receives an event only when its number is listed and the arguments fit its
 * parameters by count and type. The second test checks that detach ends delivery. Both tests
 * record into the instance's received list, and each one detaches its receiver before it ends.
 */
package com.mk.game.sdk.open.event;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class BaseReceiverTest {

    private final List<String> received = new ArrayList<>();

    // Same shape as PostLoginProcessing's receiver: an anonymous class with package-private methods.
    private BaseReceiver newReceiver() {
        return new BaseReceiver() {
            @MKGameSDKEventSubscribe(event = 2)
            void onInitFailed(int code, String msg) {
                received.add("failed " + code + " " + msg);
            }

            // One method may take several event numbers.
            @MKGameSDKEventSubscribe(event = {5, 16})
            void onText(String msg) {
                received.add("text " + msg);
            }

            @MKGameSDKEventSubscribe(event = 6)
            void onCancel() {
                received.add("cancel");
            }
        };
    }

    @Test
    public void deliversOnlyEventsWhoseArgumentsFit() {
        BaseReceiver receiver = newReceiver();
        EventPublisher publisher = EventPublisher.instance();
        publisher.publish(2, 7, "no network");
        // Two strings do not fit an int followed by a String, so nothing is delivered.
        publisher.publish(2, "wrong types");
        publisher.publish(5, "bad password");
        // Two arguments do not fit a single String parameter, so nothing is delivered.
        publisher.publish(5, "too", "many");
        publisher.publish(16, "stay");
        publisher.publish(6);
        publisher.publish(4, "nobody listens");
        assertEquals("[failed 7 no network, text bad password, text stay, cancel]", received.toString());
        // Detaches the receiver so it does not pick up events published after this test.
        receiver.detach();
    }

    @Test
    public void detachStopsDelivery() {
        BaseReceiver receiver = newReceiver();
        EventPublisher.instance().publish(6);
        receiver.detach();
        EventPublisher.instance().publish(6);
        EventPublisher.instance().publish(5, "after detach");
        assertEquals("[cancel]", received.toString());
    }
}
