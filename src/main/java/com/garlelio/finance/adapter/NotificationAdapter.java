/*
 * Each notification row shows title, message and date, top to bottom, in the shared row layout's
 * three text fields.
 */
package com.garlelio.finance.adapter;

import android.content.Context;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Rows of notifications.
 */
public class NotificationAdapter extends RowAdapter {

    public NotificationAdapter(Context context, ArrayList<JSONObject> list) {
        super(context, list, "title", "message", "date");
    }
}
