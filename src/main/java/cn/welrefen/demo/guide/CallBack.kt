/*
 * Receives page events from GuideCustomViews: each selected index starting at 0, reaching the last
 * page, and a tap on that page.
 */
package cn.welrefen.demo.guide

/**
 * Page events of GuideCustomViews.
 */
interface CallBack {
    /** The last page was tapped. */
    fun onClickLastListener()

    /** The last page was reached. */
    fun callSlidingLast()

    fun callSlidingPosition(position: Int)
}
