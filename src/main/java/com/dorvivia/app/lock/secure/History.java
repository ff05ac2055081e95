/*
 * Fills the list from DataBase through HistoryListAdapter. The clear button empties the table and
 * then rebuilds the list from a fresh fetch, so rows that were cleared no longer show.
 */
package com.dorvivia.app.lock.secure;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.dorvivia.app.lock.secure.adapter.HistoryListAdapter;
import com.dorvivia.app.lock.secure.database.DataBase;
import com.dorvivia.app.lock.secure.prefs.MyPreferences;
import com.dorvivia.app.lock.secure.screens.Theme;
import com.dorvivia.app.lock.secure.utils.BaseActivity;

/**
 * The apps let through by a lock screen, newest first, and the button that clears them.
 */
public class History extends BaseActivity implements View.OnClickListener {
    private DataBase dataBase;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history);
        Theme.setTheme(findViewById(R.id.history_main), new MyPreferences(this), this);
        dataBase = new DataBase(this);
        list = findViewById(R.id.history_list);
        showHistory();
        findViewById(R.id.clear_history).setOnClickListener(this);
    }

    /**
     * Each call sets a new adapter over a fresh fetch instead of updating the old adapter's data.
     */
    private void showHistory() {
        list.setAdapter(new HistoryListAdapter(this, dataBase.fetchAllHistoryList()));
    }

    @Override
    public void onClick(View view) {
        // Clearing must come before showHistory, or the refetch would still return the old rows.
        dataBase.clearHistory();
        showHistory();
    }
}
