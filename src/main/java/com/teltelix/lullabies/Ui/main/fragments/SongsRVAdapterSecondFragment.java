package com.teltelix.lullabies.Ui.main.fragments;

import androidx.fragment.app.FragmentActivity;

import com.teltelix.lullabies.Ui.main.OneSong;

import java.util.ArrayList;

/**
 * Rows of the sounds page, which behave as those of the first page.
 */
public class SongsRVAdapterSecondFragment extends SongsRVAdapterFirstFragment {

    public SongsRVAdapterSecondFragment(ArrayList<OneSong> songsList, FragmentActivity activity) {
        super(songsList, activity);
    }
}
