/*
 * Shows a pay-method dialog and answers the choice through JallaRenIsPayCallBack. Both public
 * methods share showDialog and differ only in layout and button ids; the web-only one passes no
 * Google button. A choice dismisses the dialog, while the close button or a back press cancels it,
 * which reports a cancelled payment to the init listener instead.
 */
package com.jallaren.controller;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.jallaren.imp.PrideVelImp;
import com.jallaren.interfaces.JallaRenIsPayCallBack;
import com.jallaren.tools.JallaRenRes;

/**
 * Lets the user choose how to pay when is_web_pay is "1": web checkout, and Google Play on the
 * google order type.
 */
public class JallaRenIsPayCtrl {
    private static JallaRenIsPayCtrl isPayCtrl;

    public static JallaRenIsPayCtrl instance() {
        if (isPayCtrl == null) {
            isPayCtrl = new JallaRenIsPayCtrl();
        }
        return isPayCtrl;
    }

    public void JallaRenIsPayDialog(Activity activity, JallaRenIsPayCallBack cb) {
        // No Google button id, so only the web choice and the close button are wired.
        showDialog(activity, "jallaren_iswebpay_view", "jallaren_otherpay", null, "jallaren_ispay_bt_close", cb);
    }

    public void JallaRenIsPayGoogleDialog(Activity activity, JallaRenIsPayCallBack cb) {
        showDialog(activity, "jallaren_iswebpay_google_view", "jallaren_otherpay_google", "jallaren_googelplay",
                "jallaren_ispay_google_bt_close", cb);
    }

    // A choice dismisses the dialog and answers cb; closing it without one cancels the payment
    private void showDialog(final Activity activity, String layout, String web, String google, String close,
                            final JallaRenIsPayCallBack cb) {
        // Title, layout and button ids are resource names that JallaRenRes looks up at runtime.
        final Dialog dialog = new Dialog(activity);
        dialog.setTitle(JallaRenRes.getString(activity, "jallaren_ispay_type"));
        dialog.setContentView(JallaRenRes.getLayoutId(activity, layout));
        // Fires on cancel only, not on dismiss, so a chosen method never reports this failure; cb
        // itself is not answered on cancel.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface d) {
                PrideVelImp.instance().getPrideVelListener().onPayFailed("-1",
                        JallaRenRes.getString(activity, "jallaren_pay_cancel"), "-1");
            }
        });
        dialog.findViewById(JallaRenRes.getId(activity, close)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        dialog.findViewById(JallaRenRes.getId(activity, web)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The strings "web" and "google" are the values handed to the callback.
                cb.onOtherpay("web");
            }
        });
        // Only the Google layout has this button.
        if (google != null) {
            dialog.findViewById(JallaRenRes.getId(activity, google)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    cb.onGooglepay("google");
                }
            });
        }
        dialog.show();
    }
}
