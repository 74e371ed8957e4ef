/* Part of the OkGo replacement (see com.lzy.okgo.OkGo): how far a download has come. */
package com.lzy.okgo.model;

public class Progress {
    public long currentSize;
    public long totalSize = -1;
    public float fraction;
    public String filePath;
}
