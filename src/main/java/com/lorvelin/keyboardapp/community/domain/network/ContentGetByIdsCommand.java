/*
 * Fetch command for several server ids; two are duplicates when their id arrays match element by
 * element, so {1, 2} equals {1, 2} but not {2, 1}.
 */
package com.lorvelin.keyboardapp.community.domain.network;

import java.util.Arrays;

public class ContentGetByIdsCommand extends ContentCommand {

    private Long[] ids;

    public ContentGetByIdsCommand(Long[] ids) {
        this.ids = ids;
    }

    public Long[] getIds() {
        return ids;
    }

    @Override
    public boolean equals(ContentCommand command) {
        return command.getClass().equals(getClass()) &&
                Arrays.equals(getIds(), ((ContentGetByIdsCommand) command).getIds());
    }
}
