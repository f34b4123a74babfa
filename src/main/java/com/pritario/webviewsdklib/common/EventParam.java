package com.pritario.webviewsdklib.common;

/** EventBus 事件：事件码和一到两个值 */
public class EventParam {

    public final int code;
    public final Object value;
    public final Object value2;

    public EventParam(int code, Object value) {
        this(code, value, null);
    }

    public EventParam(int code, Object value, Object value2) {
        this.code = code;
        this.value = value;
        this.value2 = value2;
    }
}
