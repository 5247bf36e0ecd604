package com.mk.game.invoke;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Reflective method call.
 * <p>
 * <p>Allows invocation of non-public methods. Only a weak reference is held to the receiver object.
 */
public class ReflectiveMethodCall implements Invocable {
    //非静态方法持有弱引用；如果所依赖的实例对象无效（已被回收）则不执行；
    private WeakReference<Object> receiverRef;
    private Method method;
    private boolean hasParams;
    private boolean isStatic;

    /**
     * A weak reference lets the receiver be collected while this call is still held.
     */
    public ReflectiveMethodCall(Object receiver, Method method) {
        this.receiverRef = new WeakReference<>(receiver);
        this.method = method;
        // Needed so non-public methods can be invoked.
        this.method.setAccessible(true);

        Class<?>[] argTypes = this.method.getParameterTypes();
        // Decided once here so invoke does not inspect the parameter types on each call.
        boolean hasParams = (argTypes != null) && (argTypes.length != 0);
        isStatic = Modifier.isStatic(this.method.getModifiers());
        this.hasParams = hasParams;

    }

    @Override
    public boolean invoke(Object... parameters) {
        try {
            // 如果是静态函数，则不用检测外部实例对象，也不需要传入对象作为参数
            if (isStatic) {
                if (hasParams) {//参数是数组类型
                    this.method.invoke(null, parameters);
                } else {
                    this.method.invoke(null);
                }
                return true;
            } else {//非静态函数
                // Returns false without invoking when the receiver has been collected. The one
                // strong reference read here keeps it alive for the call.
                Object receiver = receiverRef.get();
                if (receiver == null) return false;
                if (hasParams) {
                    this.method.invoke(receiver, parameters);
                } else {
                    this.method.invoke(receiver);
                }
                return true;
            }
        } catch (IllegalAccessException ignored) {
        } catch (IllegalArgumentException ignored) {
        } catch (InvocationTargetException ignored) {
        }

        // Reached when reflection fails or the method throws; the cause is discarded.
        return false;
    }
}
