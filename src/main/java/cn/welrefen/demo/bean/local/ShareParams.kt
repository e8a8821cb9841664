package cn.welrefen.demo.bean.local

/**
 * What a share sends: title, text, image and link.
 */
class ShareParams(val title: String?, val content: String?, val imageUrl: String?, val url: String?)
