/*
 * Carries only the id of the mailing address to delete.
 */
package zhx.application.bean.postAddress;

/**
 * 删除邮寄地址
 */
public class DeletePostAddressRequest {
    private int id;

    public DeletePostAddressRequest(int id) {
        this.id = id;
    }
}
