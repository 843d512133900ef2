package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import cn.xs8.app.R;

import com.jaltelio.QDReader.core.network.QDHttp;
import com.jaltelio.QDReader.core.network.QDHttpCallBack;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The frame of the second code set's list screens: a title, an input row the screen may show,
 * and the rows of a list the server sends ({Result, Message, Data}); a book row opens the
 * book's detail.
 */
abstract class QDListActivity extends BaseActivity implements QDHttpCallBack, AdapterView.OnItemClickListener, View.OnClickListener {
    JSONArray items = new JSONArray();
    TextView titleText;
    TextView emptyText;
    TextView inputEdit;
    TextView inputButton;
    TextView actionButton;
    ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qd_list_activity);
        titleText = (TextView) findViewById(R.id.qd_list_title);
        emptyText = (TextView) findViewById(R.id.qd_list_empty);
        inputEdit = (TextView) findViewById(R.id.qd_list_input);
        inputButton = (TextView) findViewById(R.id.qd_list_input_btn);
        listView = (ListView) findViewById(R.id.qd_list);
        listView.setEmptyView(emptyText);
        listView.setOnItemClickListener(this);
        inputButton.setOnClickListener(this);
        actionButton = (TextView) findViewById(R.id.qd_list_action);
        actionButton.setOnClickListener(this);
        findViewById(R.id.qd_list_back).setOnClickListener(this);
    }

    /** shows the input row with the given hint and button text */
    void showInput(int hint, int button) {
        findViewById(R.id.qd_list_input_layout).setVisibility(View.VISIBLE);
        inputEdit.setHint(hint);
        inputButton.setText(button);
    }

    /** shows the title bar's button */
    void showAction(int text) {
        actionButton.setVisibility(View.VISIBLE);
        actionButton.setText(text);
    }

    void load(String url) {
        emptyText.setText(R.string.qd_list_loading);
        new QDHttp().get(this, url, this);
    }

    /** the rows in the server's data */
    JSONArray rowsOf(JSONObject result) {
        return result.optJSONArray("Data");
    }

    /** a row's text: a book by default */
    String rowText(JSONObject item) {
        return item.optString("BookName") + " · " + item.optString("Author");
    }

    void onRowClick(JSONObject item) {
        openBookDetail(item.optLong("BookId"));
    }

    /** the input row's button */
    void onInput(String text) {
    }

    /** the title bar's button */
    void onAction() {
    }

    @Override
    public void onSuccess(JSONObject result) {
        if (result.optInt("Result") != 0) {
            onError(result.optInt("Result"), result.optString("Message"));
            return;
        }
        JSONArray rows = rowsOf(result);
        items = rows == null ? new JSONArray() : rows;
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < items.length(); i++)
            texts.add(rowText(items.optJSONObject(i)));
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, texts));
        emptyText.setText(R.string.qd_list_empty);
    }

    @Override
    public void onError(int code, String message) {
        listView.setAdapter(null);
        emptyText.setText(message);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        onRowClick(items.optJSONObject(position));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.qd_list_back)
            finish();
        else if (v.getId() == R.id.qd_list_action)
            onAction();
        else
            onInput(inputEdit.getText().toString().trim());
    }
}
