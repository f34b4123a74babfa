// Stand-in for the FengQu platform SDK: the signed-in user.
package com.fq.sdk;

public class FQUserInfo {
    private final String uid;
    private final String timeStamp;
    private final String sign;

    public FQUserInfo(String uid, String timeStamp, String sign) {
        this.uid = uid;
        this.timeStamp = timeStamp;
        this.sign = sign;
    }

    public String getUid() {
        return uid;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public String getSign() {
        return sign;
    }
}
