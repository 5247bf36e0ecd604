/*
 * Lifecycle-aware value channel in which each observer is wrapped together with its activity, and
 * the wrapper is registered as that activity's lifecycle observer. A dispatched value reaches the
 * observer at once while the page is resumed or before any state is reported. It is queued while
 * the page is paused and dropped after destroy. On the next resume, queued values are replayed in
 * arrival order.
 */
package com.mk.game.lib.core.mvvm.observer;

import com.mk.game.lib.core.mvvm.activity.MKMvvmBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class LiveData<T> {
    private List<ObserverWrapper<T>> observers;

    /**
     * Package-private, so only subclasses in this package, such as MutableLiveData, can be
     * created.
     */
    LiveData() {
        observers = new ArrayList<>();
    }


    /**
     * 监听生命周期
     */
    public void observe(Lifecycle lifecycle, Observer<T> observer) {
        // The lifecycle must be an MKMvvmBaseActivity, since the wrapper casts to it to read the
        // state and register itself.
        observers.add(new ObserverWrapper<T>(lifecycle, observer));
    }

    /**
     * 分发给所有监听者
     */
    public void dispatchChanged(T value) {
        for (ObserverWrapper<T> observer : observers) {
            observer.dispatch(value);
        }
    }

    private static final class ObserverQueueNode<V> {
        private V value;
        private ObserverQueueNode<V> next;

        ObserverQueueNode(V value) {
            this.value = value;
        }

    }

    /**
     * Singly linked FIFO; iterating it consumes it, because next advances head and decrements
     * size, so one pass empties the queue.
     */
    private static final class ObserverQueue<V> implements Iterable<V> {
        private ObserverQueueNode<V> head;
        private int size;

        @Override
        public Iterator<V> iterator() {
            return new Iterator<V>() {
                @Override
                public boolean hasNext() {
                    return size > 0;
                }

                @Override
                public V next() {
                    V value = head.value;
                    head = head.next;
                    size--;
                    return value;
                }
            };
        }

        int size() {
            return size;
        }

        /**
         * Appends at the tail by walking from head, so each enqueue costs time proportional to the
         * current length.
         */
        void enqueue(V value) {
            ObserverQueueNode<V> node = new ObserverQueueNode<>(value);
            ObserverQueueNode<V> cur = head;
            if (cur == null) {
                head = node;
            } else {
                while (true) {
                    if (cur.next == null) {
                        cur.next = node;
                        break;
                    }
                    cur = cur.next;
                }
            }
            size++;
        }
    }

    /**
     * 按页面状态分发或暂存数据
     */
    private static final class ObserverWrapper<V> implements LifecycleObserver {
        private Observer<V> observer;
        private Lifecycle.State state;
        private ObserverQueue<V> queue;

        /**
         * Copies the activity's current state at creation, so a wrapper made while paused starts
         * queueing right away.
         */
        ObserverWrapper(Lifecycle lifecycle, Observer<V> observer) {
            this.observer = observer;
            MKMvvmBaseActivity mvvmBaseActivity = (MKMvvmBaseActivity) lifecycle;
            this.state = mvvmBaseActivity.getState();
            this.queue = new ObserverQueue<>();
            mvvmBaseActivity.addObserver(this);
        }

        /**
         * View 层更新
         */
        void dispatch(V value) {
            //Activity已销毁时不再分发
            if (observer == null) return;
            if (state == Lifecycle.State.PAUSE) {
                queue.enqueue(value);
            } else if (state == Lifecycle.State.DESTROY) {
                return;
            } else {
                observer.onChanged(value);
            }
        }

        /**
         * Activity层更新
         */
        @Override
        public void onStateChanged(Lifecycle.State state) {
            // Once destroyed, later state changes are ignored, so a wrapper never delivers again.
            if (this.state == Lifecycle.State.DESTROY) return;
            this.state = state;
            if (state == Lifecycle.State.DESTROY) {
                observer = null;
            }
            // Example: after PAUSE, dispatching "a" then "b" queues both; RESUME then calls
            // onChanged("a") and onChanged("b") and leaves the queue empty. A change to PAUSE or
            // DESTROY does not flush.
            if (state == Lifecycle.State.RESUME && queue.size() > 0) {
                for (V data : queue) {
                    observer.onChanged(data);
                }
            }
        }
    }
}
