// Stand-in for the FengQu platform SDK: an order, logged as given.
package com.fq.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class FQPayInfo {
    private final Map<String, Object> values = new LinkedHashMap<String, Object>();

    public void setExtraInfo(String value) { values.put("extraInfo", value); }

    public void setMoney(String value) { values.put("money", value); }

    public void setProductId(String value) { values.put("productId", value); }

    public void setProductName(String value) { values.put("productName", value); }

    public void setDesc(String value) { values.put("desc", value); }

    public void setRoleInfo(FQRoleInfo value) { values.put("roleInfo", value); }

    @Override
    public String toString() {
        return values.toString();
    }
}
