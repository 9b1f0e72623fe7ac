/*
 * Handles the three notification buttons by reading the "extra" string of each broadcast. It first
 * finds the current song id: from the service's static song if set, otherwise from preferences,
 * with a fallback to the song returned by getSongByNumber(1). Previous and next pick the neighbour
 * song in the list chosen by MainActivity.fragmentCount, save its id, and either restart playback
 * inside the running service or start the service, which reloads that saved id. Stop toggles: it
 * releases a live player, or restarts the song if the service is marked working, or else starts
 * the service. Every broadcast ends with a refresh message to the page fragments.
 */
package com.teltelix.lullabies.services;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.widget.Toast;

import com.teltelix.lullabies.MainActivity;
import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;

public class BroadCastReseirverNotifButtons extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        BDHandler mylistHandler = BDHandler.getInstance(context.getApplicationContext());
        String action = intent.getStringExtra("extra");
        int idPlaingSong;

        // A null static song raises the caught exception, and the id comes from preferences
        // instead. A stored value of -5 is replaced by the id of getSongByNumber(1).
        try{
            idPlaingSong = BackgroundSoundService.oneSong.getId();
        }catch(NullPointerException e){
            e.printStackTrace();
            idPlaingSong=MainActivity.readFromSP("BackgroundPlayer","id of song for player",context);
            if(idPlaingSong==-5){
                idPlaingSong=mylistHandler.getSongByNumber(1).getId();
            }
        }


        System.out.println("RECEIVEEEEEEEEEEEEEEEEEEEEEEEEEE");
        // A missing extra skips the switch, but the refresh broadcast at the end is still sent.
        if (action != null) {
            switch (action) {
                case "previous":
                    // The single & evaluates both sides. With an empty checked list on page 2,
                    // only a toast appears and nothing else changes.
                    if(mylistHandler.getCheckedSongsList().size()==0 & MainActivity.fragmentCount==2 ){ //todo check me in second fragment.
                        Toast.makeText(context,"Play list is empty",Toast.LENGTH_SHORT).show();
                    }else {
                        // Saving the id before starting the service matters, because
                        // onStartCommand reloads the song from that preference.
                        if( BackgroundSoundService.isPlayerWorking ){
                            OneSong oneSong = mylistHandler.getPreviousIdSong(idPlaingSong,MainActivity.fragmentCount);
                            MainActivity.writeToSP( oneSong.getId(),"BackgroundPlayer","id of song for player",context);

                            BackgroundSoundService.oneSong=oneSong;
                            mylistHandler.setAllstopIsplayngBD();
                            mylistHandler.updateIplayingSong(1, oneSong.getId());

                            BackgroundSoundService.resetPlayerAndStartNext(context,oneSong);
                        }else {

                            OneSong oneSong = mylistHandler.getPreviousIdSong(idPlaingSong, MainActivity.fragmentCount);
                            MainActivity.writeToSP(oneSong.getId(), "BackgroundPlayer", "id of song for player", context);

                            BackgroundSoundService.oneSong = oneSong;

                            mylistHandler.setAllstopIsplayngBD();
                            mylistHandler.updateIplayingSong(1, BackgroundSoundService.oneSong.getId());

                            MainActivity.starPlayerService(context);
                        }
                    }
                    break;
                case "next":
                    // Mirrors "previous", using getNextIdSong instead.
                    if(mylistHandler.getCheckedSongsList().size()==0 & MainActivity.fragmentCount==2 ){ //todo check me in second fragment.
                        Toast.makeText(context,"Play list is empty",Toast.LENGTH_SHORT).show();
                    }else {
                        if( BackgroundSoundService.isPlayerWorking ){
                            OneSong oneSong = mylistHandler.getNextIdSong(idPlaingSong,MainActivity.fragmentCount);
                            MainActivity.writeToSP( oneSong.getId(),"BackgroundPlayer","id of song for player",context);

                            BackgroundSoundService.oneSong=oneSong;
                            mylistHandler.setAllstopIsplayngBD();
                            mylistHandler.updateIplayingSong(1, oneSong.getId());

                            BackgroundSoundService.resetPlayerAndStartNext(context,oneSong);
                        }else {

                            OneSong oneSong = mylistHandler.getNextIdSong(idPlaingSong,MainActivity.fragmentCount);
                            MainActivity.writeToSP( oneSong.getId(),"BackgroundPlayer","id of song for player",context);
                            BackgroundSoundService.oneSong=oneSong;

                            mylistHandler.setAllstopIsplayngBD();
                            mylistHandler.updateIplayingSong(1, BackgroundSoundService.oneSong.getId());

                            MainActivity.starPlayerService(context);
                        }
                    }
                    break;
                case "stop":
                    // With a live player: release it, post the notification with the play icon,
                    // clear the playing marks, and cancel the countdown while blanking
                    // MainActivity's timer views. If building the notification throws, all
                    // notifications are cancelled.
                    if(BackgroundSoundService.player!=null){
                        BackgroundSoundService.player.stop();
                        BackgroundSoundService.player.reset();
                        BackgroundSoundService.player.release();
                        try{
                            BackgroundSoundService.notificationManager.notify(MainActivity.NOTIFY_ID,BackgroundSoundService.getNotification(context,mylistHandler.getSongById(idPlaingSong),false).build());
                        }catch (NullPointerException e){
                            e.printStackTrace();
                            if (BackgroundSoundService.notificationManager != null) {
                                BackgroundSoundService.notificationManager.cancelAll();
                            }
                        }

                        mylistHandler.setAllstopIsplayngBD();
                        BackgroundSoundService.player=null;
                        if(BackgroundSoundService.countDownTimer!=null) {
                            try {
                                BackgroundSoundService.countDownTimer.cancel();
                                MainActivity.textViewTimerHour.setText("");
                                MainActivity.textViewTimerMinutes.setText("");
                                MainActivity.textViewTimerDvoeto4ie.setTextColor(Color.TRANSPARENT);
                            }catch (NullPointerException e){e.printStackTrace();}
                            }
                        break;
                    } else if(BackgroundSoundService.isPlayerWorking ) {
                        int idPlaingSongSD;
                        if(BackgroundSoundService.oneSong==null){
                            idPlaingSongSD=MainActivity.readFromSP("BackgroundPlayer","id of song for player",context);
                            if(idPlaingSongSD <0){idPlaingSongSD=1;}
                        }else {
                            idPlaingSongSD = BackgroundSoundService.oneSong.getId();
                        }

                        try{
                            BackgroundSoundService.notificationManager.notify(MainActivity.NOTIFY_ID,BackgroundSoundService.getNotification(context,mylistHandler.getSongById(idPlaingSong),true).build());
                        }catch (NullPointerException e){
                            e.printStackTrace();
                            if (BackgroundSoundService.notificationManager != null) {
                                BackgroundSoundService.notificationManager.cancelAll();
                            }
                        }
                        OneSong onesong2 =mylistHandler.getSongById(idPlaingSongSD);
                        mylistHandler.updateIplayingSong(1, onesong2.getId());

                        BackgroundSoundService.resetPlayerAndStartNext(context,onesong2);
                        break;
                    }else {
                        // Neither a player nor a working flag: start the service, which plays the
                        // saved song.
                        MainActivity.starPlayerService(context);
                        break;
                    }
            }
        }
        // Sent for every broadcast, including one without an extra.
        BackgroundSoundService.sendBCforUpdateFragment(context);
    }

}
