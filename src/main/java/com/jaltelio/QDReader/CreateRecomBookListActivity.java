/*
 * Fields are prefilled from the intent extras. On submit, an empty trimmed name stops with a
 * toast, type 2 updates the list given by BooklistId through BookListDoneCallBack, and any other
 * type creates a new list through CreateBookListCallBack. That callback reads bookId back from
 * this activity to decide whether to add the book or open the list.
 */
package com.jaltelio.QDReader;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.xs8.app.R;

import com.jaltelio.QDReader.components.api.RecomBookListApi;
import com.jaltelio.QDReader.widget.QDToast;

/**
 * Makes a book list (recomBookListType 0; with "QDBookID" the book goes into it) or edits one
 * (type 2: "BooklistId", "BookListName", "recommendation"): its name and recommendation.
 */
public class CreateRecomBookListActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Package-private so CreateBookListCallBack can read it; it stays 0 when the extra is absent,
     * which means no book is added.
     */
    long bookId;
    private long booklistId;
    private EditText nameEdit;
    private EditText descEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.create_booklist_activity);
        bookId = getIntent().getLongExtra("QDBookID", 0);
        booklistId = getIntent().getLongExtra("BooklistId", 0);
        nameEdit = (EditText) findViewById(R.id.booklist_name_edit);
        descEdit = (EditText) findViewById(R.id.booklist_desc_edit);
        nameEdit.setText(getIntent().getStringExtra("BookListName"));
        descEdit.setText(getIntent().getStringExtra("recommendation"));
        findViewById(R.id.booklist_submit_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String name = nameEdit.getText().toString().trim();
        String desc = descEdit.getText().toString().trim();
        // Both values are trimmed first, so a name of only spaces counts as empty, while an empty
        // recommendation is still sent.
        if (name.length() == 0)
            QDToast.Show(this, getString(R.string.qd_booklist_name_empty), Toast.LENGTH_SHORT);
        else if (getIntent().getIntExtra("recomBookListType", 0) == 2)
            RecomBookListApi.update(this, booklistId, name, desc, new BookListDoneCallBack(this));
        else
            RecomBookListApi.create(this, name, desc, new CreateBookListCallBack(this));
    }
}
