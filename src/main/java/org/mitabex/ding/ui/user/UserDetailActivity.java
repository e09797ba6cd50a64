/*
 * Declares a user detail screen that adds nothing to WebActivity's behavior.
 */
package org.mitabex.ding.ui.user;

public class UserDetailActivity extends WebActivity {
}
