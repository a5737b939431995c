/*
 * Wraps one TextToSpeech engine shared by the whole application. init creates the engine once, and
 * prompts are spoken only after its asynchronous start reports success and the language is set;
 * until then playText drops them. destroy shuts the engine down and resets the state, so a later
 * init starts a new engine.
 */
package com.beltaza.app.ui.charging.nav;

import android.content.Context;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

/**
 * Speaks the navigation prompts through the system text-to-speech engine. One instance per
 * application; init opens the engine, destroy releases it.
 */
public class TTSController {

    private static TTSController sInstance;

    private final Context mContext;
    private TextToSpeech mTts;
    private boolean mReady;

    private TTSController(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized TTSController getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TTSController(context);
        }
        return sInstance;
    }

    public void init() {
        if (mTts != null) {
            return;
        }
        mTts = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                // mTts is checked again because destroy may have cleared it before this
                // asynchronous callback runs.
                if (status == TextToSpeech.SUCCESS && mTts != null) {
                    mTts.setLanguage(Locale.CHINESE);
                    mReady = true;
                }
            }
        });
    }

    public void playText(String text) {
        if (mTts != null && mReady && text != null) {
            // QUEUE_ADD appends, so a new prompt waits for the current one instead of cutting it
            // off.
            mTts.speak(text, TextToSpeech.QUEUE_ADD, null);
        }
    }

    public void stopSpeaking() {
        if (mTts != null) {
            mTts.stop();
        }
    }

    public void destroy() {
        if (mTts != null) {
            mTts.shutdown();
            mTts = null;
        }
        mReady = false;
    }
}
