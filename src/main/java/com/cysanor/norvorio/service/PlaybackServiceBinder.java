/*
 * Remote interface returned from NorvoRioService.onBind. Calls about the book, the chapter list
 * and chapter changes go to a VoicePlayManager built around the service. Transport calls such as
 * pause, play, seek, speed, duration and position go straight to the service. The service also
 * calls the public non-interface methods for saving, clearing and reading chapter status.
 */
package com.cysanor.norvorio.service;

import android.os.RemoteException;

import com.cysanor.norvorio.NorvoRioService2;
import com.cysanor.norvorio.manager.VoicePlayManager;

public class PlaybackServiceBinder extends NorvoRioService2.Stub {
    private NorvoRioService service;

    private VoicePlayManager dataManager;

    public PlaybackServiceBinder(NorvoRioService service) {
        this.service = service;
        // The manager is given the service so it can start playback on it once it has resolved a
        // chapter.
        this.dataManager = new VoicePlayManager(service);
    }

    @Override
    public void playAt(String bookId, int index, String bookName, String bookCover, int bookStatus) throws RemoteException {
        dataManager.playBook(bookId, index, bookName, bookCover, bookStatus);
    }

    @Override
    public void play(String bookId, String bookName, String bookCover, int bookStatus) throws RemoteException {
        // Passes index -1 where playAt passes an explicit chapter index.
        dataManager.playBook(bookId, -1, bookName, bookCover, bookStatus);
    }

    @Override
    public String getBookName() throws RemoteException {
        return dataManager.getBookName();
    }

    @Override
    public String getChapterName() throws RemoteException {
        return dataManager.getChapterTitle();
    }

    @Override
    public String getAudioUrl() throws RemoteException {
        return dataManager.getAudioUrl();
    }

    @Override
    public int getDuration() throws RemoteException {
        return service.getDuration();
    }

    @Override
    public int getCurrentPosition() throws RemoteException {
        // Passes moduleId 1, so a remote position poll also saves the record each time playback
        // crosses another minute.
        return service.getCurrentPosition(1);
    }

    @Override
    public int getBufferPercent() throws RemoteException {
        return service.getBufferPercent();
    }

    @Override
    public void seekTo(int progress) throws RemoteException {
        service.seekTo(progress);
    }

    @Override
    public void playNext() throws RemoteException {
        dataManager.playNext();
    }

    @Override
    public void playPrevious() throws RemoteException {
        dataManager.playPrevious();
    }

    @Override
    public void pause() throws RemoteException {
        service.pause();
    }

    @Override
    public void play() throws RemoteException {
        // Maps the remote play call to resume, which does nothing when no online player exists.
        service.resume();
    }

    @Override
    public boolean isPlaying() throws RemoteException {
        return service.isPlaying();
    }

    @Override
    public void setSpeedIndex(int index) throws RemoteException {
        service.setSpeedIndex(index);
    }

    @Override
    public void setSpeed(int speedOri) throws RemoteException {

    }

    @Override
    public String getBookCover() throws RemoteException {
        return dataManager.getBookCover();
    }

    @Override
    public String getDefaultText() throws RemoteException {
        return dataManager.getDefaultText();
    }

    @Override
    public String getBookId() throws RemoteException {
        return dataManager.getBookId();
    }

    @Override
    public int getSpeedIndex() throws RemoteException {
        return service.getSpeedIndex();
    }

    @Override
    public String getChapterId() throws RemoteException {
        return dataManager.getChapterId();
    }

    @Override
    public void play(String bookId, String bookName, String bookCover, String chapterId, String chapterName) {
        // This overload hands one known chapter to the manager's playLocalFile instead of loading
        // the book's list.
        dataManager.playLocalFile(bookId, bookName, bookCover, chapterId, chapterName);
    }

    @Override
    public void reload() {
        dataManager.reloadChapters();
    }

    @Override
    public void setChapterPayStatus(int index, int payStatus) {
        dataManager.setChapterPayStatus(index, payStatus);
    }

    /**
     * Saves the current record through the manager; the service calls it on pause, before asset
     * prompts, and at each minute step.
     */
    public void resetPlayback() {
        dataManager.saveRecord();
    }

    public void onPlaybackCompleted() {
        // Called by the service when a chapter ends without autoNext.
        dataManager.clearPlayback();
    }

    public String getChapterStatus() {
        // Pay status code that the service includes in its event report when streaming starts.
        return dataManager.getPayStatusCode();
    }
}
