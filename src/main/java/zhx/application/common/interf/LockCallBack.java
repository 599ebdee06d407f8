/*
 * One no-argument callback; setSuccess is its only method.
 */
package zhx.application.common.interf;

/**
 * 手势密码设置、修改完成（弹窗关闭）时的回调
 */
public interface LockCallBack {
    void setSuccess();
}
