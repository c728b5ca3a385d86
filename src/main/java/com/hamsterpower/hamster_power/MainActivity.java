/*
 * The app's one screen: a Flutter activity whose method channel is served by FocusMethodHandler.
 * It keeps the time the screen last went off and the sounds the Dart side plays.
 */
package com.hamsterpower.hamster_power;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import unnamed.FlutterActivity;
import unnamed.FocusMethodHandler;
import unnamed.SoundPlayer;

public class MainActivity extends FlutterActivity {
    public static final String CHANNEL = "hamster_power/native";
    public static long lastScreenOff;

    public SoundPlayer soundPlayer;
    private final BroadcastReceiver screenOffReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            lastScreenOff = System.currentTimeMillis();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        soundPlayer = new SoundPlayer(this);
        setMethodCallHandler(CHANNEL, new FocusMethodHandler(this));
        registerReceiver(screenOffReceiver, new IntentFilter(Intent.ACTION_SCREEN_OFF));
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(screenOffReceiver);
        soundPlayer.soundPool.release();
        super.onDestroy();
    }
}
