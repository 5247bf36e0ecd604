package com.mk.game.sdk.open.event;

import com.mk.game.invoke.Invocable;
import com.mk.game.invoke.ReflectiveMethodCall;

import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件接受基类
 * <p>
 * A receiver registers itself when it is constructed and gets every published event until
 * {@link #detach()}. Its {@link MKGameSDKEventSubscribe} methods are found once, on the first event;
 * an event reaches only the methods whose parameters fit its arguments (a method without parameters
 * takes any). The registry holds receivers weakly, like {@link ReflectiveMethodCall}, so whoever
 * creates a receiver keeps it alive.
 */
public class BaseReceiver {

    /**
     * Applied to each live receiver in registration order; the event type and arguments are passed
     * on unchanged.
     */
    public interface Visitor<T extends BaseReceiver> {
        void visit(T receiver, int type, Object... args);
    }

    // Iterating a CopyOnWriteArrayList walks a snapshot, so handlers may publish, register or
    // detach while an event is being dispatched.
    private static final List<WeakReference<BaseReceiver>> RECEIVERS = new CopyOnWriteArrayList<>();

    /**
     * Event code to calls, filled by scanSubscriber. A method that names the same code twice gets
     * two calls and runs twice.
     */
    private final Map<Integer, List<Invocable>> subscribers = new ConcurrentHashMap<>();
    private volatile boolean scanned;

    public BaseReceiver() {
        // Registration happens in the base constructor, before any subclass fields are assigned.
        RECEIVERS.add(new WeakReference<>(this));
    }

    static void visit(Visitor<BaseReceiver> visitor, int type, Object... args) {
        for (WeakReference<BaseReceiver> ref : RECEIVERS) {
            BaseReceiver receiver = ref.get();
            if (receiver == null) {
                // Cleared references are dropped as they are met. Removing from the list does not
                // disturb the snapshot being walked.
                RECEIVERS.remove(ref);
            } else {
                visitor.visit(receiver, type, args);
            }
        }
    }

    boolean hasScanned() {
        return scanned;
    }

    /**
     * Collects the annotated methods of the target's own classes (any visibility), below
     * BaseReceiver, one call per event code they name.
     */
    void scanSubscriber(Object target) {
        // Stops at BaseReceiver, so its own methods are never collected. Subclass methods are
        // added before superclass methods.
        for (Class<?> clazz = target.getClass(); clazz != null && clazz != BaseReceiver.class; clazz = clazz.getSuperclass()) {
            for (Method method : clazz.getDeclaredMethods()) {
                MKGameSDKEventSubscribe subscribe = method.getAnnotation(MKGameSDKEventSubscribe.class);
                if (subscribe == null) {
                    continue;
                }
                for (int type : subscribe.event()) {
                    List<Invocable> calls = subscribers.get(type);
                    if (calls == null) {
                        calls = new CopyOnWriteArrayList<>();
                        subscribers.put(type, calls);
                    }
                    calls.add(new ReflectiveMethodCall(target, method));
                }
            }
        }
        // Set even when nothing is annotated, so a receiver without subscribers is scanned only
        // once.
        scanned = true;
    }

    /**
     * Calls every method subscribed to the type. A method whose parameters do not fit the arguments
     * is skipped (ReflectiveMethodCall swallows the IllegalArgumentException). Returns true if any
     * method ran.
     */
    protected boolean handle(int type, Object... args) {
        boolean handled = false;
        List<Invocable> calls = subscribers.get(type);
        if (calls != null) {
            for (Invocable call : calls) {
                // Every call for the type runs; one that succeeds does not stop the rest.
                handled |= call.invoke(args);
            }
        }
        return handled;
    }

    /**
     * Stops delivery. Marking it scanned with no subscribers keeps a dispatch already under way
     * from scanning it again.
     */
    public void detach() {
        for (WeakReference<BaseReceiver> ref : RECEIVERS) {
            if (ref.get() == this) {
                RECEIVERS.remove(ref);
            }
        }
        scanned = true;
        subscribers.clear();
    }
}
