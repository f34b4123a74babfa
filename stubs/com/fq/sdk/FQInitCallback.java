// Stand-in for the FengQu platform SDK: a callback of its calls.
package com.fq.sdk;

public interface FQInitCallback {
    void onSuccess();
    void onError(String msg);
}
