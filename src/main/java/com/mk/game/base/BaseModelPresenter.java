/*
 * Base presenter whose model field is filled by reflection while the presenter is constructed, so
 * a subclass only has to name its model type.
 */
package com.mk.game.base;

import com.mk.game.model.BaseModel;
import com.mk.game.viewmodel.BaseViewModel;

import java.lang.reflect.ParameterizedType;

public class BaseModelPresenter<M extends BaseModel> extends BaseViewModel<M> {
    protected M model;

    /**
     * Runs before subclass field initialisers. Checked reflection errors are rethrown as unchecked
     * RuntimeException.
     */
    public BaseModelPresenter() {
        try {
            this.createModel();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void initData() {

    }

    // Instantiates the model from the subclass's generic type argument
    public void createModel() throws InstantiationException, IllegalAccessException {
        // Works only when the runtime class directly extends this one with a concrete type
        // argument; otherwise this cast throws ClassCastException.
        ParameterizedType type = (ParameterizedType) getClass().getGenericSuperclass();
        if (type != null) {
            Class<M> tClass = (Class<M>) type.getActualTypeArguments()[0];
            // Needs an accessible no-argument constructor on the model class.
            model = tClass.newInstance();
        }
    }
}
