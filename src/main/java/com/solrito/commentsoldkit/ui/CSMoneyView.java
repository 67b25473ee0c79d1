package com.solrito.commentsoldkit.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSCart;

/**
 * The money rows of list_row_money_cart: subtotal, shipping, tax, coupon, credit and total.
 */
public class CSMoneyView {
    private TextView subtotal, shipping, tax, coupon, credit, total;

    public CSMoneyView(View view) {
        subtotal = (TextView) view.findViewById(R.id.money_subtotal);
        shipping = (TextView) view.findViewById(R.id.money_shipping);
        tax = (TextView) view.findViewById(R.id.money_tax);
        coupon = (TextView) view.findViewById(R.id.money_coupon);
        credit = (TextView) view.findViewById(R.id.money_credit);
        total = (TextView) view.findViewById(R.id.money_total);
    }

    /**
     * The coupon and the credit are taken off the total, so they show as negative amounts.
     */
    public void fill(Context context, CSCart cart) {
        subtotal.setText(cart.getFormattedCurrency(cart.getSubTotal()));
        shipping.setText(cart.getFormattedCurrency(cart.getShippingCharged()));
        tax.setText(cart.getFormattedCurrency(cart.getTaxTotal()));
        coupon.setText("-" + cart.getFormattedCurrency(cart.getCouponDiscount()));
        credit.setText("-" + cart.getFormattedCurrency(cart.getDeducedBalance()));
        total.setText(cart.getFormattedCurrency(cart.getFinalAmount()));

        for (TextView textView : new TextView[]{subtotal, shipping, tax, coupon, credit, total}) {
            CSFont.MUSEO_SANS_CYRL_300.apply(context, textView);
        }
    }
}
