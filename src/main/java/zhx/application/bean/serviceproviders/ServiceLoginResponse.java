/*
 * Keeps login details (phone, gpCode, an integer from value and a fast-login flag) in one lazily
 * created instance shared by callers of getInstance, so values set in one place are read elsewhere
 * without being passed along.
 */
package zhx.application.bean.serviceproviders;

public class ServiceLoginResponse {
    private String phone;
    private String gpCode;
    private int from;


    private boolean isFastLogin;

    public boolean isFastLogin() {
        return isFastLogin;
    }

    public void setFastLogin(boolean fastLogin) {
        isFastLogin = fastLogin;
    }

    private static ServiceLoginResponse instance = null;


    /**
     * Checks for null outside and again inside the class lock, so only the first caller to take
     * the lock creates the instance and later calls skip locking.
     */
    public static ServiceLoginResponse getInstance() {

        if (instance == null) {
            synchronized (ServiceLoginResponse.class) {
                if (instance == null) {
                    instance = new ServiceLoginResponse();
                }
            }
        }
        return instance;
    }


    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setGpCode(String gpCode) {
        this.gpCode = gpCode;
    }

    public String getGpCode() {
        return gpCode;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getFrom() {
        return from;
    }
}
