/*
 * Binds OneSong rows to song_item views and turns taps into database writes, broadcasts and player
 * starts. The adapter reads whatever list it is handed; an owner swaps in a fresh one with
 * setSongsList and then calls upDate to rebind every row. A check tap stores the flipped playlist
 * flag and asks the pages to reload. A row tap either broadcasts stop or stores the song id in
 * shared preferences before starting the player service. A flag counts as set only when it equals
 * 1.
 */
package com.teltelix.lullabies.Ui.main.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.R;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;
import com.teltelix.lullabies.services.BackgroundSoundService;

import java.util.ArrayList;

/**
 * Song rows: picture, name, second line, the playlist box and a mark on the song that plays.
 * A tap plays the row's song; a tap on the playing row stops it through the notification's own
 * "stop" broadcast.
 */
public class SongsRVAdapterFirstFragment extends RecyclerView.Adapter<SongsRVAdapterFirstFragment.SongViewHolder> {

    /**
     * Rows are read from this list by position; it is replaced only through setSongsList.
     */
    private ArrayList<OneSong> songsList;

    private final FragmentActivity activity;

    public SongsRVAdapterFirstFragment(ArrayList<OneSong> songsList, FragmentActivity activity) {
        this.songsList = songsList;
        this.activity = activity;
    }

    /**
     * This does not notify the view, so callers follow it with upDate, as ThirdPageFragment's
     * receiver does.
     */
    public void setSongsList(ArrayList<OneSong> songsList) {
        this.songsList = songsList;
    }

    @SuppressLint("NotifyDataSetChanged")
    public void upDate() {
        // Every row is rebound, since a reload can change the count, the order and any flag at
        // once.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public SongViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.song_item, parent, false);
        return new SongViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull SongViewHolder holder, int position) {
        // Both click listeners capture this object, so they act on the flags read at this bind
        // until the row is bound again.
        final OneSong oneSong = songsList.get(position);

        holder.photo.setImageResource(oneSong.getPhotoId());
        holder.name.setText(oneSong.getNameSong());
        holder.sername.setText(oneSong.getSernameSong());
        // INVISIBLE keeps the mark's space, so rows keep their layout as playing moves from one
        // song to another.
        holder.playingMark.setVisibility(oneSong.getIsPlaying() == 1 ? View.VISIBLE : View.INVISIBLE);
        // This is set before the listener below, which reacts to clicks only, so the setChecked of
        // a rebind writes nothing to the database.
        holder.playlistCheck.setChecked(oneSong.getIsCheck() == 1);

        holder.playlistCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The other value is stored (with its toast), then every page reloads its list.
                BDHandler.getInstance(activity).updateChekedSong(oneSong.getIsCheck() == 1 ? 0 : 1, oneSong.getId());
                BackgroundSoundService.sendBCforUpdateFragment(activity);
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (oneSong.getIsPlaying() == 1) {
                    Intent intentStop = new Intent(MainActivity.BROADCAST_ACTION_BUTTOS_NOTIF);
                    intentStop.putExtra("extra", "stop");
                    activity.sendBroadcast(intentStop);
                } else {
                    // The service reads the id back in onStartCommand. The activity can host the
                    // review dialog of the seventh start.
                    MainActivity.writeToSP(oneSong.getId(), "BackgroundPlayer", "id of song for player", activity);
                    MainActivity.starPlayerService(activity);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here; an empty one shows no rows.
        return songsList.size();
    }

    /**
     * Looks each of the five views up once per inflated row, so binding only sets values.
     */
    static class SongViewHolder extends RecyclerView.ViewHolder {
        final ImageView photo;
        final TextView name;
        final TextView sername;
        final ImageView playingMark;
        final CheckBox playlistCheck;

        SongViewHolder(View itemView) {
            super(itemView);
            photo = itemView.findViewById(R.id.photo_song_item);
            name = itemView.findViewById(R.id.name_song_item);
            sername = itemView.findViewById(R.id.sername_song_item);
            playingMark = itemView.findViewById(R.id.playing_mark_song_item);
            playlistCheck = itemView.findViewById(R.id.playlist_check_song_item);
        }
    }
}
