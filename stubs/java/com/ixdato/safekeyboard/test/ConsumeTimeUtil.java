package com.ixdato.safekeyboard.test;

/**
 * Stand-in for the secure-keyboard SDK's ConsumeTimeUtil (not available here): measures how long
 * a step of the config parser takes, from creation or startObj() to endObj().
 */
public class ConsumeTimeUtil {
    private long start = System.currentTimeMillis();

    public void startObj() {
        start = System.currentTimeMillis();
    }

    /**
     * @return 经过的毫秒数
     */
    public long endObj() {
        return System.currentTimeMillis() - start;
    }
}
