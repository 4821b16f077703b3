/*
 * Each received-balance row shows its amount, name and date keys in the three row fields, in that
 * order.
 */
package com.garlelio.finance.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of balance received.
 */
public class ReceiveHistoryAdapter extends RowAdapter {

    public ReceiveHistoryAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, "amount", "name", "date");
    }
}
