/*
 * One review row, read-only through getters. Every field is a String, including counts and scores,
 * so callers parse them. totalNum repeats on each row to give the full match count for paging.
 * score here counts five-point stars while EvaluateRequest sends ten-point values, so a 3 read
 * back matches a 6 sent.
 */
package zhx.application.bean.serviceproviders;

/**
 * 一条评价。score 为星数（五星制），tags 逗号分隔，evaluationCount 为该用户评价这家服务商的次数，
 * totalNum 为符合条件的总条数
 */
public class EvaluateListResponse {
    private String totalNum;
    private String userName;
    private String opTime;
    private String gpCode;
    private String name;
    private String type;
    private String score;
    private String tags;
    private String evaluationCount;

    public String getTotalNum() {
        return totalNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getOpTime() {
        return opTime;
    }

    public String getGpCode() {
        return gpCode;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getScore() {
        return score;
    }

    public String getTags() {
        return tags;
    }

    public String getEvaluationCount() {
        return evaluationCount;
    }
}
