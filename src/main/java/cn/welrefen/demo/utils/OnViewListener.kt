/*
 * Click callback whose onListener defaults to doing nothing when not overridden.
 */
package cn.welrefen.demo.utils

/**
 * 类描述：  点击监听器
 */
interface  OnViewListener  {
    fun onListener(){
        
    }
}
