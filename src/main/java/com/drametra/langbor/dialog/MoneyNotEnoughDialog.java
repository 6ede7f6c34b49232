/*
 * Lets the user either ignore a low-balance notice or go to the charge screen. Everything is wired
 * in onCreate. Tapping outside or the ignore button only dismisses, while the charge button starts
 * the charge activity from the owning Activity and then dismisses.
 */
package com.drametra.langbor.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.drametra.langbor.R;
import com.drametra.langbor.activity.ChargeActivity;

public class MoneyNotEnoughDialog extends Dialog
{
    /**
     * Used to build and start the charge intent, so the dialog's own context is not needed for it.
     */
    private Activity activity;
    public MoneyNotEnoughDialog(Activity activity)
    {
        super(activity, R.style.DialogStyle);
        this.activity=activity;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.dialog_money_not_enough_layout);
        this.setCanceledOnTouchOutside(true);
        findViewById(R.id.ignore_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
             dismiss();
            }
        });

        findViewById(R.id.charge_tv).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Built from the owning Activity, so the charge screen opens in the caller's task
                // before the dialog closes.
                Intent intent=new Intent(activity, ChargeActivity.class);
                activity.startActivity(intent);
                dismiss();
            }
        });
    }
}
