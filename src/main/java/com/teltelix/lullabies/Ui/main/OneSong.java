/*
 * Holds one song's data and lets it travel between Android components as a Parcelable. The data is
 * two name strings, a number kept as text, an id, int ids for photo and music, and int flags for
 * checked, playing and tag. writeToParcel and the private Parcel constructor must keep the same
 * field order, or values land in the wrong fields.
 */
package com.teltelix.lullabies.Ui.main;

import android.os.Parcel;
import android.os.Parcelable;

public class OneSong implements Parcelable {

    private String nameSong;
    private  String sernameSong;
    private  String numberSong;
    private int id;
    private int photoId;
    private int musicId;
    /**
     * isCheck and isPlaying start at 0, and the seven-argument constructor leaves them there until
     * a setter changes them.
     */
    private int isCheck = 0;
    private int isPlaying = 0;
    /**
     * Decides which page lists the song: the first page fragment keeps songs with 0 and the second
     * keeps songs with 1.
     */
    private int isTag;

    /**
     * Leaves every field at its default: null strings, zero ints, and so isTag 0.
     */
    public OneSong(){

    }

    /**
     * Reads three strings then six ints in exactly the order writeToParcel writes them; changing
     * one side without the other shifts every later value.
     */
    private OneSong(Parcel in) {
        nameSong = in.readString();
        sernameSong = in.readString();
        numberSong = in.readString();
        id = in.readInt();
        photoId = in.readInt();
        musicId = in.readInt();
        isCheck = in.readInt();
        isPlaying = in.readInt();
        isTag = in.readInt();
    }

    /**
     * Required by the Parcelable contract so the system can rebuild OneSong objects and arrays
     * from a Parcel.
     */
    public static final Creator<OneSong> CREATOR = new Creator<OneSong>() {
        @Override
        public OneSong createFromParcel(Parcel in) {
            return new OneSong(in);
        }

        @Override
        public OneSong[] newArray(int size) {
            return new OneSong[size];
        }
    };

    /**
     * Returns Object's identity hash, as if not overridden; equals is not overridden either, so
     * two songs with equal fields still count as different in hash-based collections.
     */
    @Override
    public int hashCode() {
        return super.hashCode();
    }

    public int getIsPlaying() {
        return isPlaying;
    }

    public void setIsPlaying(int isPlaying) {
        this.isPlaying = isPlaying;
    }

    /**
     * Sets every field except isCheck and isPlaying; note that numberSong is the sixth argument
     * although it is the third field.
     */
    public OneSong(String nameSong, String sernameSong, int id, int photoId, int musicId, String numberSong, int isTag){
        this.musicId = musicId;
        this.sernameSong = sernameSong;
        this.nameSong = nameSong;
        this.id = id;
        this.photoId = photoId;
        this.numberSong = numberSong;
        this.isTag = isTag;
    }

    public int getMusicId() {
        return musicId;
    }

    public void setMusicId(int musicId) {
        this.musicId = musicId;
    }

    public void setSernameSong(String sernameSong) {
        this.sernameSong = sernameSong;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }

    public void setCheck(int check) {
        isCheck = check;
    }

    public String getSernameSong() {
        return sernameSong;
    }

    public int getPhotoId() {
        return photoId;
    }

    public int getIsCheck() {
        return isCheck;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsTag() {
        return isTag;
    }

    public void setIsTag(int tag) {
        isTag = tag;
    }

    public String getNumberSong() {
        return numberSong;
    }

    public void setNumberSong(String numberSong) {
        this.numberSong = numberSong;
    }

    public String getNameSong() {
        return nameSong;
    }

    public void setNameSong(String nameSong) {
        this.nameSong = nameSong;
    }

    /**
     * 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(nameSong);
        dest.writeString(sernameSong);
        dest.writeString(numberSong);
        dest.writeInt(id);
        dest.writeInt(photoId);
        dest.writeInt(musicId);
        dest.writeInt(isCheck);
        dest.writeInt(isPlaying);
        dest.writeInt(isTag);
    }
}
