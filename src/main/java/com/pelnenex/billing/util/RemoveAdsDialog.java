/*
 * Non-cancelable remove-ads dialog whose positive button starts the purchase and whose neutral and
 * negative buttons are passed to a caller-supplied Listener. configure stores the texts and
 * listener, and it must be called before the dialog is created, since onCreateDialog reads those
 * fields. When the item is not yet owned, onCreateDialog takes the IabHelper from the hosting
 * BaseActivity and starts a PurchaseFlow setup. The fragment is retained across configuration
 * changes, so the configured fields survive without being saved to a Bundle.
 */
package com.pelnenex.billing.util;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import app.monitor.util.PurchaseManager;
import live.ram.monitor.ui.BaseActivity;

public class RemoveAdsDialog extends DialogFragment implements DialogInterface.OnClickListener,
        DialogInterface.OnCancelListener {

    private int iconId;
    private String title;
    private String message;
    private String positiveLabel;
    private String neutralLabel;
    private String negativeLabel;
    private Listener listener;

    private FragmentActivity activity;

    private IabHelper helper;
    private PurchaseFlow purchaseFlow;

    public interface Listener {
        void onNegative();

        void onCancel();

        void onNeutral();
    }

    /**
     * While the instance is retained, clearing the dismiss message stops the dialog from being
     * dismissed when its view is torn down, for example during a rotation.
     */
    @Override
    public void onDestroyView() {
        Dialog dialog = getDialog();
        if (dialog != null && getRetainInstance()) {
            dialog.setDismissMessage(null);
        }
        super.onDestroyView();
    }

    /**
     * The values live only in fields, not in arguments, so they survive re-creation only because
     * the instance is retained.
     */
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
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setRetainInstance(true);
        setCancelable(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // The host must be a BaseActivity, because its iabHelper field is read by cast below.
        activity = getActivity();

        // Billing setup starts only when the item is not owned; otherwise purchaseFlow stays null.
        if ( !PurchaseManager.isPurchased() ) {
            helper = ((BaseActivity) getActivity()).iabHelper;
            purchaseFlow = new PurchaseFlow(activity, helper);
            purchaseFlow.startSetup();
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        //set icon if passed
        if(iconId != 0)
            builder.setIcon(iconId);

        //title is set always.
        builder.setTitle(title);
        builder.setMessage(message);

        // The fragment itself handles all three buttons; onClick tells them apart by the which
        // value.
        builder.setPositiveButton(positiveLabel, this);
        builder.setNeutralButton(neutralLabel, this);
        builder.setNegativeButton(negativeLabel, this);

        builder.setOnCancelListener(this);

        return builder.create();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch( which ) {
            case DialogInterface.BUTTON_POSITIVE:
                // Starts the purchase with request code 10001; the result arrives later through
                // PurchaseFlow's listener, not through this dialog.
                purchaseFlow.launchPurchaseFlow(10001);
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
