/*
 * Immutable EventBus event: an int code for subscribers to branch on and a payload that is null
 * when the one-argument constructor is used.
 */
package com.rensaria.commoncore.event;

/**
 * EventBus 事件：事件码 + 可选数据
 */
public class EventMessage<T> {

    private final int code;
    private final T data;

    public EventMessage(int code) {
        this(code, null);
    }

    public EventMessage(int code, T data) {
        this.code = code;
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public T getData() {
        return data;
    }
}
