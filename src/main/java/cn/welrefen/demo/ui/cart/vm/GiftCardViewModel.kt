package cn.welrefen.demo.ui.cart.vm

/**
 * 礼品卡：更新结算信息，与选择物流同一个 updateCheckout
 */
typealias GiftCardViewModel = SelectShippingViewModel
