/*
 * Supplies the rows of a spinner of CountryInfo entries: the closed spinner keeps ArrayAdapter's
 * default view, while each drop-down row is inflated from spinner_item and filled with the entry's
 * flag drawable and name.
 */
package com.teltelix.lullabies.Ui.main;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.teltelix.lullabies.R;

import java.util.ArrayList;

public class LangAdapterForSpinner extends ArrayAdapter {


    private Activity context;

    ArrayList<CountryInfo> data = null;

    public LangAdapterForSpinner(Activity context, int layoutResourceId, ArrayList<CountryInfo> data) {
        super(context, layoutResourceId, data);
        this.context = context;
        this.data = data;
    }

    /**
     * Delegates to ArrayAdapter, so the closed spinner shows the layout passed to the constructor
     * with the item's toString() text, not the flag row.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return super.getView(position,convertView, parent);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is offered; a reused row is simply refilled below.
        if (convertView == null) {
            LayoutInflater inflater = context.getLayoutInflater();
            convertView = inflater.inflate(R.layout.spinner_item, parent, false);
        }

        CountryInfo countryInfo = data.get(position);

        // Null entries and missing child views are skipped, leaving that part of the row as it was
        // inflated or recycled.
        if(countryInfo != null) {

            ImageView imageView = convertView.findViewById(R.id.imageView__spinner_item);
            TextView textView = convertView.findViewById(R.id.textView2__spinner_item);

            if (imageView != null) {
                imageView.setBackground(context.getResources().getDrawable(countryInfo.getCountryFlag(), context.getTheme()));
            }

            if (textView != null) {
                textView.setText(countryInfo.getCountryName());

            }
        }

        return  convertView;
    }

}
