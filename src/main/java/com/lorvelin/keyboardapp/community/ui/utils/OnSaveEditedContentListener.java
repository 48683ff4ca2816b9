/*
 * Callbacks for saving, deleting or finishing the editing of content.
 */
package com.lorvelin.keyboardapp.community.ui.utils;

public interface OnSaveEditedContentListener {
    void saveEditedData();
    void deleteContent();
    void onDoneClicked();
}
