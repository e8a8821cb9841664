/*
 * Builds an icon-and-title widget on a FrameLayout: a layout is inflated first for a count badge
 * and a dot, then a LinearLayoutCompat holding a new ImageView and TextView is ordered, oriented
 * from styled attributes and centered. onMeasure positions the dot from the icon width saved
 * during setup. The public setters change the image, title, badge count and dot visibility
 * afterwards, looking the badge and dot up again by id each time.
 */
package cn.welrefen.demo.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat

import cn.welrefen.demo.R

import de.hdodenhof.circleimageview.CircleImageView

/**
 * 功能：IconTextView
 */

class IconTextView : FrameLayout {

    /**
     * Values of the imagePosition attribute. A missing attribute means imgTop, and any other
     * number takes the else branch, which lays out like imgTop.
     */
    private val imgTop = 1
    private val imgBottom = 2
    private val imgStart = 3
    private val imgEnd = 4

    private lateinit var imageView: ImageView
    private lateinit var titleView: TextView
    private lateinit var linearLayout: LinearLayoutCompat
    /**
     * Holds the icon width from attributes; onMeasure uses it to place the dot.
     */
    private var dotMarginEnd = 0
    private var parentWidth = 0
    private var parentHeight = 0

    constructor(context: Context) : super(context) {
        initView(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView(context, attrs)
    }

    private fun initView(context: Context, attrs: AttributeSet?) {
        // Inflated with this as root so its views become direct children. The badge and dot found
        // by id later exist only through this layout, since no other code here creates them.
        LayoutInflater.from(context).inflate(R.layout.view_icon_text, this)
        linearLayout = LinearLayoutCompat(context).apply {
            layoutParams = LinearLayoutCompat.LayoutParams(
                LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                LinearLayoutCompat.LayoutParams.WRAP_CONTENT
            )
            gravity = Gravity.CENTER
        }

        val array = context.obtainStyledAttributes(attrs, R.styleable.IconTextView)
        // A missing iconWidth or iconHeight gives a zero-size image. These start as FrameLayout
        // params; adding the view to the LinearLayoutCompat converts them to that layout's own
        // type, which the cast after the when relies on.
        imageView = ImageView(context).apply {
            layoutParams = LayoutParams(
                array.getDimensionPixelSize(
                    R.styleable.IconTextView_iconTxt_iconWidth,
                    0
                ),
                array.getDimensionPixelSize(
                    R.styleable.IconTextView_iconTxt_iconHeight,
                    0
                )
            )
            setImageResource(
                array.getResourceId(
                    R.styleable.IconTextView_iconTxt_imageSrc,
                    0
                )
            )
        }

        dotMarginEnd = array.getDimensionPixelSize(R.styleable.IconTextView_iconTxt_iconWidth, 0)

        titleView = TextView(context).apply {
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
            )

            // 颜色
            setTextColor(
                array.getColor(
                    R.styleable.IconTextView_iconTxt_titleColor,
                    ContextCompat.getColor(context, R.color.default_text)
                )
            )

            // 字体大小: the attribute comes in pixels; without it the title is 12sp
            setTextSize(
                TypedValue.COMPLEX_UNIT_PX,
                array.getDimension(
                    R.styleable.IconTextView_iconTxt_titleSize,
                    TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12f, resources.displayMetrics)
                )
            )

            // 设置字体或是字体id
            if (array.getResourceId(R.styleable.IconTextView_iconTxt_title, 0) == 0) {
                // A plain string has no resource id, so it is read directly and may be null. A
                // reference such as a string resource is set by id instead.
                text = array.getString(R.styleable.IconTextView_iconTxt_title)
            } else {
                setText(array.getResourceId(R.styleable.IconTextView_iconTxt_title, 0))
            }
            // A missing or empty title hides the text view so it takes no space in the row or
            // column.
            visibility = if (TextUtils.isEmpty(text)) View.GONE else View.VISIBLE
        }

        // 图片位置
        val position = array.getInt(
            R.styleable.IconTextView_iconTxt_imagePosition,
            imgTop
        )

        // Only imgTop inserts the row at index 0, behind the inflated badge and dot in drawing
        // order. Every other case appends it after them, so it draws above them.
        when (position) {
            imgTop -> {
                linearLayout.run {
                    orientation = LinearLayoutCompat.VERTICAL
                    addView(imageView)
                    addView(titleView)
                    this@IconTextView.addView(linearLayout, 0)
                }
            }

            imgBottom -> {
                linearLayout.run {
                    orientation = LinearLayoutCompat.VERTICAL
                    addView(titleView)
                    addView(imageView)
                    this@IconTextView.addView(linearLayout)
                }
            }

            imgStart -> {
                linearLayout.run {
                    orientation = LinearLayoutCompat.HORIZONTAL
                    addView(imageView)
                    addView(titleView)
                    this@IconTextView.addView(linearLayout)
                }
            }

            imgEnd -> {
                linearLayout.run {
                    orientation = LinearLayoutCompat.HORIZONTAL
                    addView(titleView)
                    addView(imageView)
                    this@IconTextView.addView(linearLayout)
                }
            }

            else -> {
                linearLayout.run {
                    orientation = LinearLayoutCompat.VERTICAL
                    addView(imageView)
                    addView(titleView)
                    this@IconTextView.addView(linearLayout)
                }
            }
        }

        // Sets a bottom margin of titleMargin under the icon in every orientation.
        val params = imageView.layoutParams as LinearLayoutCompat.LayoutParams
        params.setMargins(
            0, 0, 0,
            array.getDimensionPixelSize(R.styleable.IconTextView_iconTxt_titleMargin, 0)
        )
        imageView.layoutParams = params

        // Adding the row to this FrameLayout turned its params into FrameLayout params, so the
        // cast holds; gravity centers the row in the widget.
        val frameParams = linearLayout.layoutParams as LayoutParams
        frameParams.gravity = Gravity.CENTER
        linearLayout.layoutParams = frameParams

        // Recycled only after the last read, since the apply blocks above all read from the array.
        array.recycle()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        //控件宽、高
        parentWidth = MeasureSpec.getSize(widthMeasureSpec)
        parentHeight = MeasureSpec.getSize(heightMeasureSpec)

        // Uses the spec size, not the measured width. With width 200 and icon 48, the dot gets a
        // right margin of 76, half the space beside an icon of that width.
        val marginEnd = (parentWidth - dotMarginEnd) / 2
        val params = findViewById<CircleImageView>(R.id.v_icon_text_img_msg).layoutParams as LayoutParams
        params.setMargins(0, 0, marginEnd, 0)
        findViewById<CircleImageView>(R.id.v_icon_text_img_msg).layoutParams = params
    }

    /**
     * 设置图片
     */
    fun setImageResource(resId: Int) {
        imageView.setImageResource(resId)
    }

    /**
     * 设置标题
     */
    fun setTitle(title: String) {
        titleView.text = title
        // Same rule as the attribute: an empty title hides the view.
        titleView.visibility = if (TextUtils.isEmpty(title)) View.GONE else View.VISIBLE
    }

    /**
     * 角标
     */
    fun setNofity(number: Int?) {
        // 没有数字和不满足要求的都显示空，满足要求才显示角标
        if (number != null && number > 0) {
            findViewById<TextView>(R.id.v_icon_text_tv_notify).apply {
                visibility = View.VISIBLE
                // Counts above 99 show as 99+, so 150 reads 99+ while 7 reads 7. Null, zero and
                // negatives hide the badge in the else branch.
                if (number > 99) {
                    findViewById<TextView>(R.id.v_icon_text_tv_notify).text = "99+"
                } else {
                    findViewById<TextView>(R.id.v_icon_text_tv_notify).text = number.toString()
                }
            }
        } else {
            findViewById<TextView>(R.id.v_icon_text_tv_notify).visibility = View.GONE
        }
    }

    /**
     * 显示圆点
     */
    fun showMsg() {
        // Acts only on GONE, so a dot set INVISIBLE elsewhere stays hidden. hideMsg likewise
        // changes only a VISIBLE dot.
        if (findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility == View.GONE) {
            findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility = View.VISIBLE
        }
    }

    /**
     * 消失圆点
     */
    fun hideMsg() {
        if (findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility == View.VISIBLE) {
            findViewById<CircleImageView>(R.id.v_icon_text_img_msg).visibility = View.GONE
        }
    }
}
