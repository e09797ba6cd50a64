package org.mitabex.ding.model.explorer;

/**
 * ExplorerPage defines a page of Item, for example a folder or filter.
 * This interface includes iterator which iterates over items inside itself.
 */
public interface ExplorerPage extends ExplorerItem, Iterable<ExplorerItem> {

    /**
     * ExplorerPage extends ExplorerItem, so a child may itself be a page.
     */
    boolean removeChild(ExplorerItem child);

    void copyChildren(ExplorerPage newestPageVersion);

    void addChild(ExplorerItem child);

    boolean updateChild(ExplorerItem oldChildVersion, ExplorerItem newestChild);
}
