/*
 * Draws a round-capped horizontal progress bar: a gray track and, over it, a two-color gradient
 * whose length is a 0–100 progress value scaled to the width. Sizes stored in onMeasure drive
 * onDraw, and the value comes from the layout attribute or from setProgress, which redraws.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.util.Log
import android.view.View

import cn.welrefen.demo.R

class GradientProgressView : View {

    private lateinit var mPint: Paint // 画笔
    private var mWidth = 0f // 控件的宽度
    private var mHeight = 0f // 控件的高度
    private var progressValue = 0f // 进度值

    constructor(context: Context) : super(context) {
        initData() // 初始化画笔
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        // Reads index 0 of the styleable as an integer progress, default 0.
        progressValue = context.obtainStyledAttributes(attrs, R.styleable.GradientProgressView)
            .run { getInt(0, 0).also { recycle() } }
            .toFloat()
        initData() // 初始化画笔
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        // 获取宽度
        mWidth = MeasureSpec.getSize(widthMeasureSpec).toFloat()
        // 获取高度
        mHeight = MeasureSpec.getSize(heightMeasureSpec).toFloat()
    }

    /**
     * 初始化画笔
     */
    private fun initData() {
        mPint = Paint()
        mPint.style = Paint.Style.STROKE // 空心
        mPint.strokeCap = Paint.Cap.ROUND // 半圆
        mPint.isAntiAlias = true // 抗锯齿
    }

    override fun onDraw(canvas: Canvas) {
        // The stroke is as thick as the view and the canvas is shifted to its vertical center, so
        // each line fills the full height.
        mPint.strokeWidth = mHeight // 画笔默认宽
        canvas.translate(0f, mHeight / 2) // 绘图对象position0,0，设置整体对齐view
        // 颜色
        mPint.color = context.resources.getColor(R.color.bg_f5f5f5) //灰色
        // Cleared so the last gradient does not tint the gray track. Lines start mHeight/2 in
        // because round caps extend half a stroke past each end.
        mPint.shader = null

        // 灰色一条
        canvas.drawLine(mHeight / 2, 0f, mWidth - (mHeight / 2), 0f, mPint)

        if (progressValue > 0) {
            // Width 300 and progress 50 give w = 150. With height 20, progress 5 gives 15, which
            // is clamped to 10 and drawn as one round dot.
            var w = progressValue / 100 * mWidth

            if (w >= mWidth) { //最大宽度是mWidth
                w = mWidth - (mHeight / 2)
            } else if (w <= mHeight) { //最小宽度是mHeight
                w = mHeight / 2
            }
            // 渐变加载
            mPint.shader = LinearGradient(
                0f,
                0f,
                w,
                0f,
                context.resources.getColor(R.color.color_start),
                context.resources.getColor(R.color.color_end),
                Shader.TileMode.CLAMP
            )
            // 自定义值w
            canvas.drawLine(mHeight / 2, 0f, w, 0f, mPint)

            Log.i("打印", "进度最大值: $mWidth  当前进度w: $w")
        }
    }

    fun setProgress(progress: Float) {
        // Values strictly between 0 and 1 become 1, so a tiny progress still shows. Zero and
        // negatives draw no gradient segment.
        progressValue = if (progress > 0 && progress < 1) 1f else progress
        invalidate()
    }
}
