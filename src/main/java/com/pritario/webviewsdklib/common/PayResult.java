package com.pritario.webviewsdklib.common;

/** 充值结果（10008 事件的值） */
public class PayResult {
    public String payAccountId;
    public String orderId;
    public String currencyAmount;
    public String currencyType;
    public String payType;
}
