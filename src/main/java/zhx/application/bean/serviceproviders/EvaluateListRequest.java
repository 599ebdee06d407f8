/*
 * Setter-only query bean. Every field is a String, including the row window and the score list, so
 * callers format numbers themselves. For example, setStarScore("2,6") asks for one-star and
 * three-star reviews.
 */
package zhx.application.bean.serviceproviders;

/**
 * 评价查询：queryType "0" 查 userName 的评价（每个服务商一条，为最近一次），"1" 查服务商 gpCode 收到的评价；
 * 行号窗口 beginNum..endNum；starScore "0" 全部、"" 不查、否则为十分制分数的逗号列表（一星 2 分，如 "2,6"）
 */
public class EvaluateListRequest {
    private String queryType;
    private String beginNum;
    private String endNum;
    private String starScore;
    private String userName;
    private String gpCode;

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public void setBeginNum(String beginNum) {
        this.beginNum = beginNum;
    }

    public void setEndNum(String endNum) {
        this.endNum = endNum;
    }

    public void setStarScore(String starScore) {
        this.starScore = starScore;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setGpCode(String gpCode) {
        this.gpCode = gpCode;
    }
}
