/*
 * Menu entry built from a name alone, passing 0 and null for the rest.
 */
package org.mitabex.ding.ui.main.drawer;

public class DrawerMenuGroup extends DrawerMenuItem {

    public DrawerMenuGroup(int name) {
        super(0, name, null);
    }
}
