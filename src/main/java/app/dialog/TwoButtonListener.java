/*
 * A callback for TwoButtonDialog's right and left buttons. Each method runs after the dialog has
 * been dismissed.
 */
package app.dialog;

/** 双按钮弹窗点击回调 */
public interface TwoButtonListener {

    void onRightClick();

    void onLeftClick();

}
