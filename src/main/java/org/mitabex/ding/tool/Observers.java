package org.mitabex.ding.tool;

import io.reactivex.functions.Consumer;

public class Observers {

    private static final Consumer<Object> EMPTY_CONSUMER = o -> {
    };

    /**
     * A consumer that ignores what it gets.
     */
    @SuppressWarnings("unchecked")
    public static <T> Consumer<T> emptyConsumer() {
        return (Consumer<T>) EMPTY_CONSUMER;
    }
}
