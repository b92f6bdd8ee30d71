/*
 * Arranges children in left-to-right rows that wrap when the next child would pass the available
 * width. onMeasure clears and rebuilds mLineViews and mLineHeight, and onLayout only walks those
 * lists, so placement always reflects the last measure pass. Child margins count toward row width
 * and height; generateLayoutParams gives XML children MarginLayoutParams, and any other params are
 * treated as zero margins. mMaxLines caps the number of rows, and setting lineFeedMode to false
 * keeps all children in one row.
 */
package com.obrovan.core.uikit.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup

/**
 * @description:自定流式布局
 */
open class BaseFlowLayout : ViewGroup {
    private val tag: String = BaseFlowLayout::class.java.simpleName
    val TAG: String
        get() = tag
    //每行的view
    val mLineViews = ArrayList<List<View>>()
    //每行的高度
    val mLineHeight = ArrayList<Int>()
    //最大行数
    var mMaxLines = -1
    //是否换行模式
    var lineFeedMode = true
    constructor(context: Context?, attrs: AttributeSet?) : this(context, attrs, 0)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun generateLayoutParams(attrs: AttributeSet): LayoutParams {
        return MarginLayoutParams(context, attrs)
    }

    //1、摆放所有子view
    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        // The l, t, r, b bounds are unused; positions start inside the padding and are relative to
        // this view.
        var curL = paddingLeft
        var curT = paddingTop
        //遍历所有行
        for (i in 0 until mLineViews.size) {
            val curLineHeight = mLineHeight[i]
            val curLineViews = mLineViews[i]
            //遍历当前行所有的 childView
            for (j in curLineViews.indices) {
                val child = curLineViews[j]
                //如果是GONE 状态不显示,并且不占用位置
                if (child.visibility == View.GONE) {
                    // A GONE child gets a zero-width box at the current x and does not advance
                    // curL.
                    val lp = child.layoutParams as? MarginLayoutParams
                    val top = curT + (lp?.topMargin ?: 0)
                    val right = curL
                    child.layout(curL, top, right, top + child.measuredHeight)
                } else {
                    val lp = child.layoutParams as? MarginLayoutParams
                    val left = curL + (lp?.leftMargin ?: 0)
                    val top = curT + (lp?.topMargin ?: 0)
                    val right = left + child.measuredWidth
                    val bottom = top + child.measuredHeight
                    child.layout(left, top, right, bottom)
                    curL += (child.measuredWidth + (lp?.leftMargin ?: 0)
                            + (lp?.rightMargin ?: 0)) //重新赋值L
                }
            }
            //将左上角L的值置空，T的值累计
            curL = paddingLeft
            curT += curLineHeight
        }
    }

    //2、测量高宽
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        mLineViews.clear()
        mLineHeight.clear()
        val childCount = childCount
        //获取宽高测量模式，主要是判断 wrap_content  fill_parent  精确测量
        val widthModel = MeasureSpec.getMode(widthMeasureSpec)
        val heightModel = MeasureSpec.getMode(heightMeasureSpec) //是 MeasureSpec.EXACTLY 精确
        //存储宽高信息，生命宽高
        var width: Int
        var height: Int
        //存储每行的宽高信息
        var lineW = 0
        var lineH = 0
        //fill_parent模式下不用计算，直接当前的大小为宽高
        width = MeasureSpec.getSize(widthMeasureSpec)
        height = MeasureSpec.getSize(heightMeasureSpec)
        //子view 测量处理
        //不是子view都占满父布局的时候，要手动的测量
        if (widthModel != MeasureSpec.EXACTLY || heightModel != MeasureSpec.EXACTLY) {
            // 定义该行的View集合
            var lineViews = ArrayList<View>()
            // Only when either mode is not EXACTLY are children measured and rows built; height is
            // then recomputed from the rows, and width from maxLineW.
            height = 0
            //已排好的行的最大宽度
            var maxLineW = 0
            for (i in 0 until childCount) {
                //拿到每个子流view
                val child = getChildAt(i)
                //子流布局进行测量
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                //拿到子view的测量布局参数
                val mlp = child.layoutParams as? MarginLayoutParams
                var childW = child.measuredWidth + (mlp?.leftMargin
                        ?: 0) + (mlp?.rightMargin ?: 0) //宽 = 测量宽 + 布局 左右边间距
                val childH = child.measuredHeight + (mlp?.topMargin ?: 0) + (mlp?.bottomMargin
                        ?: 0) //高 = 测量高 + 布局 上下边间距
                if (child.visibility == View.GONE) {
                    childW = 0
                }
                // A wrap happens only in lineFeedMode, when the running width plus this child
                // exceeds the spec width. Example: with a spec width of 300 and children 120 wide,
                // the third child gives 360, so the first row closes at 240 and the third child
                // starts row two; because maxLineW takes max(lineW, width), the measured width
                // becomes 300 plus padding.
                val newLineW = lineW + childW //不满一行的累加宽度
                //1、当前child view是否能放到该行
                if (newLineW > width && lineFeedMode) {
                    //将该行宽高信息缓存
                    maxLineW = Math.max(lineW, width) //累计最大的宽度
                    height += lineH //累计每行的高度
                    mLineHeight.add(lineH)
                    //将该行view存储，重新定义新行的集合
                    mLineViews.add(lineViews)
                    //如果到达最大行数,不会再添加
                    if (mMaxLines in 1..mLineViews.size) {
                        // With mMaxLines of 1 or more, the loop stops once that many rows are
                        // stored; the child that caused the wrap and all later ones join no row,
                        // so onLayout never positions them. Zero or the default -1 means no cap.
                        break
                    }
                    lineViews = ArrayList()
                    //放入新行首位
                    lineViews.add(child)
                    lineW = childW
                    lineH = childH
                } else {  //不满一行
                    lineH = Math.max(childH, lineH)
                    lineViews.add(child)
                    lineW = newLineW
                }
                //处理最后一行
                if (i == childCount - 1) {
                    // The last child closes the final row; with no children the loop is skipped
                    // and the size is just the padding.
                    mLineViews.add(lineViews)
                    maxLineW = Math.max(lineW, maxLineW)
                    height += lineH
                    mLineHeight.add(lineH)
                }
            }
            width = maxLineW
        }
        //设置最终的宽高度
        setMeasuredDimension(width + (paddingLeft + paddingRight), height + (paddingTop + paddingBottom))
    }

    /**
     * Row count from the most recent measure pass.
     */
    fun getLines(): Int {
        return mLineViews.size
    }

    /**
     * 设置最大行数
     * @param mMaxLines
     */
    fun setMaxLines(mMaxLines: Int) {
        // The value is only stored; the new cap applies at the next measure, which this setter
        // does not request.
        this.mMaxLines = mMaxLines
    }

}
