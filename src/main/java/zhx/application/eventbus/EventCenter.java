/*
 * Immutable event pairing an integer code with a payload of any type, posted on EventBus.
 */
package zhx.application.eventbus;

/**
 * EventBus 事件：事件代码和附带的数据
 */
public class EventCenter<T> {

    private final int eventCode;
    private final T data;

    public EventCenter(int eventCode, T data) {
        this.eventCode = eventCode;
        this.data = data;
    }
}
