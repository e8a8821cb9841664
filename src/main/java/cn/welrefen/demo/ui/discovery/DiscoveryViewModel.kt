package cn.welrefen.demo.ui.discovery

import cn.welrefen.demo.arch.BaseViewModel

/**
 * Has no members; it only serves as DiscoveryFragment's ArchFragment type argument.
 */
class DiscoveryViewModel : BaseViewModel()
