/*
 * Shows three plans with fixed price texts, one item_vip_plan row each under list_plans. Tapping a
 * row replaces main_container with a SubscriptionFragment for that plan's enum name and pushes it
 * on the back stack, so Back returns here. onBackPressed closes the whole host activity and runs
 * only when the host calls it.
 */
package com.galrato.hidepicturesvideo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.galrato.hidepicturesvideo.R
import com.galrato.hidepicturesvideo.model.VipPlanItem

class PremiumFragment : Fragment() {
    private val plans = listOf(
        VipPlanItem(VipPlanItem.PlanType.MONTHLY, "$1.99"),
        VipPlanItem(VipPlanItem.PlanType.YEARLY, "$9.99", true, "$14.99"),
        VipPlanItem(VipPlanItem.PlanType.LIFETIME, "$19.99")
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_premium, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<LinearLayout>(R.id.list_plans)!!
        for (plan in plans) {
            // The row layout's root must be a TextView, or this cast throws.
            val row = layoutInflater.inflate(R.layout.item_vip_plan, list, false) as TextView
            // The plan's name, two spaces, then for a plan on sale its salePrice and an arrow,
            // then price.
            row.text = getString(plan.planType.nameResId) + "  " + (if (plan.hasSale) plan.salePrice + " → " else "") + plan.price
            row.setOnClickListener {
                parentFragmentManager.beginTransaction()
                    .replace(R.id.main_container, SubscriptionFragment.newInstance(plan.planType.name))
                    .addToBackStack(null).commit()
            }
            list.addView(row)
        }
    }

    fun onBackPressed() {
        requireActivity().finish()
    }
}
