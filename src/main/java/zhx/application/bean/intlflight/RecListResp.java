/*
 * Wraps the recommendation reply. Check code and msg first, then walk the firstSegments of
 * iTravelsRecommend, which is null when unassigned.
 */
package zhx.application.bean.intlflight;

import java.util.List;

/**
 * 国际机票推荐结果，code 0 为成功
 */
public class RecListResp {
    private int code;
    private String msg;
    private ITravelsRecommendEntity iTravelsRecommend;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The getter is named getiTravelsRecommend, matching the lowercase i of the field.
     */
    public ITravelsRecommendEntity getiTravelsRecommend() {
        return iTravelsRecommend;
    }

    public static class ITravelsRecommendEntity {
        private List<FirstSegmentsEntity> firstSegments;

        public List<FirstSegmentsEntity> getFirstSegments() {
            return firstSegments;
        }
    }
}
