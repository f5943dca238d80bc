/*
 * Shows every history row from the database as one three-line list item: name, schedule time and
 * status. The Clear button deletes all history rows and rebuilds the list from the now empty
 * table.
 */
package com.bravevan.smsscedular;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the sent messages (name, time, status) and clears them.
 */
public class HistoryActivity extends AppCompatActivity {

    ListView lvHistory;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lvHistory = (ListView) findViewById(R.id.lvHistory);
        findViewById(R.id.btnClear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new DatabaseHandler(HistoryActivity.this).deleteAllHistory();
                showHistory();
            }
        });
        showHistory();
    }

    void showHistory() {
        List<String> rows = new ArrayList<String>();
        // A fresh handler and adapter are made on each call, so the list reflects the table at
        // that moment. Statuses changed later by SmsSentReceiver show only after the next rebuild.
        for (History history : new DatabaseHandler(this).getAllHistory()) {
            rows.add(history.getName() + "\n" + history.getScheduleTime() + "\n" + history.getStatus());
        }
        lvHistory.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
    }
}
