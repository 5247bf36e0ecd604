/*
 * Base for view models that expose three observable channels, for tip messages and for showing and
 * hiding loading, and that build an instance of their model type when constructed.
 */
package com.mk.game.viewmodel;

import com.mk.game.model.BaseModel;
import com.mk.game.lib.core.mvvm.observer.MutableLiveData;

import java.lang.reflect.ParameterizedType;

/**
 * 视图模型基类
 */

public abstract class BaseViewModel<M extends BaseModel> {

    protected MutableLiveData<String> tipMessage = new MutableLiveData<>();
    protected MutableLiveData<Object> showLoading = new MutableLiveData<>();
    protected MutableLiveData<Object> hideLoading = new MutableLiveData<>();

    public BaseViewModel() {
        try {
            createModel();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }

    }

    // 实例化泛型参数中的模型类，结果未被保存
    private void createModel() throws InstantiationException, IllegalAccessException {
        // Reads the model type from the subclass's declared superclass, so for X extends
        // BaseViewModel<M> it finds M; the cast throws ClassCastException when that superclass is
        // not parameterized.
        ParameterizedType superclass = (ParameterizedType) getClass().getGenericSuperclass();
        if (superclass != null) {
            Class aClass = (Class) superclass.getActualTypeArguments()[0];
            // newInstance needs an accessible no-argument constructor; its checked failures are
            // rethrown by the constructor as RuntimeException.
            BaseModel model = (BaseModel) aClass.newInstance();
        }
    }

    public abstract void initData();

    public MutableLiveData<Object> getHideLoading() {
        return hideLoading;
    }

    public MutableLiveData<Object> getShowLoading() {
        return showLoading;
    }


    public MutableLiveData<String> getTipMessage() {
        return tipMessage;
    }


}
