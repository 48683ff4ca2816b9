/*
 * Contract for reading and writing one recording's state: the record state, the muted, shared,
 * mandatory and allowed-for-start flags, the tags, the content type and the recorded file. It also
 * carries the onClose, onNext and onDone callbacks. The content type has only a getter.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

import com.lorvelin.keyboardapp.community.mvp.presenters.RecordPresenter;

import java.io.File;
import java.util.ArrayList;

public interface OnInteractionRecordListener {
    void setRecordState(RecordPresenter.State recordState);
    void onClose();
    void onNext();
    void onDone();
    RecordPresenter.State getRecordState();
    boolean getMuted();
    void setMuted(boolean muted);
    boolean getShared();
    void setShared(boolean shared);
    void setMandatory(boolean mandatory);
    boolean getMandatory();
    boolean getAllowedForStart();
    void setAllowedForStart(boolean allowedForStart);
    String getContentType();

    ArrayList<String> getTags();
    void setTags(ArrayList<String> tags);

    void setRecordedFile(File recordedFile);
    File getRecordedFile();
}
