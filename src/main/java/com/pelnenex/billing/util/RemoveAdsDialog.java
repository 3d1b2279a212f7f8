package com.pelnenex.billing.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import app.monitor.util.PurchaseManager;
import live.ram.monitor.ui.BaseActivity;

public class RemoveAdsDialog extends androidx.fragment.app.c_2 implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    private int iconId;
    private String title;
    private String message;
    private String positiveLabel;
    private String neutralLabel;
    private String negativeLabel;
    private Listener listener;

    private androidx.fragment.app.d_2 activity;

    private IabHelper helper;
    private PurchaseFlow purchaseFlow;

    public interface Listener {
        void onNegative();

        void onCancel2();

        void onNeutral();
    }

    @Override
    public void U() {
        Dialog dialog = o0();
        if (dialog != null && D()) {
            dialog.setDismissMessage(null);
        }
        super.U();
    }

    public void configure(int iconId, String title, String message, String positiveLabel, String neutralLabel, String negativeLabel, Listener listener) {
        this.iconId = iconId;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.neutralLabel = neutralLabel;
        this.negativeLabel = negativeLabel;
        this.listener = listener;
    }

    @Override
    public void c(Bundle savedInstanceState)
    {
        super.c(savedInstanceState);

        h(true);
        i(false);
    }

    @Override
    public Dialog n(Bundle savedInstanceState)
    {
        activity = j();

        if ( !PurchaseManager.isPurchased() ) {
            helper = ((BaseActivity) j()).iabHelper;
            purchaseFlow = new PurchaseFlow(activity, helper);
            purchaseFlow.startSetup();
        }

        androidx.appcompat.app.c_2.a_2 builder = new androidx.appcompat.app.c_2.a_2(activity);

        //set icon if passed
        if(iconId != 0)
            builder.a(iconId);

        //title is set always.
        builder.b(title);
        builder.a(message);

        builder.c(positiveLabel, this);
        builder.b(neutralLabel, this);
        builder.a(negativeLabel, this);

        builder.a(this);

        return builder.a();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null)
            listener.onCancel2();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch( which ) {
            case DialogInterface.BUTTON_POSITIVE:
                purchaseFlow.launchPurchaseFlow2(10001);
                break;

            case DialogInterface.BUTTON_NEGATIVE:
                listener.onNegative();
                break;

            case DialogInterface.BUTTON_NEUTRAL:
                listener.onNeutral();
                break;
        }
    }
}
