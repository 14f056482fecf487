package com.rensaria.commoncore.base;

/**
 * MVP 视图接口
 */
public interface BaseView {
}
