package com.lorvelin.keyboardapp.community.domain.network;

/**
 * Asks the server for one page of content, from start to end. Equal when both bounds match.
 */
public class ContentGetListCommand extends ContentCommand {

    private int start;
    private int end;

    public ContentGetListCommand(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public int getStart() {
        return start;
    }

    public int getEnd() {
        return end;
    }

    /**
     * The class check runs before the casts, so another command type returns false instead of
     * failing. A subclass never equals this class, and a null command throws NullPointerException.
     */
    @Override
    public boolean equals(ContentCommand command) {
        return command.getClass().equals(getClass()) &&
                start == ((ContentGetListCommand) command).getStart() &&
                end == ((ContentGetListCommand) command).getEnd();
    }
}
