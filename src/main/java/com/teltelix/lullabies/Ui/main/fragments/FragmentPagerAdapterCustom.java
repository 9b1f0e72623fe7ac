/*
 * Supplies the three pages of a ViewPager and their tab titles, which are read from string
 * resources when the adapter is constructed. Position 0 gets a FirstPageFragment built with the
 * static database handler; 1 and 2 get the second and third page fragments. Positions outside 0 to
 * 2 return null for the page and a single space for the title. getItemPosition returns
 * POSITION_NONE, so the pager treats every page as changed on notifyDataSetChanged.
 */
package com.teltelix.lullabies.Ui.main.fragments;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.teltelix.lullabies.R;
import com.teltelix.lullabies.bd.BDHandler;

public class FragmentPagerAdapterCustom extends FragmentPagerAdapter {
    // Строковые заголовки страниц
    private final String TITLE_LULLABIES;
    private final String TITLE_SOUNDS;
    private final String TITLE_PLAYLIST;

    /**
     * Static and overwritten by each new adapter; getItem reads it when building page 0.
     */
    public static BDHandler bdHandler;



    public FragmentPagerAdapterCustom(FragmentManager fm, Context context) {
        super(fm);
        bdHandler = BDHandler.getInstance(context);
        
        TITLE_LULLABIES = context.getString(R.string.lullabies__tab_name);
        TITLE_SOUNDS = context.getString(R.string.sounds__taab_name);
        TITLE_PLAYLIST = context.getString(R.string.playlist__tab_name);
    }

    // Возвращаем фрагмент на заданную позицию
    @Override
    public Fragment getItem(int position) {
        switch (position){
            case 0: return new FirstPageFragment(bdHandler);
            case 1: return new SecondPageFragment();
            case 2: return new ThirdPageFragment();
        }
        return null;
    }

    // Заголовок вкладки
    @Override
    public CharSequence getPageTitle(int position) {

        switch (position){
            case 0: return TITLE_LULLABIES;
            case 1: return TITLE_SOUNDS;
            case 2: return TITLE_PLAYLIST;
        }
        return " ";
    }

    // Число вкладок
    @Override
    public int getCount() {
        // Must match the cases handled in getItem and getPageTitle.
        return 3;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        return POSITION_NONE;
    }
}
