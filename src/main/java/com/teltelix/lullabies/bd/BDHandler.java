/*
 * Stores the app's song catalogue in one SQLite table and answers the lookups that playback
 * navigation needs. getInstance returns one shared helper built on the application context.
 * onCreate defines the table, getSongsList builds the built-in 34-song list in memory, and
 * addSongs writes that list as rows. The read methods scan the whole table with SELECT * and map
 * columns by position. Each method that touches the database gets its own handle and closes it
 * before returning. getPreviousIdSong and getNextIdSong work out neighbouring song ids: mode 1
 * cycles within ids 1–23 or 24–34, and mode 2 walks ids 1–34 and skips unchecked rows.
 */
package com.teltelix.lullabies.bd;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.widget.Toast;

import com.teltelix.lullabies.R;
import com.teltelix.lullabies.Ui.main.OneSong;

import java.util.ArrayList;

public class  BDHandler extends SQLiteOpenHelper {

    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and recreates it, so every stored check and playing flag is lost; getDBVersion exposes
     * the value to callers.
     */
    private static final int DATABASE_VERSION = 70;

    private static final String DATABASE_NAME = "songs_db";

    private static final String TABLE_NAME = "songs";

    private static final String SONG_NAME = "name";

    private static final String SONG_ID = "id";

    private static final String SONG_SERNAME = "sername";

    private static final String SONG_NUMBER = "number";

    /**
     * This column is TEXT and holds a number written as a string, e.g. "1"; readers turn it back
     * into an int with Integer.parseInt.
     */
    private static final String IS_CHACKED = "is_chaked";

    private static final String PHOTO_ID = "photo_id";

    private static final String MUSIC_ID = "music_id";

    private static final String IS_TAG = "tag";  //1-music_box 0-lullabies

    private static final String IS_PLAYING = "is_playing_song";  //1-when music is playing on this song; 0-when no music in playing

    /**
     * Created lazily by getInstance; the public constructor can still create separate helpers that
     * do not share this instance.
     */
    private static BDHandler instance;

    /**
     * Used to resolve string resources in getSongsList and to show toasts in updateChekedSong;
     * when built through getInstance it is the application context.
     */
    private Context mContext;

    public BDHandler(Context context) {

        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        mContext = context;
    }

    /**
     * synchronized so that two threads calling this at the same time create only one helper;
     * keeping the application context stops the long-lived singleton from holding on to an
     * Activity.
     */
    public static synchronized BDHandler getInstance(Context context) {

        if (instance == null) {
            instance = new BDHandler(context.getApplicationContext());
        }
        return instance;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        // This column order fixes the positional indexes 0–8 that getAllSongs, getSongById and
        // getSongByNumber read, so adding or reordering columns means updating those reads; id has
        // no PRIMARY KEY or UNIQUE constraint, so repeated inserts of the same id are all kept.
        String CREATE_LOGS_TABLE = "CREATE TABLE " + TABLE_NAME + "("
                + SONG_ID + " INTEGER, "
                + SONG_NAME + " TEXT, "
                + SONG_SERNAME + " TEXT, "
                + SONG_NUMBER + " TEXT, "
                + PHOTO_ID + " TEXT, "
                + MUSIC_ID + " TEXT, "
                + IS_CHACKED + " TEXT,"
                + IS_TAG  + " INTEGER, "
                + IS_PLAYING + " INTEGER)";
        db.execSQL(CREATE_LOGS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drop older table if existed
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);

        // Create tables again
        onCreate(db);

        // Either way, onUpgrade leaves an empty songs table, and filling it again is up to
        // callers, for example with addSongs(getSongsList()).
        if (oldVersion < DATABASE_VERSION && newVersion == DATABASE_VERSION) {
            db.execSQL("DROP TABLE IF EXISTS songs");
            // Create tables again
            onCreate(db);
        }
    }

    /********************* Функции для работы с базой данных *********************/

    public void addSongs(ArrayList<OneSong> songss){

        SQLiteDatabase db = this.getWritableDatabase();

        // Each element becomes a new row and nothing is replaced, so calling this on a table that
        // already has rows adds a second row for each id.
        for (OneSong oneSong: songss){

            ContentValues values = new ContentValues();

            values.put(SONG_NAME, oneSong.getNameSong());
            values.put(SONG_ID, oneSong.getId());
            values.put(SONG_SERNAME, oneSong.getSernameSong());
            values.put(SONG_NUMBER, oneSong.getNumberSong());
            values.put(PHOTO_ID, oneSong.getPhotoId());
            values.put(MUSIC_ID, oneSong.getMusicId());
            // The check value is stored as its decimal string, e.g. 1 becomes "1", to match the
            // TEXT column and the parseInt in the readers.
            values.put(IS_CHACKED, String.valueOf(oneSong.getIsCheck()));
            values.put(IS_TAG, oneSong.getIsTag());
            values.put(IS_PLAYING, oneSong.getIsPlaying());

            db.insert(TABLE_NAME, null, values);
        }

        // Closing here means the next call on this helper opens the database again.
        db.close();
    }

    public void updateChekedSong(int ischecked, int idSong){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(IS_CHACKED, String.valueOf(ischecked));

        // Updates every row whose id equals idSong; an unknown id changes zero rows, yet the toast
        // below still shows.
        db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(idSong)});

        db.close();

        // Only 1 and 0 show a toast; any other value is stored without feedback.
        if(ischecked == 1){
            Toast.makeText(mContext, R.string.lullabies_added_to_playlist, Toast.LENGTH_SHORT).show();
        }else if (ischecked == 0){
            Toast.makeText(mContext, R.string.lullabies_removed_from_playlist, Toast.LENGTH_SHORT).show();
        }

    }

    public void updateIplayingSong(int isPlaying, int idSong){

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put(IS_PLAYING, isPlaying);

        // Same id match as updateChekedSong, but with no user feedback.
        db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(idSong)});

        db.close();

    }

    public void updateNumberSongForThirdFragment(int newnumber, int idSong){

        // updating row in third fragment

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        // The int is stored in the TEXT number column, so SQLite's text affinity keeps it as a
        // string, e.g. 7 becomes "7", which getSongByNumber reads back with getInt.
        values.put(SONG_NUMBER, newnumber);

        db.update(TABLE_NAME, values, "id = ?", new String[]{String.valueOf(idSong)});

        db.close();

    }

    public ArrayList<OneSong> getAllSongs(){

        SQLiteDatabase db = this.getReadableDatabase();

        ArrayList<OneSong> listAllSongs = new ArrayList<>();

        // There is no ORDER BY, so the list comes back in whatever order SQLite returns the rows.
        String query = "SELECT * FROM songs";

        Cursor cursor = db.rawQuery(query, null);

        //Все что получаем, добавляем в лист.
        while (cursor.moveToNext()){
            OneSong oneSong = new OneSong();

            oneSong.setId(cursor.getInt(0));
            oneSong.setNameSong(cursor.getString(1));
            oneSong.setSernameSong(cursor.getString(2));
            oneSong.setNumberSong(cursor.getString(3));
            // photo_id, music_id and is_chaked hold numbers as text; parseInt turns them back into
            // ints and throws NumberFormatException if a value is null or not numeric.
            oneSong.setPhotoId(Integer.parseInt(cursor.getString(4)));
            oneSong.setMusicId(Integer.parseInt(cursor.getString(5)));
            oneSong.setCheck(Integer.parseInt(cursor.getString(6)));
            oneSong.setIsTag(cursor.getInt(7));
            oneSong.setIsPlaying(cursor.getInt(8));

            listAllSongs.add(oneSong);
        }

        cursor.close();
        db.close();

        return listAllSongs;
    }

    public OneSong getSongById(int id){

        SQLiteDatabase db = this.getReadableDatabase();

        // If no row matches, the caller gets this fresh OneSong with its default field values,
        // never null.
        OneSong oneSong = new OneSong();

        String query = "SELECT * FROM songs";

        Cursor cursor = db.rawQuery(query, null);

        // the last matching row wins
        while (cursor.moveToNext()){

            // The id is compared in Java rather than with a WHERE clause, so every row is read on
            // each lookup.
            int first_column_id = cursor.getInt(0);

            if(first_column_id == id){

                oneSong.setId(first_column_id);
                oneSong.setNameSong(cursor.getString(1));
                oneSong.setSernameSong(cursor.getString(2));
                oneSong.setNumberSong(cursor.getString(3));
                oneSong.setPhotoId(Integer.parseInt(cursor.getString(4)));
                oneSong.setMusicId(Integer.parseInt(cursor.getString(5)));
                oneSong.setCheck(Integer.parseInt(cursor.getString(6)));
                oneSong.setIsTag(cursor.getInt(7));
                oneSong.setIsPlaying(cursor.getInt(8));
            }

        }

        cursor.close();
        db.close();

        return oneSong;
    }

    public OneSong getSongByNumber(int number){

        SQLiteDatabase db = this.getReadableDatabase();

        OneSong oneSong = new OneSong();

        String query = "SELECT * FROM songs";

        Cursor cursor = db.rawQuery(query, null);

        // the last matching row wins
        while (cursor.moveToNext()){
            // number is a TEXT column; getInt converts a stored "12" to 12, so the comparison is
            // numeric.
            int third_column_number = cursor.getInt(3);

            if(third_column_number == number){

                oneSong.setId(Integer.parseInt(cursor.getString(0)));
                oneSong.setNameSong(cursor.getString(1));
                oneSong.setSernameSong(cursor.getString(2));
                oneSong.setNumberSong(String.valueOf(third_column_number));
                oneSong.setPhotoId(Integer.parseInt(cursor.getString(4)));
                oneSong.setMusicId(Integer.parseInt(cursor.getString(5)));
                oneSong.setCheck(Integer.parseInt(cursor.getString(6)));
                oneSong.setIsTag(cursor.getInt(7));
                oneSong.setIsPlaying(cursor.getInt(8));
            }
        }

        cursor.close();
        db.close();

        return oneSong;
    }

    public void deleteAll(){

        SQLiteDatabase db = this.getWritableDatabase();

        // Removes every row but keeps the table, so addSongs can fill it again without onCreate.
        db.execSQL("DELETE FROM " + TABLE_NAME);

        db.close();

    }

    /**
     * функция для создания массива песен
     */
    public ArrayList<OneSong> getSongsList() {

        // Built only in memory, so nothing reaches the database until the list is passed to
        // addSongs; the integers 1 to 34 given as third argument match the id ranges that
        // getNextIdSong and getPreviousIdSong cycle through.
        ArrayList<OneSong> listOfSongs = new ArrayList<>();

        listOfSongs.add(new OneSong(mContext.getString(R.string.song_text1_1), mContext.getString(R.string.song_text_12), 1, R.drawable.lull1,
                R.raw.spyat_ustalye_igrushki, "1", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song2_text1), mContext.getString(R.string.song2_text2), 2, R.drawable.lull2,
                R.raw.za_pechkoi, "2", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song3_text3), mContext.getString(R.string.song3_text2), 3, R.drawable.lull3,
                R.raw.spi_moya_radost_usni, "3", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song4_text1), mContext.getString(R.string.song4_text2), 4, R.drawable.umka,
                R.raw.kolybelnaja_medvedicy, "4", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song5_text1), mContext.getString(R.string.song5_text2), 5, R.drawable.lull5,
                R.raw.bayu_bayushki_bayu, "5", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song6_text1), mContext.getString(R.string.song6_text2), 6, R.drawable.lull6,
                R.raw.fonariki, "6", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song7_text1), mContext.getString(R.string.song7_text2), 7, R.drawable.lull7,
                R.raw.spi_sinochek, "7", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song8_text1), mContext.getString(R.string.song8_text2), 8 , R.drawable.lull_girl,
                R.raw.spi_druzok, "8", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song9_text1), " ", 9, R.drawable.lull8,
                R.raw.oi_luli, "9", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song10_text1), mContext.getString(R.string.song10_text2), 10, R.drawable.moon_star,
                R.raw.veter_gori_obletaet, "10", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song11_text1), mContext.getString(R.string.song11_text2), 11, R.drawable.moon_10,
                R.raw.slu4ainie_slezi, "11", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song12_text1), mContext.getString(R.string.song12_text2), 12, R.drawable.boy_sleep,
                R.raw.spi_moia_malishka, "12", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.kaza4ia), mContext.getString(R.string.kolibelnaia), 13, R.drawable.lull15,
                R.raw.natalya_faustova_kazachya_kolybelnaya, "13", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.spi_ditia), mContext.getString(R.string.solnce_veter_i_orel), 14, R.drawable.lull9,
                R.raw.spi_ditya_solntse_veter_i_orel, "14", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.song4_text1), mContext.getString(R.string.mehmedu), 15, R.drawable.lull13,
                R.raw.oy_lyuli_lyuli_kolybel_naya_mehmedu, "15", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.suo_gan), mContext.getString(R.string.valliiskaia), 16, R.drawable.lull14,
                R.raw.suo_gan_valliyskaya_kolybel_naya, "16", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.letniaia_zvezda), mContext.getString(R.string.naruto_text), 17, R.drawable.naru,
                R.raw.letnyaya_zvezda_iz_m_f_naruto, "17", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.lelenki1), mContext.getString(R.string.lelenki2), 18, R.drawable.lull11,
                R.raw.lelenki_lelenki, "18", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.kolibelnaia_tishina), mContext.getString(R.string.on_drakon), 19, R.drawable.lull10,
                R.raw.kolybelnaya_tishiny_iz_kf_on_drakon, "19", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.francuzskaia), mContext.getString(R.string.kolibelnaia), 20, R.drawable.lull12,
                R.raw.frantsuzskaya_kolybelnaya, "20", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.kak_po_moru_1_text), mContext.getString(R.string.kak_po_moru_text_2), 21, R.drawable.po_moru,
                R.raw.kak_po_moryu, "21", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.ai_du_du_text), mContext.getString(R.string.ulia_4ernishova), 22, R.drawable.du_du,
                R.raw.aj_du_du, "21", 0));
        listOfSongs.add(new OneSong(mContext.getString(R.string.bau_baushki_bau_text), mContext.getString(R.string.ulia_4ernishova), 23, R.drawable.kolibelnaya3,
                R.raw.bau_baushki_bau, "21", 0));



        // From here on the last argument is 1, which matches the IS_TAG value for the music-box
        // group described on the column constant, while the entries above pass 0.
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_1), 24, R.drawable.moon__1,
                R.raw.muzik_box_1, "22", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_2), 25, R.drawable.moon__2,
                R.raw.muzik_box_2, "23", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_3), 26, R.drawable.moon__3,
                R.raw.muzik_box_3, "24", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_4), 27, R.drawable.moon__4,
                R.raw.muzik_box_4, "25", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_5), 28, R.drawable.moon__5,
                R.raw.muzykalnaya_shkatulka, "26", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_6), 29, R.drawable.moon_6,
                R.raw.muzykalnaya_shkatulka_4, "27", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_7), 30, R.drawable.moon_10,
                R.raw.muzykalnaya_shkatulka_1, "28", 1 ));
        listOfSongs.add(new OneSong(mContext.getString(R.string.music_box_text), mContext.getString(R.string.box_8), 31, R.drawable.moon__7,
                R.raw.muzykalnaya_shkatulka_z_uk, "29", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.sound21_text1), mContext.getString(R.string.sound21_text2), 32, R.drawable.moon_star,
                R.raw.baby_lullaby_relax_usa_lullaby, "30", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.sound22_text1), mContext.getString(R.string.sound22_text2), 33, R.drawable.moon_10,
                R.raw.sleepy_baby1, "31", 1));
        listOfSongs.add(new OneSong(mContext.getString(R.string.sound23_text1), mContext.getString(R.string.sound23_text2), 34, R.drawable.boy_sleep,
                R.raw.sleepy_baby_golden_slumbers, "32", 1));

        return listOfSongs;
    }

    public int getDBVersion(){
        return DATABASE_VERSION;
    }

    public ArrayList<OneSong> getCheckedSongsList(){

        ArrayList<OneSong> checkedSongs = new ArrayList<>();

        ArrayList<OneSong> allList;

        // Reuses the full table scan, then keeps only rows whose check value is exactly 1.
        allList = getAllSongs();

        for (OneSong oneSong:allList){

            if(oneSong.getIsCheck() == 1){
                checkedSongs.add(oneSong);
            }
        }
        return checkedSongs;
    }

    public void setAllstopIsplayngBD(){

        int newNumVOlume = 0;

        ArrayList<OneSong> bdlist = getAllSongs();

        // Only the in-memory copies are changed here; nothing is written until the rewrite below.
        for(OneSong oneSong: bdlist){

            if(oneSong.getIsPlaying() == 1){

                oneSong.setIsPlaying(newNumVOlume);
            }
        }

        // The flag is cleared by rewriting the whole table: all rows are deleted and the changed
        // list is inserted again in the order getAllSongs returned it.
        deleteAll();

        addSongs(bdlist);

    }

    /**
     * Returns the song before iOfOldSong, where sort 0 counts as mode 1.
     */
    public OneSong getPreviousIdSong(int iOfOldSong, int sort){

        int currentId = 2;

        if(sort == 0){
            sort = 1;
        }

        int prewiousId = -2;

            // Mode 1 subtracts one and wraps within each group, e.g. 24 gives 23, which becomes
            // 34, and 1 gives 0, which becomes 23. Mode 2 steps down through ids 34 to 1 until it
            // finds a row whose check value is not 0, e.g. with 5 and 20 checked and 5 as input it
            // tries 4, 3, 2, 1, then 34 down to 20. Any other sort value, or no checked songs,
            // leaves prewiousId at -2.
            switch (sort) {
                case (1):
                    currentId = iOfOldSong - 1;
                    if (currentId == 23) {
                        currentId = 34;
                    }
                    if (currentId == 0) {
                        currentId = 23;
                    }
                    prewiousId = currentId;
                    break;
                case (2):
                    // The loop below ends only because a row with check value 1 exists; each step
                    // calls getSongById, which scans the full table again.
                    if (getCheckedSongsList().size() > 0) {
                        currentId = iOfOldSong - 1;
                        if (currentId == 0) {
                            currentId = 34;
                        }

                        while (true) {
                            if (getSongById(currentId).getIsCheck() != 0) {
                                prewiousId = currentId;
                                break;
                            } else {
                                currentId--;
                                if (currentId == 0) {
                                    currentId = 34;
                                }
                            }
                        }
                    }
                    break;
            }
            // With an id of -2 no row matches, so the caller gets an empty OneSong instead of
            // null.
            return getSongById(prewiousId);
    }

    /**
     * Returns the song after iOfOldSong, mirroring getPreviousIdSong; sort 0 counts as mode 1.
     */
    public OneSong getNextIdSong(int iOfOldSong, int sort){

        int currentId = 1;

        if(sort == 0){
            sort = 1;
        }

        int nextId = -2;

        // Mode 1 adds one and wraps within each group, e.g. 23 gives 24, which becomes 1, and 34
        // gives 35, which becomes 24. Mode 2 steps up through ids 1 to 34 until a row has a check
        // value other than 0, e.g. with 5 and 20 checked and 20 as input it tries 21 to 34, then 1
        // to 5, and returns song 5.
        switch (sort) {
            case 1:
                currentId = iOfOldSong + 1;
                if (currentId == 24) {
                    currentId = 1;
                }
                if (currentId == 35) {
                    currentId = 24;
                }
                nextId = currentId;
                break;
            case 2:
                // Checking for at least one checked song first is what lets the loop below end; it
                // returns straight from inside the loop once a match is found.
                if (getCheckedSongsList().size() > 0) {

                    currentId = iOfOldSong + 1;
                    if (currentId == 35) {
                        currentId = 1;
                    }

                    while (true) {
                        if (getSongById(currentId).getIsCheck() != 0) {
                            nextId = currentId;
                            return getSongById(nextId);
                        } else {
                            currentId++;
                            if (currentId == 35) {
                                currentId = 1;
                            }
                        }
                    }
                }
                break;
        }

        // Reached for mode 1, or with nextId still -2 when sort is neither 1 nor 2 or nothing is
        // checked, in which case an empty OneSong is returned.
        return getSongById(nextId);
    }
}
