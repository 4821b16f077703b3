package com.garlelio.finance.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.garlelio.finance.R;

/**
 * Lint's ValidFragment check is suppressed because a second constructor takes the image name. It
 * keeps the name in the arguments, which the system hands back when it re-creates the fragment
 * through the no-argument constructor.
 */
@SuppressLint("ValidFragment")
public final class MyFragment extends Fragment {

    private String text;

    public MyFragment() {
    }

    public MyFragment(String text) {
        Bundle arguments = new Bundle();
        arguments.putString("text", text);
        setArguments(arguments);
    }

    ImageView imageView,backgroundImage;
    int imageResId;


    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_my, null);
        imageView = (ImageView) layout.findViewById(R.id.yy);
        text = getArguments().getString("text");
        // text must name a mipmap resource; getIdentifier returns 0 when no resource matches.
        imageResId = getActivity().getResources().getIdentifier(text, "mipmap", getActivity().getPackageName());
        imageView.setImageResource(imageResId);
        return layout;
    }


}
