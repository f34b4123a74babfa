// Stand-in for the FengQu platform SDK: the role data of a payment or an upload, logged as given.
package com.fq.sdk;

import java.util.LinkedHashMap;
import java.util.Map;

public class FQRoleInfo {
    private final Map<String, String> values = new LinkedHashMap<String, String>();

    public void setBalance(String value) { values.put("balance", value); }

    public void setPartyName(String value) { values.put("partyName", value); }

    public void setRoleId(String value) { values.put("roleId", value); }

    public void setRoleLevel(String value) { values.put("roleLevel", value); }

    public void setRoleName(String value) { values.put("roleName", value); }

    public void setVip(String value) { values.put("vip", value); }

    public void setZoneId(String value) { values.put("zoneId", value); }

    public void setZoneName(String value) { values.put("zoneName", value); }

    public void setCreateTime(String value) { values.put("createTime", value); }

    public void setLevelTime(String value) { values.put("levelTime", value); }

    @Override
    public String toString() {
        return values.toString();
    }
}
