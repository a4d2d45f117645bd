/*
 * Offers the purchase of one plan, named by the "plan" argument that newInstance stores.
 * onViewCreated shows the plan's name and, on each tap of the purchase button, calls
 * PlayBilling.purchase and shows one of two status texts by its boolean result. onBackPressed pops
 * the back stack, back to the screen that pushed this one.
 */
package com.galrato.hidepicturesvideo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.android.billingclient.api.PlayBilling
import com.galrato.hidepicturesvideo.R
import com.galrato.hidepicturesvideo.model.VipPlanItem

class SubscriptionFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_subscription, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A missing argument throws at !!, and a name that is not a PlanType constant makes
        // valueOf throw; newInstance fed with PlanType.name round-trips.
        val plan = VipPlanItem.PlanType.valueOf(requireArguments().getString(ARG_PLAN)!!)
        val status = view.findViewById<TextView>(R.id.tv_status)!!
        view.findViewById<TextView>(R.id.tv_plan)!!.setText(plan.nameResId)
        view.findViewById<View>(R.id.btn_purchase)!!.setOnClickListener {
            status.setText(if (PlayBilling.purchase(plan.name)) R.string.purchase_done else R.string.purchase_unpaid)
        }
    }

    fun onBackPressed() {
        parentFragmentManager.popBackStack()
    }

    companion object {
        private const val ARG_PLAN = "plan"

        fun newInstance(plan: String) = SubscriptionFragment().apply {
            arguments = Bundle().apply { putString(ARG_PLAN, plan) }
        }
    }
}
