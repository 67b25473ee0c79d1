/*
 * A process-wide holder that one screen fills with an image, product, cart, edit and removable
 * flags, and a source for the next screen to read. Nothing is cleared, so a reader gets whatever
 * the last writer left. Until set, editMode is true, removable is false, source is NOT_SET, and
 * the image, product and cart are null.
 */
package com.solrito.commentsoldkit.app;

import android.graphics.Bitmap;

import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSProduct;

public class CSTransitionHolderSingleton {
    private static CSTransitionHolderSingleton instance;

    private boolean editMode;
    private boolean removable;
    private Bitmap image;
    private CSProduct product;
    private CSCart cart;
    /**
     * NOT_SET marks that no screen has yet recorded where a transition began.
     */
    private CSTransitionSource source = CSTransitionSource.NOT_SET;

    public static CSTransitionHolderSingleton getInstance() {
        if (instance == null) {
            instance = new CSTransitionHolderSingleton();
        }
        return instance;
    }

    private CSTransitionHolderSingleton() {
        editMode = true;
        removable = false;
    }

    public Bitmap getImage() {
        return image;
    }

    public CSProduct getProduct() {
        return product;
    }

    public CSCart getCart() {
        return cart;
    }

    public boolean isEditMode() {
        return editMode;
    }

    public boolean isRemovable() {
        return removable;
    }

    public CSTransitionSource getSource() {
        return source;
    }

    public void setImage(Bitmap image) {
        this.image = image;
    }

    public void setProduct(CSProduct product) {
        this.product = product;
    }

    public void setCart(CSCart cart) {
        this.cart = cart;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setSource(CSTransitionSource source) {
        this.source = source;
    }
}
