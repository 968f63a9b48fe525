/*
 * Menu events for the reading screen, reduced to eleven abstract actions. Each default method maps
 * one event name onto one of those actions, so an implementer writes only the abstract ones and
 * can override an event to tell it apart.
 */
package com.ixneren.reader.ui.view.readmenu;

import com.ixneren.tts.jar.Speaker;

public interface ReadMenuListener {

    void stopSpeaking();

    void exitTts();

    void applyBrightness();

    void onAutoFlipToggle();

    void applyPageTurnMode();

    void applyReadStyle();

    void onSettingsClick();

    void onTtsStopped();

    void onEngineStatus(boolean enginePrepare, Speaker speaker, int errCode, String message);

    void onSpeakTimeChanged();

    void startTts();

    /**
     * Hiding the menu and dismissing settings both count as TTS having stopped.
     */
    default void onMenuHidden() { onTtsStopped(); }

    default void onTtsClick() { startTts(); }

    default void onSettingDismiss() { onTtsStopped(); }

    default void onDirectoryClick() { onSettingsClick(); }

    default void onBackClick() { exitTts(); }

    default void onReadStyleChanged() { applyReadStyle(); }

    default void onStyleChanged() { applyReadStyle(); }

    default void onTtsQuit() { stopSpeaking(); }

    default void onTtsTimerChanged() { onSpeakTimeChanged(); }

    default void onAutoFlipChanged() { onAutoFlipToggle(); }

    default void startAutoFlip() { onAutoFlipToggle(); }

    default void onBrightnessChanged() { applyBrightness(); }

    default void onKeyFlipChanged() { applyPageTurnMode(); }

    /**
     * The restart flag, speaker, speed and plugin path are all ignored by default; an implementer
     * that needs them must override this overload.
     */
    default void startTts(boolean restart, Speaker speaker, int speed, String pluginPath) {
        startTts();
    }
}
