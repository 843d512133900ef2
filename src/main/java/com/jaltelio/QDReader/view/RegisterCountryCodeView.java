/*
 * Lists the strings of the country_codes array. A tap returns that row's code as the result of the
 * activity that hosts this view, then finishes it, so the context must be an Activity.
 */
package com.jaltelio.QDReader.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.xs8.app.R;

/** The dialling codes; a tap returns the chosen one ("CountryCode", e.g. "+86") to the caller. */
public class RegisterCountryCodeView extends ListView implements AdapterView.OnItemClickListener {
    private final String[] codes;

    public RegisterCountryCodeView(Context context) {
        super(context);
        codes = getResources().getStringArray(R.array.country_codes);
        setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, codes));
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String item = codes[position];
        Activity activity = (Activity) getContext();
        // Only the text after the last space is returned, so an entry shaped "Name +86" gives
        // "+86". An entry with no space is returned whole, because lastIndexOf gives -1 and
        // substring starts at 0.
        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("CountryCode", item.substring(item.lastIndexOf(' ') + 1)));
        activity.finish();
    }
}
