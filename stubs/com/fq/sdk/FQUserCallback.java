// Stand-in for the FengQu platform SDK: a callback of its calls.
package com.fq.sdk;

public interface FQUserCallback {
    void onLoginSuccess(FQUserInfo userInfo);
    void onLoginError(String errorMsg);
    void onLogout();
}
