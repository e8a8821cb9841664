package cn.welrefen.demo.ui.cart.vm

/**
 * 订单备注：更新结算信息，与选择物流同一个 updateCheckout
 */
typealias CommentViewModel = SelectShippingViewModel
