package org.mitabex.ding.model.explorer;

import io.reactivex.Single;

/**
 * ExplorerPage Provider (model producer)
 */
public interface ExplorerProvider {

    /**
     *  generate the Single instance of ExplorerPage.
     */
    Single<? extends ExplorerPage> getExplorerPage(ExplorerPage page);
}
