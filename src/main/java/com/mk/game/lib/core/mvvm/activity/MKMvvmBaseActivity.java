/*
 * Base activity that builds its view model by reflection from its second type argument. It wires
 * the view model's tip-message and loading signals to overridable hooks and tracks its own resume,
 * pause and destroy state. It keeps a queue of lifecycle observers, which LiveData wrappers join
 * when observe is called, and pushes each state change to them. After destroy the queue is emptied
 * and new observers are refused.
 */
package com.mk.game.lib.core.mvvm.activity;

import android.os.Bundle;

import com.mk.game.model.BaseModel;
import com.mk.game.viewmodel.BaseViewModel;
import com.mk.game.lib.core.mvvm.observer.Lifecycle;
import com.mk.game.lib.core.mvvm.observer.LifecycleObserver;
import com.mk.game.lib.core.mvvm.observer.Observer;

import java.lang.reflect.ParameterizedType;
import java.util.LinkedList;
import java.util.Queue;

/**
 * Mvvm基类
 */
public abstract class MKMvvmBaseActivity<M extends BaseModel, VM extends BaseViewModel<M>>
        extends MKBaseActivity
        implements Lifecycle {

    /**
     * Created in setup before anything else, so the subclass can use it from initData onward.
     */
    public VM viewModel;
    /**
     * Stays null until the first onResume, onPause or onDestroy; LiveData wrappers built while it
     * is null deliver values at once.
     */
    private Lifecycle.State state;
    private Queue<LifecycleObserver> observers;

    /**
     * 通知MVVM模型初始化的方法
     */
    @Override
    protected void setup(Bundle savedInstanceState) {
        try {
            createViewModel();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        // Must exist before the observe calls below, because each observe registers its wrapper
        // here through addObserver.
        observers = new LinkedList<>();

        initData(savedInstanceState);

        // These three subscriptions are made after initData, so anything the subclass registers in
        // initData is queued ahead of them.
        viewModel.getTipMessage().observe(this, new Observer<String>() {
            @Override
            public void onChanged(String message) {
                //VM层传来的消息
                onMessage(message);
            }
        });

        viewModel.getShowLoading().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                //显示加载
                onShowLoading();
            }
        });

        viewModel.getHideLoading().observe(this, new Observer<Object>() {
            @Override
            public void onChanged(Object o) {
                //隐藏加载
                onHideLoading();
            }
        });

        initView();
    }

    /**
     * Reads the type argument at index 1 (VM) from the runtime class's direct generic superclass.
     * The concrete subclass must therefore extend this class directly with both type arguments
     * given, and VM needs a no-argument constructor that newInstance can reach.
     */
    protected void createViewModel() throws InstantiationException, IllegalAccessException {
        ParameterizedType pt = (ParameterizedType) this.getClass().getGenericSuperclass();
        if (pt != null) {
            Class clz = (Class) pt.getActualTypeArguments()[1];
            this.viewModel = (VM) clz.newInstance();
        }
    }

    public Lifecycle.State getState() {
        return this.state;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Observers see DESTROY before the view model's initData runs; notifyStateChanged then
        // drops them all.
        this.notifyStateChanged(state = Lifecycle.State.DESTROY);
        viewModel.initData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        this.notifyStateChanged(state = Lifecycle.State.PAUSE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        this.notifyStateChanged(state = Lifecycle.State.RESUME);
    }

    public void addObserver(LifecycleObserver observer) {
        // Once destroyed, late observers are ignored and never receive state changes.
        if(state == Lifecycle.State.DESTROY) return;
        observers.offer(observer);
    }

    /**
     * Notifies in registration order; on DESTROY the queue is cleared only after every observer
     * has been told.
     */
    public void notifyStateChanged(Lifecycle.State state) {
        for (LifecycleObserver observer : observers) {
            observer.onStateChanged(state);
        }
        if (state == Lifecycle.State.DESTROY) {
            observers.clear();
        }
    }

    /**
     * 抽象方法
     * 初始化View
     */
    protected abstract void initView();

    /**
     * 抽象方法
     * 初始化数据
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 处理VM层传来的消息
     */
    protected boolean onMessage(String message) {
        // The default ignores the message, and setup discards the boolean result, so only the side
        // effects of an override matter.
        return false;
    }

    protected boolean onShowLoading() {
        return false;
    }

    protected boolean onHideLoading() {
        return false;
    }
}
