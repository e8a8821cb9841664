/*
 * Either constructor fills categoryId, so headers and items alike lead back to a category. Headers
 * take it as an argument, and items copy it from the wrapped bean's category_id.
 */
package cn.welrefen.demo.bean.local

import cn.welrefen.demo.bean.cloud.CategoryBean
import com.chad.library.adapter.base.entity.SectionEntity

/**
 * One row of the category content: a header carrying its category id, or a child category.
 */
class CategorySection : SectionEntity<CategoryBean.CategoriesBean> {

    val categoryId: Int

    constructor(isHeader: Boolean, header: String, categoryId: Int) : super(isHeader, header) {
        this.categoryId = categoryId
    }

    constructor(t: CategoryBean.CategoriesBean) : super(t) {
        this.categoryId = t.category_id
    }
}
