// Stand-in for com.baidu.trace.model.OnTraceListener of Baidu's trace SDK (no Baidu SDK is
// served): only the callbacks of the calls the app makes. Status 0 is success.
package com.baidu.trace.model;

public interface OnTraceListener {
    void onStartTraceCallback(int status, String message);

    void onStopTraceCallback(int status, String message);

    void onStartGatherCallback(int status, String message);

    void onStopGatherCallback(int status, String message);
}
