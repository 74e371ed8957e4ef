package com.dallara;

import common.StatusListener;

/**
 * Calls the target's initData from either callback, so both paths reload data the same way.
 */
public final class InitDataTrigger extends StatusListener {
    // 0: target is a BaseActivity, otherwise a BaseFragment
    public final int targetKind;
    public final Object target;

    /**
     * targetKind must match the target's real type, or the cast in onEmptyClick or onErrorClick throws
     * ClassCastException.
     */
    public InitDataTrigger(int targetKind, Object target) {
        this.targetKind = targetKind;
        this.target = target;
    }

    @Override
    public final void onEmptyClick() {
        switch (this.targetKind) {
            // Any value other than 0 is treated as a fragment, including 1 and negatives.
            case 0:
                ((BaseActivity) this.target).initData();
                return;
            default:
                ((BaseFragment) this.target).initData();
                return;
        }
    }

    @Override
    public final void onErrorClick() {
        switch (this.targetKind) {
            case 0:
                ((BaseActivity) this.target).initData();
                return;
            default:
                ((BaseFragment) this.target).initData();
                return;
        }
    }
}
