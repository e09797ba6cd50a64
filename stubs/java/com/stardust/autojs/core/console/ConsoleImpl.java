// Stand-in for the script-engine framework's console (com.stardust.autojs.core.console.ConsoleImpl); only its log entry is used.
package com.stardust.autojs.core.console;

public class ConsoleImpl {

    /**
     * One line of console output.
     */
    public static class LogEntry {
        public int id;
        public int level;
        public CharSequence content;
        public boolean newLine;

        public LogEntry(int id, int level, CharSequence content, boolean newLine) {
            this.id = id;
            this.level = level;
            this.content = content;
            this.newLine = newLine;
        }
    }
}
