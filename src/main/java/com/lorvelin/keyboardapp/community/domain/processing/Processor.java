/*
 * Contract for a background video job: the result file is read through getConvertedFile, and a
 * ProcessingObserver receives start, progress-time, completion and error callbacks.
 */
package com.lorvelin.keyboardapp.community.domain.processing;

import java.io.File;

public interface Processor {
    File getConvertedFile();
    void startProcessing();

    void cancelProcessing();

    interface ProcessingObserver {
        void onProcessingStarted();

        void onProcessingComplete();

        void onProcessingError(String error);

        void onProgressUpdate(String time);
    }
}
