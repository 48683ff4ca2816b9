/*
 * Contract a generation manager offers its requests: parameters are built per index, and outcomes
 * come back through saveRequestResult or an onRequestError overload.
 */
package com.lorvelin.keyboardapp.keyboard.domain;

import android.content.Context;

import com.lorvelin.keyboardapp.keyboard.domain.utils.AbstractGenerateRequestParameters;

public interface GenerateManagerInterface {
    void generate();
    void reset();
    AbstractGenerateRequestParameters createRequestParameters(int index);

    void saveRequestResult(Object requestResult,int index);

    Context getContext();

    void onRequestError();

    void onRequestError(int index);


}
