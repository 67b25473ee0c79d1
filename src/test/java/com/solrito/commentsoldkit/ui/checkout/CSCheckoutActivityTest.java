/*
 * Runs checkout as a three-step ViewPager opened from the cart: step 0 takes the email, step 1 the
 * shipping address and step 2 the payment. The tests check what each step refuses, stores in
 * preferences and sends to the backend cart. page finds a step's view by its fragment class rather
 * than by pager index. proceed taps that step's proceed button and returns the settled activity,
 * and step reads the pager's current index. openCheckout is the shared start, with one tee in the
 * cart. assertPurchased expects CSMajorActivity, the success toast and order 5004 in the backend's
 * orders.
 */
package com.solrito.commentsoldkit.ui.checkout;

import android.app.Activity;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TextView;

import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.ui.CSMajorActivity;
import com.solrito.commentsoldkit.ui.cart.CSCartActivity;
import com.solrito.commentsoldkit.ui.checkout.payment.CSCheckoutPaymentFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutAddressFragment;
import com.solrito.commentsoldkit.ui.checkout.user.CSCheckoutEmailFragment;
import com.stripe.android.view.CardInputWidget;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.solrito.commentsoldkit.AppHost.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.shadows.ShadowToast.getTextOfLatestToast;

@RunWith(RobolectricTestRunner.class)
public class CSCheckoutActivityTest {
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void checkoutTakesEmailShippingAndPaymentAndTurnsTheCartIntoAnOrder() throws Exception {
        Activity activity = openCheckout();
        // The TabLayout's first child holds the tabs, and its third child is the payment tab. It
        // is tapped with raw touch events, and the pager must stay on step 0, so earlier steps
        // cannot be skipped.
        View paymentTab = ((ViewGroup) ((TabLayout) AppHost.find(activity, "tabs")).getChildAt(0)).getChildAt(2);
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            paymentTab.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 5, 5, 0));
        }
        activity = AppHost.settle(activity);
        assertEquals(0, step(activity));

        EditText email = page(activity, CSCheckoutEmailFragment.class).findViewById(R.id.email);
        // The email field starts with the signed-in user's email.
        assertEquals("jamie.rivera@example.com", email.getText().toString());
        email.setText("");
        // An empty email is refused with a toast, and the pager does not move.
        activity = proceed(activity, CSCheckoutEmailFragment.class);
        assertEquals("You must enter an email address for us to fulfill the order.", getTextOfLatestToast());
        email.setText("sam@example.com");
        activity = proceed(activity, CSCheckoutEmailFragment.class);
        assertEquals(1, step(activity));
        // A valid email moves to step 1 and replaces the email stored in preferences.
        assertEquals("sam@example.com", CSPreferencesSingleton.getInstance().getString("email"));
        // Back moves to the previous step rather than leaving checkout, and the email tab's title
        // is then drawn in csDarkColor.
        activity.onBackPressed();
        assertEquals(0, step(activity));
        TextView emailTab = ((TabLayout) AppHost.find(activity, "tabs")).getTabAt(0).getCustomView().findViewById(R.id.title);
        assertEquals(activity.getColor(R.color.csDarkColor), emailTab.getCurrentTextColor());
        activity = proceed(activity, CSCheckoutEmailFragment.class);

        // The address comes prefilled, so proceeding without edits reaches payment.
        assertEquals("742 Evergreen Terrace", text(page(activity, CSCheckoutAddressFragment.class), R.id.street));
        activity = proceed(activity, CSCheckoutAddressFragment.class);
        assertEquals(2, step(activity));

        View payment = page(activity, CSCheckoutPaymentFragment.class);
        ListView rows = payment.findViewById(R.id.list_card);
        // In the payment list, row 1 is a saved card and is checked at first; row 2 is another
        // saved card, stored as card_2; row 3 adds a new card.
        assertEquals("Visa **** 4242", text(rows.getChildAt(1), R.id.card_title));
        assertEquals(View.VISIBLE, checkmark(rows, 1));
        // The card number is typed into row 3's input before row 2 is chosen. The check further
        // down shows the typed number survives that selection.
        activity = tap(activity, rows.getChildAt(3), R.id.button);
        ((EditText) ((ViewGroup) rows.getChildAt(3).findViewById(R.id.card_input_widget)).getChildAt(0)).setText("4000056655665556");
        rows.getChildAt(2).performClick();
        activity = AppHost.settle(activity);
        assertEquals(View.VISIBLE, checkmark(rows, 2));
        // Choosing row 2 moves the checkmark and stores card_2 as the DEFAULT_SOURCE preference.
        assertEquals("card_2", CSPreferencesSingleton.getInstance().getString("DEFAULT_SOURCE"));

        CardInputWidget card = rows.getChildAt(3).findViewById(R.id.card_input_widget);
        assertEquals("4000056655665556", ((EditText) card.getChildAt(0)).getText().toString());
        ((EditText) card.getChildAt(1)).setText("12/30");
        ((EditText) card.getChildAt(2)).setText("123");
        activity = AppHost.settle(activity);
        // Once expiry and CVC are filled in, row 3 shows the new card, titled by the last four
        // digits of the typed number.
        assertEquals("Visa **** 5556", text(rows.getChildAt(3), R.id.card_title));
        // A long press returns row 3 to its "Add a card" state.
        rows.getChildAt(3).performLongClick();
        activity = AppHost.settle(activity);
        assertEquals("Add a card", text(rows.getChildAt(3), R.id.button));

        // Applying store credit turns $26.59 into $1.59, which is $25.00 less. Tapping again
        // removes the credit and restores the label that shows the available $25.00.
        activity = tap(activity, payment, R.id.apply_credit_button);
        assertEquals("Remove store credit", text(payment, R.id.apply_credit_button));
        assertEquals("$1.59", footerTotal(activity));
        activity = tap(activity, payment, R.id.apply_credit_button);
        assertEquals("Apply store credit ($25.00 available)", text(payment, R.id.apply_credit_button));
        assertEquals("$26.59", footerTotal(activity));

        assertPurchased(AppHost.settleUntil(tap(activity, payment, R.id.proceed_button), CSMajorActivity.class));
        // After the purchase the backend cart has no products left.
        assertTrue(AppHost.backend("GET", "user/cart", null).contains("\"products\":[]"));
    }

    @Test
    public void finishPaysByPayPalWhenPayPalIsChosen() throws Exception {
        Activity activity = proceed(proceed(openCheckout(), CSCheckoutEmailFragment.class), CSCheckoutAddressFragment.class);
        View payment = page(activity, CSCheckoutPaymentFragment.class);
        ListView rows = payment.findViewById(R.id.list_card);
        // Row 0 is the PayPal row; choosing it moves the checkmark there before the purchase.
        rows.getChildAt(0).performClick();
        activity = AppHost.settle(activity);
        assertEquals(View.VISIBLE, checkmark(rows, 0));
        assertPurchased(AppHost.settleUntil(tap(activity, payment, R.id.proceed_button), CSMajorActivity.class));
    }

    @Test
    public void shippingSendsLocalPickupWithItsLocationElseDeliveryAndTheAddress() throws Exception {
        Activity activity = proceed(openCheckout(), CSCheckoutEmailFragment.class);
        View shipping = page(activity, CSCheckoutAddressFragment.class);
        // A blank zip makes the address incomplete, so the pager stays on step 1 and a toast
        // appears.
        type(shipping, R.id.zip, "");
        activity = proceed(activity, CSCheckoutAddressFragment.class);
        assertEquals("You must provide a complete address.", getTextOfLatestToast());
        ((Switch) shipping.findViewById(R.id.local_pickup_switch)).setChecked(true);
        // With pickup on the street field is hidden, and proceeding needs a location, so it is
        // refused until a table row is tapped.
        assertEquals(View.GONE, shipping.findViewById(R.id.street).getVisibility());
        activity = proceed(activity, CSCheckoutAddressFragment.class);
        assertEquals("You must select a local pickup location.", getTextOfLatestToast());
        ((TableLayout) shipping.findViewById(R.id.locations_table_layout)).getChildAt(1).performClick();
        activity = proceed(activity, CSCheckoutAddressFragment.class);
        assertEquals(2, step(activity));
        // Pickup with the tapped location is saved in the backend cart, and the total is $21.59,
        // $5.00 below the $26.59 of the delivery run.
        assertTrue(AppHost.backend("GET", "user/cart", null).contains("\"is_local\":true,\"location_id\":\"2\""));
        assertEquals("$21.59", footerTotal(activity));

        // Starting the same intent again reloads checkout, and the switch and location checkmark
        // must come back from the saved cart.
        activity = proceed(AppHost.settle(AppHost.start(activity.getIntent())), CSCheckoutEmailFragment.class);
        shipping = page(activity, CSCheckoutAddressFragment.class);
        Switch pickup = shipping.findViewById(R.id.local_pickup_switch);
        assertTrue(pickup.isChecked());
        View saved = ((TableLayout) shipping.findViewById(R.id.locations_table_layout)).getChildAt(1);
        assertEquals(View.VISIBLE, saved.findViewById(R.id.location_checkmark_image).getVisibility());
        pickup.setChecked(false);
        type(shipping, R.id.street, "1 Elm Street");
        activity = proceed(activity, CSCheckoutAddressFragment.class);
        assertEquals(2, step(activity));
        String cart = AppHost.backend("GET", "user/cart", null);
        // The cart body is passed as the failure message, so a failing run prints it.
        assertTrue(cart, cart.contains("\"street\":\"1 Elm Street\"") && cart.contains("\"is_local\":false"));
    }

    @Test
    public void pickupWithNoSavedLocationCanSwitchToDelivery() throws Exception {
        // The seed is rewritten so the cart starts as local pickup. Turning pickup off must still
        // leave proceed enabled and reach payment.
        backend.restart(seed -> seed.replace("\"is_local\": false", "\"is_local\": true"));
        Activity activity = proceed(openCheckout(), CSCheckoutEmailFragment.class);
        View shipping = page(activity, CSCheckoutAddressFragment.class);
        ((Switch) shipping.findViewById(R.id.local_pickup_switch)).setChecked(false);
        assertTrue(shipping.findViewById(R.id.proceed_button).isEnabled());
        assertEquals(2, step(proceed(activity, CSCheckoutAddressFragment.class)));
    }

    @Test
    public void stepsStopWaitingWhenTheServerCannotBeReached() throws Exception {
        Activity activity = proceed(proceed(openCheckout(), CSCheckoutEmailFragment.class), CSCheckoutAddressFragment.class);
        View payment = page(activity, CSCheckoutPaymentFragment.class);
        // With the server stopped, the credit request fails, yet the proceed button must be
        // enabled again.
        backend.server.stop();
        activity = tap(activity, payment, R.id.apply_credit_button);
        assertTrue(payment.findViewById(R.id.proceed_button).isEnabled());

        // A restarted checkout must hide the address page's loading spinner when the server cannot
        // be reached.
        activity = AppHost.settle(AppHost.start(activity.getIntent()));
        assertEquals(View.GONE, page(activity, CSCheckoutAddressFragment.class).findViewById(R.id.spin_kit).getVisibility());
    }

    @Test
    public void paymentStepLeavesWhenTheCartIsEmpty() throws Exception {
        Activity activity = openCheckout();
        // The cart is emptied through the backend after checkout has opened, so proceeding from
        // the email step must lead back to CSMajorActivity.
        AppHost.backend("DELETE", "user/cart/products/6", null);
        activity = proceed(activity, CSCheckoutEmailFragment.class);
        assertTrue(AppHost.settleUntil(activity, CSMajorActivity.class) instanceof CSMajorActivity);
    }

    /** Signs in, puts a Black M tee (19.99) in the cart, opens the cart and proceeds to checkout. */
    private static Activity openCheckout() throws Exception {
        Activity activity = AppHost.settleUntil(AppHost.signIn(), CSMajorActivity.class);
        AppHost.backend("POST", "user/cart/products", "{\"product_id\":\"101\",\"inventory_id\":\"1012\"}");
        ((CSMajorActivity) activity).openCart();
        activity = AppHost.settleUntil(activity, CSCartActivity.class);
        activity = tap(activity, activity.getWindow().getDecorView(), R.id.proceed_to_checkout_button);
        return AppHost.settleUntil(activity, CSCheckoutActivity.class);
    }

    private static void assertPurchased(Activity activity) throws Exception {
        assertTrue(activity instanceof CSMajorActivity);
        assertEquals(activity.getString(R.string.purchase_succeeded), getTextOfLatestToast());
        assertTrue(AppHost.backend("GET", "user/orders", null).contains("\"order_id\":5004"));
    }

    /**
     * Returns the view of the first fragment of the given class, or fails the test naming that
     * class when none is attached.
     */
    private static View page(Activity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) return fragment.getView();
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static Activity proceed(Activity activity, Class<? extends Fragment> step) {
        return tap(activity, page(activity, step), R.id.proceed_button);
    }

    private static Activity tap(Activity activity, View parent, int id) {
        parent.findViewById(id).performClick();
        return AppHost.settle(activity);
    }

    private static String footerTotal(Activity activity) {
        ListView rows = page(activity, CSCheckoutPaymentFragment.class).findViewById(R.id.list_card);
        // The footer is the adapter's last item. It is built through getView rather than taken
        // from the list's children, so it is available even when it is not among the laid-out
        // rows.
        return text(rows.getAdapter().getView(rows.getAdapter().getCount() - 1, null, rows), R.id.money_total);
    }

    private static int checkmark(ListView rows, int row) {
        // Returns a visibility constant, which callers compare with View.VISIBLE.
        return rows.getChildAt(row).findViewById(R.id.checkmark).getVisibility();
    }

    private static int step(Activity activity) {
        return ((ViewPager) AppHost.find(activity, "viewpager")).getCurrentItem();
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }
}
