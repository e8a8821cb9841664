package cn.welrefen.demo.bean.local

/**
 * One value of a variant; key is "|variant_id:variant_value_id|", the part of a sku key it stands for.
 */
class VariantEntity(val name: String, val variant_value_id: Int, val key: String)
