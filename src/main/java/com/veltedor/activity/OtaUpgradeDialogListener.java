/*
 * OK button handler for the alert that OtaUpgradeHandler shows; it finishes that handler's upgrade
 * activity.
 */
package com.veltedor.activity;

import android.content.DialogInterface;

class OtaUpgradeDialogListener implements
        DialogInterface.OnClickListener {
    final OtaUpgradeHandler handler;

    OtaUpgradeDialogListener(OtaUpgradeHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        handler.activity.finish();
    }
}
