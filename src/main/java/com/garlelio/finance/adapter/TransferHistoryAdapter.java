/*
 * Each transfer row shows its amount, name and date keys in the three row fields, top to bottom.
 */
package com.garlelio.finance.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of balance transfers.
 */
public class TransferHistoryAdapter extends RowAdapter {

    public TransferHistoryAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, "amount", "name", "date");
    }
}
