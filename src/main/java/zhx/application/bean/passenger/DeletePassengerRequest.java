/*
 * Carries only the id of the frequent passenger to delete.
 */
package zhx.application.bean.passenger;

/**
 * 删除常用乘机人
 */
public class DeletePassengerRequest {
    private int id;

    public DeletePassengerRequest(int id) {
        this.id = id;
    }
}
