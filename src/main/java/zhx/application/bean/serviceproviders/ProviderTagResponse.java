/*
 * Tag list for rating a provider. Only check is mutable, so a page can toggle each PerfectBean in
 * place while the names stay as received.
 */
package zhx.application.bean.serviceproviders;

import java.util.List;

/**
 * 评价服务商时可选的标签
 */
public class ProviderTagResponse {
    private List<PerfectBean> perfect;

    public List<PerfectBean> getPerfect() {
        return perfect;
    }

    /**
     * 一个标签；check 为页面上是否选中
     */
    public static class PerfectBean {
        private String name;
        private boolean check;

        public String getName() {
            return name;
        }

        public boolean isCheck() {
            return check;
        }

        public void setCheck(boolean check) {
            this.check = check;
        }
    }
}
