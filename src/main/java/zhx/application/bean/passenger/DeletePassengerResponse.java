/*
 * Single-field reply bean holding the deleted passenger's id.
 */
package zhx.application.bean.passenger;

/**
 * 删除常用乘机人的应答：被删除的乘机人 id
 */
public class DeletePassengerResponse {
    private int id;
}
