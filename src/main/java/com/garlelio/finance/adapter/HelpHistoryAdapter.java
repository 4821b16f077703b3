package com.garlelio.finance.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of help questions and their replies.
 */
public class HelpHistoryAdapter extends RowAdapter {

    public HelpHistoryAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, "subject", "reply", "date");
    }
}
