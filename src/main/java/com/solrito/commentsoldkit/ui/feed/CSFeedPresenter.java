/*
 * Feed fragment's presenter contract: attach the view, set the category filter, then request
 * products, where reset restarts the list.
 */
package com.solrito.commentsoldkit.ui.feed;

public interface CSFeedPresenter {
    void setView(CSFeedFragment view);
    void setSelectedCategory(int selectedCategory, boolean isInStock);
    void requestProducts(String searchCategory, boolean reset);
}
