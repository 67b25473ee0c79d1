/*
 * Loads product lists for the feed fragment from the injected service, choosing among a search
 * request, a waitlist request and a category feed request. The choice depends on the filter string
 * and the selected category. requestProducts is the only entry point: it sets isLoading so that
 * overlapping calls are dropped, and each callback clears the flag again. skipCount counts the
 * items received so far, so that a later page asks for the next offset. Callbacks call the view
 * directly, so setView must run before any response arrives.
 */
package com.solrito.commentsoldkit.ui.feed;

import android.content.Context;
import android.util.Log;

import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.models.CSFeedProduct;
import com.solrito.commentsoldkit.models.CSWaitlistOrder;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.crashlytics.android.Crashlytics;

import java.util.List;

import javax.inject.Inject;

public class CSFeedPresenterImpl implements CSFeedPresenter{

    private CSFeedFragment view;
    /**
     * True from the moment a request is sent until its onSuccess or onError runs; while it is set,
     * requestProducts does nothing, so a second call is dropped rather than queued.
     */
    private boolean isLoading;
    /**
     * Passed as the category id to getFeed; the value 4 sends requestProducts to the waitlist
     * instead.
     */
    private int selectedCategory = 1;
    private boolean searchInStock = true;
    /**
     * Items received so far for the current feed or search; for example, an initial load of 20
     * sets it to 20, and a next page of 15 raises it to 35, so the following request skips 35.
     */
    private int skipCount = 0;

    @Inject
    CSServiceInterface serviceInterface;
    @Inject CSServiceWrapper serviceWrapper;

    /**
     * The context is cast to CSApplication, so it must be the application object; injection fills
     * serviceInterface and serviceWrapper before any request can run.
     */
    protected CSFeedPresenterImpl(Context context) {
        ((CSApplication) context).getCSAppComponent().inject(this);
    }

    @Override
    public void setView(CSFeedFragment view) {
        this.view = view;
    }

    @Override
    public void setSelectedCategory(int selectedCategory, boolean searchInStock) {
        this.selectedCategory = selectedCategory;
        this.searchInStock = searchInStock;
    }

    @Override
    public void requestProducts(String productFilter, boolean initialLoad) {
        // An initial load always starts from offset 0; a later page continues from the running
        // count.
        int skip;
        if(initialLoad)
            skip = 0;
        else
            skip = skipCount;

        if(!isLoading) {
            isLoading = true;
            // A non-empty filter always wins over the category; productFilter must not be null
            // here.
            if (!productFilter.equals("")) {
                requestForSearch(productFilter, skip, initialLoad);
            } else if (selectedCategory == 4) {
                // category 4 is the waitlist, which the initial load brings whole
                if (initialLoad) requestForWaitlist(initialLoad);
                else isLoading = false;
            } else {
                requestForFeed(skip, initialLoad);
            }
        }
    }

    /**
     * The waitlist comes in a single request with no skip offset, so only an initial load asks for
     * it, and skipCount is left unchanged.
     * A null or empty body shows the empty-waitlist message.
     */
    private void requestForWaitlist(final boolean initialLoad) {
        serviceWrapper.makeRequest(serviceInterface.getWaitlist(),
                new CSServiceWrapper.NetworkServiceCallback<List<CSWaitlistOrder>>() {
                    @Override
                    public void onSuccess(List<CSWaitlistOrder> body) {
                        isLoading = false;
                        if(initialLoad) {
                            view.hideProgress();
                            // Only an initial load replaces what the view already shows.
                            view.clearProducts();
                        }
                        if(body != null) {
                            if(body.size() > 0) {
                                for (int i = 0; i < body.size(); i++) {
                                    // Each waitlist order is wrapped as a feed product so that the
                                    // same feed view can show it.
                                    CSFeedProduct feedProduct = new CSFeedProduct(body.get(i));
                                    view.addProductToFeed(feedProduct);
                                }
                            } else {
                                view.showEmptyWaitlistError();
                            }
                        } else {
                            view.showEmptyWaitlistError();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        view.hideProgress();
                        view.showEmptyWaitlistError();
                    }
                });
    }

    private void requestForFeed(int skip, final boolean initialLoad) {
        serviceWrapper.makeRequest(serviceInterface.getFeed(selectedCategory, skip),
                new CSServiceWrapper.NetworkServiceCallback<List<CSFeedProduct>>() {
                    @Override
                    public void onSuccess(List<CSFeedProduct> body) {
                        isLoading = false;
                        if(initialLoad){
                            view.hideProgress();
                            view.clearProducts();
                            // An initial load restarts the count from the size of this first page;
                            // a later page adds its size to the count.
                            skipCount = body.size();
                        }else{
                            skipCount += body.size();
                        }
                        view.addProductsToFeed(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        view.hideProgress();
                        // A feed failure is only logged and hides the spinner; the list keeps
                        // whatever it already showed.
                        Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                    }
                });
    }

    /**
     * requestProducts only calls this with a non-empty filter, so the substring below always has
     * at least one character to cut; for example, "s,m," is sent as "s,m". Paging and error
     * handling work the same way as in requestForFeed, with searchInStock passed along.
     */
    private void requestForSearch(String productFilter, int skip, final boolean initialLoad) {
        // the filter ends with a trailing comma, which is cut off
        serviceWrapper.makeRequest(serviceInterface.search(productFilter.substring(0, productFilter.length()-1),
                searchInStock, skip),
                new CSServiceWrapper.NetworkServiceCallback<List<CSFeedProduct>>() {
                    @Override
                    public void onSuccess(List<CSFeedProduct> body) {
                        isLoading = false;
                        if(initialLoad){
                            view.hideProgress();
                            view.clearProducts();
                            skipCount = body.size();
                        }else{
                            skipCount += body.size();
                        }
                        view.addProductsToFeed(body);
                    }

                    @Override
                    public void onError(Throwable e) {
                        isLoading = false;
                        view.hideProgress();
                        Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                    }
                });
    }
}
