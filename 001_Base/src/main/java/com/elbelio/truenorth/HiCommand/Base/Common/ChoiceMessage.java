/*
 * Decides which message codes may be shown. Each row of the contents table pairs a code with a
 * level string, and a code is kept when its level lies between 1 and the configured level.
 */
package com.elbelio.truenorth.HiCommand.Base.Common;

import java.util.HashSet;

public class ChoiceMessage {

    private int _level = 0;
    private Object[][] _contents = null;
    private HashSet printMessages = null;

    public ChoiceMessage(String Level, Object[][] contents) {
        _level = Integer.parseInt(Level);
        _contents = contents;
        loadContents();
    }

    public boolean isDisplay(String messageCode) {
        if (printMessages.contains(messageCode)) {
            return true;
        }
        return false;
    }

    private void loadContents() {
        printMessages = new HashSet();

        for (int i = 0; i < _contents.length; i++) {
            // With level "2", rows at "1" and "2" are kept but rows at "0" or "3" are not. A
            // non-numeric level throws NumberFormatException.
            int tempLevel = Integer.parseInt((String) _contents[i][1]);
            if (1 <= tempLevel && tempLevel <= _level) {
                printMessages.add(_contents[i][0]);
            }
        }
    }
}
