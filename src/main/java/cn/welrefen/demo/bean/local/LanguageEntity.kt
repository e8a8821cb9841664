package cn.welrefen.demo.bean.local

import cn.welrefen.demo.enums.Language

/**
 * One row of the language list.
 */
data class LanguageEntity(val language: Language, val type: Int)
