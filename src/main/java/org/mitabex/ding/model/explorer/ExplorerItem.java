package org.mitabex.ding.model.explorer;

/**
 * An item shown by the explorer, for example a file or a page of items. Only named as a type.
 */
public interface ExplorerItem {
}
