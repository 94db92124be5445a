/*
 * Supplies the about screen: onCreateView inflates the frag_about layout without attaching it to
 * the container, leaving that to the fragment manager, and onCreate adds nothing beyond the base
 * fragment.
 */
package com.garnodor.gstverify.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garnodor.gstverify.R;

public class AboutFragment extends Fragment {

    @Override

    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View v = inflater.inflate(R.layout.frag_about, container, false);

        return v;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }


}
