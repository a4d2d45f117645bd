/*
 * Single callback that RateDialogFactory calls after any rate-dialog button closes the dialog.
 */
package com.renmezo.core;

public interface Callback {

    void onRateResult();

}
