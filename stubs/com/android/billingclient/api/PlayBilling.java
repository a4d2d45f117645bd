package com.android.billingclient.api;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for Google Play Billing (not served). Every purchase is answered unpaid; only a test's
 * own call to {@link #setPaidForTest} marks a plan paid.
 */
public final class PlayBilling {
    private static final Set<String> paidPlans = new HashSet<>();

    private PlayBilling() {
    }

    /** Asks for a purchase of the plan; the stand-in never takes payment, so the answer is false. */
    public static boolean purchase(String plan) {
        return paidPlans.contains(plan);
    }

    public static boolean isPaid(String plan) {
        return paidPlans.contains(plan);
    }

    /** For tests only. */
    public static void setPaidForTest(String plan, boolean paid) {
        if (paid) {
            paidPlans.add(plan);
        } else {
            paidPlans.remove(plan);
        }
    }
}
