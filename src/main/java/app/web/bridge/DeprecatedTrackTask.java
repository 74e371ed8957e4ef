/*
 * Runnable for the retired order-tracking call; all it does is write a log line.
 */
package app.web.bridge;

import log.LogUtil;

public final class DeprecatedTrackTask implements Runnable {

    @Override
    public void run() {
        LogUtil.log("提交订单埋点已废弃,叫前端删除一下这里才能删除");
    }
}
