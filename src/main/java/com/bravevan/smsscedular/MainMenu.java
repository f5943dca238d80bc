/*
 * Lists all stored schedules and wires the four buttons to the New, History, Settings and Backup
 * screens. The schedules field holds the same list the adapter shows, so a row position picks the
 * right schedule for a tap and for a long press. A tap opens AddEditActivity with that schedule's
 * id; a long press removes the schedule's alarm and its record. The list is loaded in onResume, so
 * it is fresh on first show and after returning from any of the opened screens.
 */
package com.bravevan.smsscedular;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

/**
 * The schedule list. A tap edits a schedule, a long press deletes it, and the buttons open the
 * other screens.
 */
public class MainMenu extends AppCompatActivity {

    ListView lvSchedules;
    /**
     * Reassigned together with the adapter in showSchedules; the handlers index it by list
     * position.
     */
    List<SMSSchedule> schedules;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        lvSchedules = (ListView) findViewById(R.id.lvSchedules);
        findViewById(R.id.btnNew).setOnClickListener(myClick);
        findViewById(R.id.btnHistory).setOnClickListener(myClick);
        findViewById(R.id.btnSettings).setOnClickListener(myClick);
        findViewById(R.id.btnBackup).setOnClickListener(myClick);

        lvSchedules.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent i = new Intent(MainMenu.this, AddEditActivity.class);
                i.putExtra("id", schedules.get(position).getId());
                startActivity(i);
            }
        });
        lvSchedules.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                SMSSchedule smsSchedule = schedules.get(position);
                // Cancels the pending alarm before deleting the record, so no send is left armed
                // for a deleted schedule.
                Utils.removeAlarm(smsSchedule.getId(), MainMenu.this);
                Utils.deleteAlarmRecord(smsSchedule, MainMenu.this);
                showSchedules();
                // Returning true consumes the long press, so no item click, and no edit screen,
                // follows it.
                return true;
            }
        });
    }

    @Override
    protected void onResume() {
        // There is no load in onCreate, because onResume runs after it on every start.
        super.onResume();
        showSchedules();
    }

    void showSchedules() {
        schedules = new DatabaseHandler(this).getAllSMSSchedules();
        lvSchedules.setAdapter(new SechedularAdapter(this, R.layout.sms_item_row, schedules));
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnNew:
                    startActivity(new Intent(MainMenu.this, AddEditActivity.class));
                    break;
                case R.id.btnHistory:
                    startActivity(new Intent(MainMenu.this, HistoryActivity.class));
                    break;
                case R.id.btnSettings:
                    startActivity(new Intent(MainMenu.this, SettingsActivity.class));
                    break;
                case R.id.btnBackup:
                    startActivity(new Intent(MainMenu.this, BackupActivity.class));
                    break;
            }
        }
    };
}
