/*
 * Copies the app's database file to a timestamped file in an SMSScheduler folder on external
 * storage, and lists that folder's files with their modification times. Tapping a listed file
 * first removes the alarms of the current schedules. It then copies the file over the database and
 * arms an alarm for each schedule read from the restored data. The files list is rebuilt by
 * showFiles and indexed by list position, so it is refreshed together with the adapter.
 */
package com.bravevan.smsscedular;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Backs the database up to a dated file on the SD card, lists the backups, and restores a tapped
 * one together with its schedules' alarms.
 */
public class BackupActivity extends AppCompatActivity {

    ListView lvFiles;
    List<FileGetterSetters> files;
    File backupDir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        backupDir = new File(Environment.getExternalStorageDirectory(), "SMSScheduler");
        lvFiles = (ListView) findViewById(R.id.lvFiles);
        findViewById(R.id.btnBackup).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backup();
            }
        });
        lvFiles.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                restore(files.get(position));
            }
        });
        showFiles();
    }

    void backup() {
        if (!Utils.isSDcardPresent()) {
            Utils.alertDialogShow(this, "No SD card found.");
            return;
        }
        // Free space is checked only after the card is known to be present; either failure returns
        // before the folder is created.
        if (Utils.getFreeSpace() < 1) {
            Utils.alertDialogShow(this, "Not enough space on the SD card.");
            return;
        }
        backupDir.mkdirs();
        // The seconds in the name keep two backups made in the same minute apart, e.g. "<database
        // name>_2027-03-05_14-30-00.db"; Locale.US keeps the digits ASCII.
        String date = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
        try {
            copyFile(getDatabasePath(DatabaseHandler.DATABASE_NAME),
                    new File(backupDir, DatabaseHandler.DATABASE_NAME + "_" + date + ".db"));
        } catch (IOException e) {
            Utils.alertDialogShow(this, "The backup could not be written.");
        }
        // Refreshed even after a failed copy, so the list matches what is in the folder.
        showFiles();
    }

    void showFiles() {
        files = new ArrayList<FileGetterSetters>();
        File[] list = backupDir.listFiles();
        // listFiles gives null when the folder does not exist yet, which leaves the list empty.
        if (list != null) {
            for (File file : list) {
                FileGetterSetters item = new FileGetterSetters();
                item.setFileName(file.getName());
                item.setDateCreated(DateFormat.getDateTimeInstance().format(new Date(file.lastModified())));
                files.add(item);
            }
        }
        lvFiles.setAdapter(new FileAdapter(this, R.layout.file_item_row, files));
    }

    void restore(FileGetterSetters item) {
        DatabaseHandler db = new DatabaseHandler(this);
        // Alarms are removed using the current rows' ids before the rows are overwritten, since
        // after the copy those ids may no longer exist.
        for (SMSSchedule smsSchedule : db.getAllSMSSchedules()) {
            Utils.removeAlarm(smsSchedule.getId(), this);
        }
        // Closes the handler's connection before its database file is replaced.
        db.close();
        try {
            copyFile(new File(backupDir, item.getFileName()), getDatabasePath(DatabaseHandler.DATABASE_NAME));
        } catch (IOException e) {
            Utils.alertDialogShow(this, "The backup could not be restored.");
        }
        // Reads the restored file and arms one alarm per schedule under that schedule's own id.
        for (SMSSchedule smsSchedule : db.getAllSMSSchedules()) {
            Utils.setMessageTime(smsSchedule.getId(), smsSchedule, this);
        }
    }

    static void copyFile(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        OutputStream out = new FileOutputStream(to);
        byte[] buffer = new byte[8192];
        int read;
        // Copies in 8 KB chunks until read reports the end of the stream with -1.
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        in.close();
        out.close();
    }
}
