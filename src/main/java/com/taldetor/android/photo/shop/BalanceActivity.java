/*
 * Shows the tracker's current balance, filled into the tools2_balance string, and closes when back
 * is pressed.
 */
package com.taldetor.android.photo.shop;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import garteto.api.SessionManager;

/**
 * The balance screen the shop opens when an item costs more than the balance. Topping up is
 * billing, which is not rebuilt here: the screen shows the balance and goes back.
 */
public class BalanceActivity extends Activity implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tools2_shop_balance);
		((TextView) findViewById(R.id.balanceAmount)).setText(getString(R.string.tools2_balance,
				SessionManager.getInstance().getTracker().getBalance()));
		findViewById(R.id.tools2_item_back).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The back control is the only view with this listener, so any click ends the screen.
		finish();
	}
}
