package com.solrito.commentsoldkit.ui;

/**
 * Named only by AppComponent, which injects nothing into it.
 */
public class CSMockMajorActivity {
}
