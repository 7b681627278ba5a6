// Stand-in for OkGo's download progress (OkGo is not served): bytes so far, total bytes, fraction.
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize;
    public float fraction;
}
