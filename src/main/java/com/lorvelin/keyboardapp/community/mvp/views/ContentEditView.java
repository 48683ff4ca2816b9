/*
 * Names the edit view contract, inheriting every method from ContentInfoView unchanged.
 */
package com.lorvelin.keyboardapp.community.mvp.views;

public interface ContentEditView extends ContentInfoView {

}
