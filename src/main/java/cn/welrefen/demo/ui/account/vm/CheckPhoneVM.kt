/*
 * Declares an empty view model that only inherits BaseViewModel behaviour.
 */
package cn.welrefen.demo.ui.account.vm

import cn.welrefen.demo.arch.BaseViewModel

class CheckPhoneVM : BaseViewModel()
