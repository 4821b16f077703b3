/*
 * Each withdrawal row shows its amount, status and date keys in the three row fields, top to
 * bottom.
 */
package com.garlelio.finance.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of withdrawals from the wallet.
 */
public class WalletHistoryAdapter extends RowAdapter {

    public WalletHistoryAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, "amount", "status", "date");
    }
}
