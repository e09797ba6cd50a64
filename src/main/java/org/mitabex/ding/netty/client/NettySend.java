/*
 * Holds the empty static method s(), which does nothing when called.
 */
package org.mitabex.ding.netty.client;

public class NettySend {
    public static void s() {
    }
}
