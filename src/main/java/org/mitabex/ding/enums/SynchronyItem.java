/*
 * Declares an enum with no constants, so no value of it can exist.
 */
package org.mitabex.ding.enums;

public enum SynchronyItem {

    ;

}
