/*
 * Binds CSProductActivity's views by looking up each layout id in a view tree and assigning the
 * result to the matching activity field, then clears those fields again on unbind. The
 * one-argument constructor searches from the window's decor view, so setContentView must already
 * have run; the two-argument form searches any given root. A binding instance holds its target
 * until unbind, and unbinding a second time throws.
 */
package com.solrito.commentsoldkit.ui.product;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solrito.commentsoldkit.R;

public class CSProductActivity_ViewBinding implements Unbinder {
    private CSProductActivity target;

    @UiThread
    public CSProductActivity_ViewBinding(CSProductActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CSProductActivity_ViewBinding(CSProductActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class, and the quoted field name identifies the failing field in the error.
        target.coordinatorLayout = Utils.findRequiredViewAsType(source, R.id.coordinator_layout, "field 'coordinatorLayout'", CoordinatorLayout.class);
        target.appBarLayout = Utils.findRequiredViewAsType(source, R.id.mainappbar, "field 'appBarLayout'", AppBarLayout.class);
        target.productPhotoImageView = Utils.findRequiredViewAsType(source, R.id.productImageView, "field 'productPhotoImageView'", ImageView.class);
        target.productNameTextView = Utils.findRequiredViewAsType(source, R.id.productName, "field 'productNameTextView'", TextView.class);
        target.productPriceTextView = Utils.findRequiredViewAsType(source, R.id.productPrice, "field 'productPriceTextView'", TextView.class);
        target.productDescriptionTextView = Utils.findRequiredViewAsType(source, R.id.productDescription, "field 'productDescriptionTextView'", TextView.class);
        target.sizeSelectButton = Utils.findRequiredViewAsType(source, R.id.productSizeButton, "field 'sizeSelectButton'", Button.class);
        target.colorSelectButton = Utils.findRequiredViewAsType(source, R.id.productColorButton, "field 'colorSelectButton'", Button.class);
        target.addToCartButton = Utils.findRequiredViewAsType(source, R.id.productAddToCart, "field 'addToCartButton'", Button.class);
        target.spinKit = Utils.findRequiredViewAsType(source, R.id.product_details_spin_kit, "field 'spinKit'", ProgressBar.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", NestedScrollView.class);
        target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'toolbarTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CSProductActivity target = this.target;
        // Marks the binding as used, so any later unbind call throws instead of clearing the
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Each field is nulled so the activity no longer holds references to its views after
        // unbinding.
        target.coordinatorLayout = null;
        target.appBarLayout = null;
        target.productPhotoImageView = null;
        target.productNameTextView = null;
        target.productPriceTextView = null;
        target.productDescriptionTextView = null;
        target.sizeSelectButton = null;
        target.colorSelectButton = null;
        target.addToCartButton = null;
        target.spinKit = null;
        target.scrollView = null;
        target.toolbarTitle = null;
    }
}
