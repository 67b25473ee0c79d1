/*
 * Runs CSCartActivity from a signed-in CSMajorActivity and checks the cart's lines, colour, size,
 * price and timer fields, and its totals. It also covers applying and removing a coupon, and
 * removing lines through the popup menu, both by long press and by the remove button. Two products
 * are posted directly to the backend cart, yet the list holds three lines, so one line is already
 * in the cart before the test adds any. chooseRemove assumes the latest popup window is that menu,
 * with Remove as its first entry.
 */
package com.solrito.commentsoldkit.ui.cart;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.ui.CSMajorActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.solrito.commentsoldkit.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CSCartActivityTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void cartShowsLinesAndTotalsTakesCouponsAndRemovesLines() throws Exception {
        // Waiting until CSMajorActivity is in front makes the cast for openCart valid.
        Activity activity = AppHost.settleUntil(AppHost.signIn(), CSMajorActivity.class);
        AppHost.backend("POST", "user/cart/products", "{\"product_id\":\"101\",\"inventory_id\":\"1012\"}");
        AppHost.backend("POST", "user/cart/products", "{\"product_id\":\"106\",\"inventory_id\":\"1061\"}");
        ((CSMajorActivity) activity).openCart();
        activity = AppHost.settleUntil(activity, CSCartActivity.class);

        RecyclerView list = (RecyclerView) AppHost.find(activity, "cart_list");
        assertEquals(3, list.getAdapter().getItemCount());
        View tee = list.getChildAt(0);
        assertEquals("Black", text(tee, R.id.color_value));
        assertEquals("M", text(tee, R.id.size_value));
        assertEquals("$19.99", text(tee, R.id.item_list_price));
        // The time left to pay is shown as hours, minutes and seconds; the pattern accepts
        // anything from 23:00:00 to 24:59:59.
        assertTrue(text(tee, R.id.left_to_pay_value).matches("2[34]:[0-5]\\d:[0-5]\\d"));
        // The second line has no colour, so its colour row is hidden.
        assertEquals(View.GONE, list.getChildAt(1).findViewById(R.id.color).getVisibility());
        assertEquals("$100.03", text(activity.getWindow().getDecorView(), R.id.money_total));

        // An unknown code must leave the invalid_coupon_code toast and no discount.
        activity = applyCode(activity, "NOPE");
        assertEquals(activity.getString(R.string.invalid_coupon_code), ShadowToast.getTextOfLatestToast());
        activity = applyCode(activity, "SAVE10");
        View screen = activity.getWindow().getDecorView();
        assertEquals("-$8.80", text(screen, R.id.money_coupon));
        // The coupon takes $8.80 off, so $100.03 - $8.80 = $91.23.
        assertEquals("$91.23", text(screen, R.id.money_total));
        assertEquals("Remove", text(screen, R.id.apply_code_button));
        // After a coupon is applied the same button removes it, and the total returns to $100.03.
        AppHost.find(activity, "apply_code_button").performClick();
        activity = AppHost.settle(activity);
        // screen still points at the same decor view, since the activity has not changed.
        assertEquals("$100.03", text(screen, R.id.money_total));
        assertEquals("Apply", text(screen, R.id.apply_code_button));

        // Removing the first line leaves two lines, with the Leather Tote first.
        list.getChildAt(0).performLongClick();
        activity = chooseRemove(activity);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Leather Tote", text(list.getChildAt(0), R.id.item_list_title));
        list.getChildAt(0).findViewById(R.id.remove_button).performClick();
        activity = chooseRemove(activity);
        // Removing the last line shows the empty-cart title and hides the list.
        assertTrue(AppHost.screen(activity).contains(activity.getString(R.string.empty_cart_title)));
        assertEquals(View.GONE, list.getVisibility());
    }

    private static Activity applyCode(Activity activity, String code) {
        ((EditText) AppHost.find(activity, "discount_code")).setText(code);
        AppHost.find(activity, "apply_code_button").performClick();
        return AppHost.settle(activity);
    }

    private static Activity chooseRemove(Activity activity) {
        // Robolectric keeps the most recently shown popup window; its content view is the list of
        // menu entries.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("Remove", menu.getAdapter().getItem(0).toString());
        // Clicking index 0 chooses Remove, which the assertion above confirms is the first entry.
        menu.performItemClick(null, 0, 0);
        return AppHost.settle(activity);
    }
}
