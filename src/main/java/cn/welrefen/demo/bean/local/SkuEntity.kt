package cn.welrefen.demo.bean.local

/**
 * One variant (for example colour) with its values, a row of the sku picker.
 */
class SkuEntity(val name: String, val variant_id: Int, val values: ArrayList<VariantEntity>)
