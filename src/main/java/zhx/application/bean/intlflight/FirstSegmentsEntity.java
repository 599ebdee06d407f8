/*
 * Pairs one outbound segment with its list of travel options, each TravelsEntity carrying a
 * segment and its price.
 */
package zhx.application.bean.intlflight;

import java.util.List;

/**
 * 一个去程推荐及其可选行程（往返时为各回程，单程时为本程）
 */
public class FirstSegmentsEntity {
    private SegmentEntity firstSegment;
    private List<TravelsEntity> travels;

    public SegmentEntity getFirstSegment() {
        return firstSegment;
    }

    public List<TravelsEntity> getTravels() {
        return travels;
    }
}
