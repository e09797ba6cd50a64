/*
 * Declares ConfigConvert as a class with no fields or methods.
 */
package org.mitabex.ding.ui.convert;

public class ConfigConvert {

}
