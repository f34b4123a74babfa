// Stand-in for the FengQu platform SDK: a callback of its calls.
package com.fq.sdk;

public interface FQPayCallback {
    void onSuccess();
    void onError(String errorMsg);
}
