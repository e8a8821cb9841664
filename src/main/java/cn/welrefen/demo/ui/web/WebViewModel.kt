package cn.welrefen.demo.ui.web

import cn.welrefen.demo.arch.BaseViewModel

/**
 * WebActivity's view model: the page needs no server data of its own.
 */
class WebViewModel : BaseViewModel()
