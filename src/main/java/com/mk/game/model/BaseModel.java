package com.mk.game.model;

/**
 * 模型基类
 * 所有模型继承该类
 */
public abstract class BaseModel {
}
