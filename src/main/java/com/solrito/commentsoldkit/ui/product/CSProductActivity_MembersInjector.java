/*
 * Gives CSProductActivity its presenter from a Provider. create builds the injector, and
 * injectMembers rejects a null activity before it sets the field. The static injectPresenter sets
 * the same field with no null check, and each call takes a fresh value from the provider.
 */
package com.solrito.commentsoldkit.ui.product;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CSProductActivity_MembersInjector implements MembersInjector<CSProductActivity> {
    private final Provider<CSProductPresenter> presenterProvider;

    public CSProductActivity_MembersInjector(Provider<CSProductPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<CSProductActivity> create(Provider<CSProductPresenter> presenterProvider) {
        return new CSProductActivity_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(CSProductActivity instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.presenter = presenterProvider.get();
    }

    public static void injectPresenter(CSProductActivity instance, Provider<CSProductPresenter> presenterProvider) {
        instance.presenter = presenterProvider.get();
    }
}
