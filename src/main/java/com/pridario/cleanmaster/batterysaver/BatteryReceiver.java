/*
 * Passes every broadcast it receives to ConstantData.connectToBatteryService with the receiving
 * context, without checking the intent's action.
 */
package com.pridario.cleanmaster.batterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.pridario.cleanmaster.batterysaver.data.ConstantData;

public class BatteryReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        ConstantData.connectToBatteryService(context);
    }
}
