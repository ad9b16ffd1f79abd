package android.support.shadow.dialog;

/**
 * 数值监听
 */
public interface ValueListener {
    /**
     * 值变化事件
     */
    void onValueChanged(int value);
}
