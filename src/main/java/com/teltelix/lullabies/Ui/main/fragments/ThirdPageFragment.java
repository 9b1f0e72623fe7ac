/*
 * Shows the songs whose playlist flag is set, with the same row behaviour as the first page.
 * onCreateView loads the checked list from the shared BDHandler, builds the adapter on it and
 * registers a receiver. Each BROADCAST_ACTION then reloads the list, hands it to the adapter and
 * rebinds all rows. The receiver is registered from onCreateView to onDestroyView, so a page whose
 * view is gone gets no reloads.
 */
package com.teltelix.lullabies.Ui.main.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabies.R;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;

import java.util.ArrayList;

/**
 * Playlist page. It lists the checked songs and reloads them on its own BROADCAST_ACTION.
 */
public class ThirdPageFragment extends Fragment {
    /**
     * Senders must use this exact action to reach the receiver registered below.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.lullabies.Ui.main.fragments.ThirdPageFragment";
    private BDHandler bdHandler;

    private ArrayList<OneSong> songsList;
    private SongsRVAdapterFirstFragment songsRVAdapterThirdFragment;
    private BroadcastReceiver broadcastReceiver;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.third_fragment_layout, container,false);

        bdHandler = BDHandler.getInstance(getContext());

        RecyclerView recyclerView = view.findViewById(R.id.third_fragment__recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // With no checked song the list is empty and the page shows no rows.
        songsList = bdHandler.getCheckedSongsList();

        songsRVAdapterThirdFragment = new SongsRVAdapterFirstFragment(songsList, requireActivity());
        recyclerView.setAdapter(songsRVAdapterThirdFragment);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A check, an uncheck or a playing change reloads the checked songs.
                songsList = bdHandler.getCheckedSongsList();
                // The new list goes in before upDate; rebinding alone would redraw the old one.
                songsRVAdapterThirdFragment.setSongsList(songsList);
                songsRVAdapterThirdFragment.upDate();
            }
        };

        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        // From API 26 the overload taking flags is used; older versions take the two-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(broadcastReceiver,intentFilter,Context.RECEIVER_EXPORTED);
        }else {
            getActivity().registerReceiver(broadcastReceiver,intentFilter);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // Pairs with the registration in onCreateView.
        requireContext().unregisterReceiver(broadcastReceiver);
        // Unregistered before the view is torn down, since the receiver writes into this view's
        // adapter.
        super.onDestroyView();
    }
}
