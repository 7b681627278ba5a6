package subtitle;

import d5.e;

import k5.m;

/** MP4 WebVTT 解析相关定义 */
public abstract class SubtitleBoxTypes  implements e{
    /**
     * Always 0. The static block runs once, when this class first loads.
     */
    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
        // 计算 WebVTT 盒子类型代码，结果未保存
        m.d("payl");
        m.d("sttg");
        m.d("vttc");
    }
}
