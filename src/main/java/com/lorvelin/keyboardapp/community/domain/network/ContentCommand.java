/*
 * Base for queued content operations. A command injects the shared ContentNetworkManager when it
 * is built and hands itself to that manager to execute, queue or cancel. Subclasses add their own
 * payload and may redefine equals.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import com.lorvelin.keyboardapp.KeyboardappApplication;
import com.lorvelin.keyboardapp.community.mvp.models.Content;

import javax.inject.Inject;

/**
 * An abstract class which describes a command to execute with content.
 *
 * @see ContentCommandExecutor
 */
public abstract class ContentCommand {
    @Inject
    ContentNetworkManager mManager;
    protected Content mContent;

    /**
     * Subclass constructors reach this one, either directly or through an implicit super(), so
     * mManager is injected before use.
     */
    public ContentCommand() {
        KeyboardappApplication.getAppComponent().inject(this);
    }

    public ContentCommand(Content content) {
        this();
        mContent = content;
    }

    public Content getContent() {
        return mContent;
    }

    protected void execute() { mManager.execute(this); }
    protected void addToQueue() { mManager.add(this); }
    protected void cancel() {
        mManager.cancel(this);
    }

    /**
     * ContentCommandQueue calls this overload to find duplicates; commands with no content never
     * match.
     */
    public boolean equals(ContentCommand command) {
        return command.getClass() == getClass() &&
                getContent() != null &&
                command.getContent() != null &&
                getContent().hashCode() == command.getContent().hashCode();
    }
}
