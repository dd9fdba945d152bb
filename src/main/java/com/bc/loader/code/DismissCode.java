package com.bc.loader.code;

/**
 * 开屏结束时的原因
 */
public class DismissCode {
    /** 广告跳过 */
    public static int CLICK_SKIP = 1;
    /** 广告播放结束 */
    public static int TIME_OVER = 2;
}
