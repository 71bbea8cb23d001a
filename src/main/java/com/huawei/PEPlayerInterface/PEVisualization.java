package com.huawei.PEPlayerInterface;

/**
 * 频谱优化
 */
@SuppressWarnings({"PMD.AvoidArrayLoops", "PMD.PrematureDeclaration", "PMD.LooseCoupling", "PMD.AvoidReassigningParameters", "PMD.SingularField"})
public class PEVisualization
{
    /***
     *<p> 可以显示频率数</p>
     */
    public int numColor;

    /***
     *<p> 频谱刷新间隔</p>
     */
    public int interval;

    /***
     *<p> RBG颜色值</p>
     */
    public int color[];

    /***
     *<p> 频谱优化是否启用</p>
     */
    public boolean enabled;

    /***
     *<p> 背景图片</p>
     */
    public PEPicture background;

    /***
     *<p>扩展参数，库内不使用。</p>
     */
    public Object extParam;

    /**
     *<p>背景更新标识。true表示背景需要更新，false表示背景不需要更新。</p>
     */
    public boolean bgUpdated = false;

    /**
     *<p>color codec的输入数据颜色范围。true表示为0~255，fasle表示16~235。默认值为false。</p>
     */
    public boolean fullRange;

    /**
     * <p>频谱优化配置参数的构造函数</p>
     */
    public PEVisualization()
    {
    }

    /**
     * <p>获取背景图片</p>
     *
     * @return 获取背景图片
     */
    public PEPicture getBackground()
    {
        return background;
    }

    /**
     * <p>获取RBG颜色值</p>
     *
     * @return RBG颜色值
     */
    public int[] getColor() throws CloneNotSupportedException
    {
        // Returns a copy. When no colors are set, the result is an empty array, not null, so
        // callers can loop over it without a null check.
        return color != null ? color.clone() : new int[0];
    }

    /**
     * <p>获取频谱扩展参数</p>
     *
     * @return 频谱扩展参数
     */
    public Object getExtParam()
    {
        return extParam;
    }

    /**
     * <p>获取频谱刷新间隔</p>
     *
     * @return 频谱刷新间隔
     */
    public int getInterval()
    {
        return interval;
    }

    /**
     * <p>获取可以显示频率数</p>
     *
     * @return 可以显示频率数
     */
    public int getNumColor()
    {
        return numColor;
    }

    /**
     * <p>判断是否更新背景</p>
     *
     * @return true表示需要更新背景，false表示不需要更新背景
     */
    public boolean isBgUpdated()
    {
        return bgUpdated;
    }

    /**
     * <p>判断频谱优化是否启用</p>
     *
     * @return true表示频谱优化启用，false表示频谱优化关闭
     */
    public boolean isEnabled()
    {
        return enabled;
    }

    /**
     * <p>color codec的输入数据颜色范围。true表示为0~255，fasle表示16~235。默认值为false。</p>
     * @return 颜色范围
     */
    public boolean isFullRange() { return fullRange; }

    /**
     * <p>设置背景图片</p>
     *
     * @param background 背景图片
     */
    public void setBackground(PEPicture background)
    {
        this.background = background;
    }

    /**
     * <p>设置是否更新背景</p>
     *
     * @param bgUpdated true表示需要更新背景，false表示不需要更新背景
     */
    public void setBgUpdated(boolean bgUpdated)
    {
        // Only stores the flag. Nothing in this class clears it after the background has been
        // applied.
        this.bgUpdated = bgUpdated;
    }

    /**
     * <p>设置RBG颜色</p>
     *
     * @param color RBG颜色值
     */
    public void setColor(int[] color) throws CloneNotSupportedException
    {
        // A null argument leaves the current colors unchanged. Otherwise the array is copied, so
        // the caller may reuse its own array afterwards.
        if(color != null)
        {
            this.color = color.clone();
        }
    }

    /**
     * <p>设置频谱优化</p>
     *
     * @param enable true表示开启频谱优化，false表示关闭频谱优化
     */
    public void setEnabled(boolean enable)
    {
        this.enabled = enable;
    }

    /**
     * <p>设置频谱扩展参数</p>
     *
     * @param extParam 频谱扩展参数
     */
    public void setExtParam(Object extParam)
    {
        // Held by reference and never read inside this class.
        this.extParam = extParam;
    }

    /**
     * <p>设置color codec的输入数据颜色范围。true表示为0~255，fasle表示16~235。默认值为false。</p>
     * @param fullRange true表示为0~255，fasle表示16~235。默认值为false。
     */
    public void setFullRange(boolean fullRange)
    {
        // false selects the 16 to 235 input range and true selects 0 to 255. false is also the
        // default, since a boolean field starts as false.
        this.fullRange = fullRange;
    }

    /**
     * <p>设置频谱刷新间隔</p>
     *
     * @param interval 频谱刷新间隔
     */
    public void setInterval(int interval)
    {
        this.interval = interval;
    }

    /**
     * <p>设置可以显示频率数</p>
     *
     * @param numColor 可以显示频率数
     */
    public void setNumColor(int numColor)
    {
        // Stored independently of color.length. Nothing in this class keeps the two equal.
        this.numColor = numColor;
    }
}
