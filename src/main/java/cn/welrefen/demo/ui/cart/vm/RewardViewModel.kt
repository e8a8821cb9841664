package cn.welrefen.demo.ui.cart.vm

/**
 * 积分、余额抵扣：更新结算信息，与选择物流同一个 updateCheckout
 */
typealias RewardViewModel = SelectShippingViewModel
