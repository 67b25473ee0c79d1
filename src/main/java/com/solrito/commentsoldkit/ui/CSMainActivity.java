/*
 * Lets screens ask their host to show the hamburger control and set the toolbar title.
 */
package com.solrito.commentsoldkit.ui;

public interface CSMainActivity {
    void showHamburger();
    void setToolbarTitle(String title);
}
