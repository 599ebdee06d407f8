/*
 * Event with a single flag, fixed at construction and read through isClose.
 */
package zhx.application.eventbus;

/**
 * EventBus 事件：isClose 为 true 时关闭国际航班推荐列表
 */
public class FinishRecList {

    private boolean close;

    public FinishRecList(boolean close) {
        this.close = close;
    }

    public boolean isClose() {
        return close;
    }
}
