/*
 * Checks the song table's navigation and flags on a handler seeded before each test. The second
 * argument of getNextIdSong and getPreviousIdSong picks the walk: 0 wraps within ids 1 to 23, 1
 * within 24 to 34, and 2 over the checked songs. A value such as 7 gives a blank song.
 */
package com.teltelix.lullabies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.teltelix.lullabies.Ui.main.OneSong;
import com.teltelix.lullabies.bd.BDHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** The song table's rules that playing, the buttons and the playlist rest on. */
@RunWith(RobolectricTestRunner.class)
public class BDHandlerTest {
    private BDHandler songs;

    @Before
    public void seed() {
        // Built directly rather than through getInstance, then filled from the handler's own song
        // list.
        songs = new BDHandler(RuntimeEnvironment.getApplication());
        songs.addSongs(songs.getSongsList());
    }

    @Test
    public void groupNavigationWrapsAtEachGroupsEdge() {
        assertEquals(1, songs.getNextIdSong(23, 0).getId());
        assertEquals(24, songs.getNextIdSong(34, 1).getId());
        // The step follows the id even when it lies outside the group: 5 with sort 1 gives 6.
        assertEquals(6, songs.getNextIdSong(5, 1).getId());
        assertEquals(23, songs.getPreviousIdSong(1, 0).getId());
        assertEquals(34, songs.getPreviousIdSong(24, 1).getId());
    }

    @Test
    public void playlistNavigationWalksTheCheckedSongsAroundAllIds() {
        // With nothing checked both directions give id 0; once 3 and 33 are checked, each wraps to
        // the other.
        assertEquals(0, songs.getNextIdSong(3, 2).getId());
        assertEquals(0, songs.getPreviousIdSong(3, 2).getId());
        songs.updateChekedSong(1, 3);
        songs.updateChekedSong(1, 33);
        assertEquals(33, songs.getNextIdSong(3, 2).getId());
        assertEquals(3, songs.getNextIdSong(33, 2).getId());
        assertEquals(33, songs.getPreviousIdSong(3, 2).getId());
        assertEquals(3, songs.getPreviousIdSong(33, 2).getId());
        assertEquals(2, songs.getCheckedSongsList().size());
    }

    @Test
    public void aMissingIdOrAnUnknownSortGivesABlankSong() {
        OneSong missing = songs.getSongById(99);
        assertEquals(0, missing.getId());
        assertNull(missing.getNameSong());
        assertEquals(0, songs.getNextIdSong(5, 7).getId());
    }

    @Test
    public void stoppingAllClearsOnlyThePlayingFlagAndKeepsEveryRowOnce() {
        songs.updateIplayingSong(1, 10);
        songs.updateChekedSong(1, 10);
        songs.setAllstopIsplayngBD();
        ArrayList<OneSong> all = songs.getAllSongs();
        assertEquals(34, all.size());
        assertEquals(0, songs.getSongById(10).getIsPlaying());
        assertEquals(1, songs.getSongById(10).getIsCheck());
        // Index 22 holding id 23 shows that rows come back in id order.
        assertEquals(23, all.get(22).getId());
    }
}
