/*
 * Shows songs whose isTag is 1, following the first page's pattern. It loads songs from the
 * database, filters them by tag and shows them through SongsRVAdapterSecondFragment, reloading
 * them on its own BROADCAST_ACTION. On resume it checks the "onStopPlayer" flag. It differs in
 * always fetching the database handler itself, in calling addSongs only when no songs are stored,
 * and in not calling setAllstopIsplayngBD when the view is created.
 */
package com.teltelix.lullabies.Ui.main.fragments;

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

public class SecondPageFragment extends Fragment {
    /**
     * Differs from the first page's action, so a broadcast refreshes only the page it names.
     */
    public static final String BROADCAST_ACTION = "com.teltelix.lullabies.Ui.main.fragments.SecondPageFragment";
    private BDHandler bdHandler;

    private ArrayList<OneSong> songsList;
    private SongsRVAdapterSecondFragment songsRVAdapterSecondFragment;
    private BroadcastReceiver broadcastReceiver;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.second_fragment_layout, container,false);

        //get instance our DataBase
        bdHandler = BDHandler.getInstance(getContext());

        // указываем где будет наш список (это фрагмент)
        RecyclerView recyclerView = view.findViewById(R.id.second_fragment__recycler_view);

        // как будут распологаться данные и список (в нашем случае в столбик)
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));


        //load olull songs
        //get count songs in database
        if (bdHandler.getAllSongs().size() < 1){
            songsList = bdHandler.getSongsList();
            bdHandler.addSongs(songsList);
        }else {
            songsList = bdHandler.getAllSongs();
        }


        // Leaves only isTag 1 songs for the adapter.
        songListFilterTag();

        songsRVAdapterSecondFragment = new SongsRVAdapterSecondFragment(songsList, requireActivity());
        recyclerView.setAdapter(songsRVAdapterSecondFragment);

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Rereads all songs so database changes appear, then filters them again before
                // handing them to the adapter.
                songsList = bdHandler.getAllSongs();
                songListFilterTag();
                songsRVAdapterSecondFragment.setSongsList(songsList);
                songsRVAdapterSecondFragment.upDate();
            }
        };

        IntentFilter intentFilter = new IntentFilter(BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            requireActivity().registerReceiver(broadcastReceiver,intentFilter,Context.RECEIVER_EXPORTED);
        }else {
            getActivity().registerReceiver(broadcastReceiver,intentFilter);
        }

        songsRVAdapterSecondFragment.upDate();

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
     * Same as the first page's filter but keeps tag 1, so a song with any other tag shows on
     * neither of these two pages.
     */
    private void songListFilterTag(){
        ArrayList<OneSong> list = new ArrayList<>();
        for (OneSong onSong: songsList)
            if (onSong.getIsTag() == 1){
                list.add(onSong);
            }
        songsList = list;
    }


    @Override
    public void onResume() {

        // Runs before super.onResume here, but it does the same one-time reset of the stop flag as
        // the first page.
        SharedPreferences preferences = requireActivity().getSharedPreferences("onStopPlayer", Context.MODE_PRIVATE);

        //если в данной сивитемфе подан сигнал о том что кликнули на кнопку онстоп то делае в лисе активных песен 0 и заносим его
        if (preferences.getInt("onStopPlayer", 0) == 1 ){
            bdHandler.setAllstopIsplayngBD();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putInt("onStopPlayer", 0);
            editor.apply();
        }

        songsRVAdapterSecondFragment.upDate();


        super.onResume();
    }

    @Override
    public void onDestroyView() {

        // Removes the receiver from the host activity it was registered on, so a recreated view
        // registers only one.
        requireContext().unregisterReceiver(broadcastReceiver);
        super.onDestroyView();
    }
}
