/*
 * Carries one console log entry as id, level, text, a newline flag and an optional data type.
 * convert copies these fields from a ConsoleImpl.LogEntry.
 */
package org.mitabex.ding.netty.dto.DingDTO;

import com.stardust.autojs.core.console.ConsoleImpl;

public class LogEntryDTO {

    private int id;
    private int level;
    private String content;
    private boolean newLine = false;
    /**
     * 传输数据类型
     */
    private CharSequence dataType;

    public LogEntryDTO(){
    }

    public LogEntryDTO(int id, int level, CharSequence content, boolean newLine) {
        this.id = id;
        this.level = level;
        // String.valueOf stores a null content as the text "null", not as null.
        this.content = String.valueOf(content);
        this.newLine = newLine;
    }

    public LogEntryDTO(int id, int level, CharSequence content, boolean newLine, CharSequence dataType) {
        this.id = id;
        this.level = level;
        this.content = String.valueOf(content);
        this.newLine = newLine;
        this.dataType = dataType;
    }

    /**
     * id stays 0, newLine false and dataType null.
     */
    public LogEntryDTO(int level, CharSequence content) {
        this.level = level;
        this.content = String.valueOf(content);
    }


    /**
     * Copies id, level, content and newLine, and leaves dataType null.
     */
    public static LogEntryDTO convert(ConsoleImpl.LogEntry logEntry){
        return new LogEntryDTO(logEntry.id, logEntry.level, logEntry.content, logEntry.newLine);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    /**
     * Always returns the stored String, typed as CharSequence.
     */
    public CharSequence getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isNewLine() {
        return newLine;
    }

    public void setNewLine(boolean newLine) {
        this.newLine = newLine;
    }

    public CharSequence getDataType() {
        return dataType;
    }

    public void setDataType(CharSequence dataType) {
        this.dataType = dataType;
    }
}
