/*
 * Shows songs whose isTag is 0 in a vertical RecyclerView. Creating the view calls
 * setAllstopIsplayngBD, loads the songs and filters them by tag for SongsRVAdapterFirstFragment;
 * when getAllSongs returns fewer than ten, it takes getSongsList and passes it to addSongs first.
 * A receiver registered for BROADCAST_ACTION rereads and refilters the list from the database on
 * each broadcast. On resume an "onStopPlayer" value of 1 clears playing state and resets the flag
 * before the adapter refreshes. Registration in onCreateView is paired with unregistration in
 * onDestroyView.
 */
package com.teltelix.lullabies.Ui.main.fragments;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabies.R;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;

import java.util.ArrayList;

public class FirstPageFragment extends Fragment {

    private ArrayList<OneSong> songsList;
    /**
     * Senders use this action string to make this page reload its list.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.lullabies.Ui.main.fragments.FirstPageFragment";
    private  BroadcastReceiver broadcastReceiver;
    private BDHandler bdHandler;
    private SongsRVAdapterFirstFragment songsRVAdapterFirstFragment;


    /**
     * FragmentPagerAdapterCustom passes its shared handler here; the no-argument constructor
     * leaves bdHandler null, which onCreateView covers.
     */
    public FirstPageFragment(BDHandler bdHandler) {
        this.bdHandler = bdHandler;
    }

    public FirstPageFragment() {

    }

    @SuppressLint("UnspecifiedRegisterReceiverFlag")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.first_fragment_layout, container,false);
        // указываем где будет наш список (это фрагмент)
        RecyclerView recyclerView = view.findViewById(R.id.first_fragment__recycler_view);
        // как будут распологаться данные и список (в нашем случае в столбик)
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        //get instance our DataBase
        if (bdHandler == null){
            // Reached when the no-argument constructor was used, as when the system recreates the
            // fragment.
            bdHandler = BDHandler.getInstance(getContext());
        }

        // устанавливаем всем песням то что они не проигрываются если они установились как проигрывающиеся
        bdHandler.setAllstopIsplayngBD();

        //load olull songs
        //get count songs in database
        if (bdHandler.getAllSongs().size() < 10){
            // The list shown is the one returned by getSongsList and passed to addSongs, not a
            // fresh read after adding.
            songsList = bdHandler.getSongsList();
            bdHandler.addSongs(songsList);
        }else {
            songsList = bdHandler.getAllSongs();
        }



        // Filtering replaces songsList with a new list, so the adapter only ever gets isTag 0
        // songs.
        songListFilterTag();

        songsRVAdapterFirstFragment = new SongsRVAdapterFirstFragment(songsList, requireActivity());
        recyclerView.setAdapter(songsRVAdapterFirstFragment);
        songsRVAdapterFirstFragment.upDate();


        broadcastReceiver = new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {

                // Rereads every song rather than reusing the filtered list, so changes stored in
                // the database since the last load show up, then filters again.
                songsList = bdHandler.getAllSongs();
                songListFilterTag();
                songsRVAdapterFirstFragment.setSongsList(songsList);
                songsRVAdapterFirstFragment.upDate();



            }
        };
        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        // The registerReceiver overload that takes flags exists from API 26, so older versions use
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(broadcastReceiver,intentFilter,Context.RECEIVER_EXPORTED);
        }else {
            getActivity().registerReceiver(broadcastReceiver,intentFilter);
        }




        return view;
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        super.onSaveInstanceState(outState);
    }



    /**
     * Keeps songs with isTag 0 in their original order, so tags [0, 1, 0] keep the first and
     * third; an empty songsList gives an empty list.
     */
    private void songListFilterTag(){
        ArrayList<OneSong> list = new ArrayList<>();
        for (OneSong onSong: songsList)
            if (onSong.getIsTag() == 0){
                list.add(onSong);
            }
        songsList = list;
    }



    @Override
    public void onResume() {
        super.onResume();

        // Only the value 1 triggers the reset, and writing 0 back makes it run once per signal.
        SharedPreferences preferences = requireActivity().getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);
        //если в данной сивитемфе подан сигнал о том что кликнули на кнопку онстоп то делае в лисе активных песен 0 и заносим его
        if (preferences.getInt("onStopPlayer", 0) == 1 ){
            bdHandler.setAllstopIsplayngBD();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("onStopPlayer", 0);
            editor.apply();
        }

        // Refreshes on every resume, whether or not the flag was set.
        songsRVAdapterFirstFragment.upDate();


    }

    @Override
    public void onDestroyView() {
        // requireContext is the host activity, the object the receiver was registered on, so each
        // view's receiver is removed before the next onCreateView registers a new one.
        requireContext().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }
}
