/*
 * Holds a route change and, when run, writes the new route to the log; run does nothing else with
 * it.
 */
package task;

import app.mine.JsBridge;

import log.LogUtil;

/**
 * Description:数据页前端路由变化（kind 3），在主线程执行；只记录新路由
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final JsBridge bridge;
    public final String route;

    public ActionRunnable(int kind, JsBridge bridge, String route) {
        this.kind = kind;
        this.bridge = bridge;
        this.route = route;
    }

    @Override
    public void run() {
        LogUtil.log("onSpaRouteChange：" + route);
    }
}
