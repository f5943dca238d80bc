package com.bravevan.smsscedular;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Gets the sent report of MessageService and sets the status of the history row of its "id".
 */
public class SmsSentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        new DatabaseHandler(context).updateHistoryStatus(intent.getIntExtra("id", -1),
                getResultCode() == Activity.RESULT_OK ? "Sent" : "Failed");
    }
}
