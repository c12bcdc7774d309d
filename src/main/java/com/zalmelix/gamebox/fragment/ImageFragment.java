/*
 * Displays one image loaded with Glide from a URL that getInstance packs into the fragment's
 * arguments, so it is still there when the system re-creates the fragment. The view is a single
 * ImageView built in code and scaled to fit inside its bounds.
 */
package com.zalmelix.gamebox.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * One full-screen picture of ImageActivity; a tap closes the viewer.
 */
public class ImageFragment extends Fragment {

    public static ImageFragment getInstance(String url) {
        ImageFragment fragment = new ImageFragment();
        Bundle args = new Bundle();
        // Stored in arguments rather than a field, because the system restores arguments when it
        // re-creates the fragment through its no-argument constructor.
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Glide.with(this) ties the load to this fragment's lifecycle, so the request is cancelled
        // when the fragment is destroyed.
        Glide.with(this).load(getArguments().getString("url")).into(imageView);
        imageView.setOnClickListener(v -> getActivity().finish());
        return imageView;
    }
}
