package com.lorvelin.keyboardapp.keyboard.network;

import com.lorvelin.keyboardapp.keyboard.constants.GenerateConstants;

/**
 * The envelope of every server answer: status is "success", or "wait" while a generation runs.
 */
public class ApiResponse<T> {
    public String status;
    public T result;

    public boolean isSuccess() {
        // A "wait" or null status counts as not successful.
        return GenerateConstants.SUCCESS_STATUS.equals(status);
    }
}
