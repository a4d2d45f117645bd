/*
 * Describes a plan by type, price text and optional sale price.
 */
package com.galrato.hidepicturesvideo.model

import com.galrato.hidepicturesvideo.R

class VipPlanItem(
    val planType: PlanType,
    var price: String,
    val hasSale: Boolean = false,
    val salePrice: String = "NaN"
) {
    enum class PlanType(val nameResId: Int) {
        MONTHLY(R.string.monthly),
        YEARLY(R.string.yearly),
        LIFETIME(R.string.lifetime)
    }

}
