/*
 * Fills a form from the stored schedule when started with an "id" extra, or leaves it blank for a
 * new one, in which case id stays -1. Recipients arrive through the static concatNumbers: the
 * Contacts button clears it, the picker fills it, and onActivityResult parses it into the
 * schedule's parallel name and number lists. Save checks the recipients, then the message. It then
 * copies the widgets into smsSchedule, inserts or updates the row, and arms the alarm under the
 * row id before closing.
 */
package com.bravevan.smsscedular;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Arrays;

/**
 * Makes a new schedule, or edits the one whose "id" it is given, and arms its alarm on Save.
 */
public class AddEditActivity extends AppCompatActivity {

    /**
     * Set by ContactsActivity: "name:number,..." of the checked contacts, or "" after Cancel.
     */
    static String concatNumbers = "";

    /**
     * Starts empty for a new schedule and is replaced by the stored one in onCreate when editing;
     * its lists are what save checks.
     */
    SMSSchedule smsSchedule = new SMSSchedule();
    /**
     * -1 means the schedule is not stored yet; save replaces it with the inserted row id, so the
     * alarm is keyed to that row.
     */
    int id;
    TextView tvRecipients;
    EditText etMessage;
    Spinner spFrequency;
    DatePicker dpDate;
    TimePicker tpTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_edit);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tvRecipients = (TextView) findViewById(R.id.tvRecipients);
        etMessage = (EditText) findViewById(R.id.etMessage);
        spFrequency = (Spinner) findViewById(R.id.spFrequency);
        dpDate = (DatePicker) findViewById(R.id.dpDate);
        tpTime = (TimePicker) findViewById(R.id.tpTime);
        findViewById(R.id.btnContacts).setOnClickListener(myClick);
        findViewById(R.id.btnSave).setOnClickListener(myClick);

        id = getIntent().getIntExtra("id", -1);
        if (id != -1) {
            smsSchedule = new DatabaseHandler(this).getSMSSchedule(id);
            tvRecipients.setText(Utils.getNamesStr(smsSchedule.getNames()));
            etMessage.setText(smsSchedule.getMessage());
            // Finds the spinner position by matching the stored frequency text against the
            // spinner's array.
            spFrequency.setSelection(Arrays.asList(getResources().getStringArray(R.array.frequency))
                    .indexOf(smsSchedule.getFrequency()));
            MyDate date = smsSchedule.getDate();
            // The month goes over unchanged, since MyDate and DatePicker are both zero-based.
            dpDate.updateDate(date.getYear(), date.getMonth(), date.getDay());
            tpTime.setCurrentHour(smsSchedule.getTime().getHour());
            tpTime.setCurrentMinute(smsSchedule.getTime().getMinute());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The request and result codes are ignored. An empty string keeps the current recipients;
        // it is left by Cancel, or by Back after the Contacts button cleared it.
        if (!concatNumbers.equals("")) {
            // Both lists are cleared because setNames and setNumbers append, so a new pick
            // replaces the recipients rather than adding to them.
            smsSchedule.getNames().clear();
            smsSchedule.getNumbers().clear();
            for (String contact : concatNumbers.split(",")) {
                // Splits at the last colon, so a name that holds a colon stays whole: "Dr:
                // Ann:5551" gives the name "Dr: Ann" and the number "5551".
                int colon = contact.lastIndexOf(':');
                smsSchedule.setNames(contact.substring(0, colon));
                smsSchedule.setNumbers(contact.substring(colon + 1));
            }
            tvRecipients.setText(Utils.getNamesStr(smsSchedule.getNames()));
        }
    }

    void save() {
        String message = etMessage.getText().toString();
        if (smsSchedule.getNumbers().isEmpty()) {
            Utils.alertDialogShow(this, "Please pick at least one recipient.");
            return;
        }
        // A message of only spaces counts as empty. Recipients are checked first, so when both are
        // missing only the recipient dialog shows.
        if (message.trim().equals("")) {
            Utils.alertDialogShow(this, "Please enter a message.");
            return;
        }
        smsSchedule.setMessage(message);
        smsSchedule.setFrequency(spFrequency.getSelectedItem().toString());
        MyDate date = new MyDate();
        date.setYear(dpDate.getYear());
        date.setMonth(dpDate.getMonth());
        date.setDay(dpDate.getDayOfMonth());
        smsSchedule.setDate(date);
        MyTime time = new MyTime();
        time.setHour(tpTime.getCurrentHour());
        time.setMinute(tpTime.getCurrentMinute());
        smsSchedule.setTime(time);

        DatabaseHandler db = new DatabaseHandler(this);
        if (id == -1) {
            db.addSMSSchedular(smsSchedule);
            // Reads back the new row's id to key the alarm and its intent.
            id = db.getLastInsertedRowId();
        } else {
            db.updateSmsSchedule(smsSchedule);
            // Drops the alarm armed for the old date and time before re-arming, so an edited
            // schedule ends up with one alarm, not two.
            Utils.removeAlarm(id, this);
        }
        Utils.setMessageTime(id, smsSchedule, this);
        finish();
    }

    View.OnClickListener myClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btnContacts:
                    // Cleared first, so that leaving the picker with Back keeps the recipients.
                    concatNumbers = "";
                    startActivityForResult(new Intent(AddEditActivity.this, ContactsActivity.class), 1);
                    break;
                case R.id.btnSave:
                    save();
                    break;
            }
        }
    };
}
