/*
 * Publishes an integer event type with its arguments by handing one shared visitor to
 * BaseReceiver.visit, reached through a lazily created singleton.
 */
package com.mk.game.sdk.open.event;

/**
 * 事件发布类
 */
public class EventPublisher {

    public static EventPublisher instance() {
        return EventPublisherHolder.instance_;
    }

    /**
     * The JVM builds the instance when this holder first loads, which happens on the first
     * instance() call.
     */
    private static class EventPublisherHolder {
        private static EventPublisher instance_ = new EventPublisher();
    }

    public void publish(int type, Object... args) {
        BaseReceiver.visit(mVisitor, type, args);
    }

    private BaseReceiver.Visitor<BaseReceiver> mVisitor = new BaseReceiver.Visitor<BaseReceiver>() {
        @Override
        public void visit(BaseReceiver receiver, int type, Object... args) {
            // A receiver not yet scanned gets scanSubscriber before handle.
            if (!receiver.hasScanned()) {
                receiver.scanSubscriber(receiver);
            }

            receiver.handle(type, args);
        }
    };
}
