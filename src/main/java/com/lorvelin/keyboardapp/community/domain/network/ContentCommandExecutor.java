/*
 * Operations a command target offers: run a command now, queue it, or cancel it.
 */
package com.lorvelin.keyboardapp.community.domain.network;

public interface ContentCommandExecutor {
    void execute(ContentCommand command);
    void add(ContentCommand command);
    void cancel(ContentCommand command);
}
