/*
 * Loads every stored user setting into a list of key/value items and shows them in a ListView,
 * then lets one value be edited in a dialog. Each onStart calls reloadData, which rebuilds the
 * items from the settings store and then refreshes the adapter. Row clicks and the dialog's
 * confirm and cancel buttons are handled by separate listener objects that receive this fragment.
 * reloadData depends on listView, so it only works after onCreateView has run.
 */
package com.jaltelio.QDReader.debug;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.setting.QDReaderUserSetting;
import com.jaltelio.QDReader.widget.dialog.CustomDialogBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * Lists the stored user settings and lets each value be edited.
 */
public class DebugSettingListFragment extends Fragment {

    private ListView listView;
    private DebugSettingAdapter adapter;
    private Map<String,String> settings;

    LayoutInflater inflater;

    ArrayList<DebugSettingItem> items = new ArrayList<>();

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept so showEditDialog can inflate the dialog layout long after onCreateView has
        // returned.
        this.inflater = inflater;
        View view = inflater.inflate(R.layout.debug_setting_listview_fragment, container, false);

        listView = (ListView) view.findViewById(R.id.debug_setting_list);
        listView.setOnItemClickListener(new DebugSettingListViewOnItemClick(this));

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rebuilding on every start means settings changed while the fragment was stopped are
        // shown again when it returns.
        reloadData();
    }

    final void reloadData(){
        loadSettings();
        updateAdapter();
    }

    private void loadSettings(){
        // Clearing first makes each load replace the rows instead of appending a second copy of
        // every setting.
        items.clear();
        settings = QDReaderUserSetting.getInstance().getAllSettings();
        String key;
        DebugSettingItem item;
        for(Iterator<String> ite = settings.keySet().iterator();ite.hasNext();){
            key = ite.next();
            // Each setting becomes one item, so the item count equals the map's key count; row
            // order follows the map's key iteration order.
            item = new DebugSettingItem(this);
            item.key = key;
            item.value = settings.get(key);
            items.add(item);
        }
    }

    private void updateAdapter(){
        // The adapter is created and attached only on the first load; later loads just notify it
        // that the data changed.
        if(adapter==null){
            adapter = new DebugSettingAdapter(this);
            listView.setAdapter(adapter);
        }
        adapter.notifyDataSetChanged();
    }

    private void showEditDialog(final DebugSettingItem item){
        CustomDialogBuilder builder = new CustomDialogBuilder(getActivity());

        // A null parent is passed because the view is placed in the dialog rather than in a
        // container of this fragment.
        View view = inflater.inflate(R.layout.debug_list_dialog, null);
        TextView tipTxt = (TextView) view.findViewById(R.id.debug_dialog_tip);
        final EditText editText = (EditText) view.findViewById(R.id.debug_dialog_edit);

        // Shows the current key and value above the edit box, so the old value stays visible while
        // a new one is typed.
        tipTxt.setText("Key:" + item.key + "\n" + "Value:" + item.value);

        builder.setView(view);
        builder.setPositiveButton(getString(R.string.queren), new DebugEditConfirmListener(this, editText, item));
        builder.setNegativeButton(getString(R.string.quxiao), new DebugEditCancelListener(this));
        builder.create().show();
    }

}
