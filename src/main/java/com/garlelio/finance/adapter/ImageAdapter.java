/*
 * A row view is the ImageView itself. A recycled one is reused; otherwise a new one is made, full
 * width, 150 dp tall and centre-cropped. The row's "image" value then goes to the app-wide image
 * loader with options built from the launcher icon.
 */
package com.garlelio.finance.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.garlelio.finance.Powerfullbattleship;
import com.garlelio.finance.R;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Shows the image of each row through the app's image loader.
 */
public class ImageAdapter extends RowAdapter {

    public ImageAdapter(Context context, ArrayList<JSONObject> list) {
        // No keys are passed because getView below replaces RowAdapter's text-filling loop.
        super(context, list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) (150 * context.getResources().getDisplayMetrics().density)));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // optString returns "" when the row has no "image" key.
        Powerfullbattleship.getApp().getImageLoader().displayImage(getItem(position).optString("image"), imageView,
                Powerfullbattleship.getApp().getAdapterImageOptions(R.mipmap.ic_launcher));
        return imageView;
    }
}
