/*
 * Immutable holder of a kind code, an owner and a payload, all set once in the constructor, with
 * no behaviour of its own.
 */
package listener;

/**
 * Description:合同解约弹窗的跳转数据：owner 为 SettingActivity，payload 为要启动的 Intent（见 ContractCancelDialog）
 */
public final class IndexedClickListener {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public IndexedClickListener(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }
}
