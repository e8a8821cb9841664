/*
 * Empty view model that MainActivity names as its ArchActivity type.
 */
package cn.welrefen.demo.ui.main

import cn.welrefen.demo.arch.BaseViewModel

class MainViewModel : BaseViewModel() {
}
