/*
 * These Robolectric tests cover CSProductActivity opened from the feed grid, and they also supply
 * public static helpers that the waitlist test imports. openFromFeed taps a grid tile and waits
 * for the details to load. pick opens the option drawer from a size or colour button, reads each
 * option with its badge, and taps one. add taps the add button and returns the toast that answers,
 * and badge reads the cart count. Every helper waits through waitFor. A test chains these calls
 * and then checks the toast, the badge and CSCartSingleton's lines; feed positions map to seeded
 * products, for example 0 is Classic Crew Tee.
 */
package com.solrito.commentsoldkit.ui.product;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;
import com.google.gson.Gson;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.solrito.commentsoldkit.AppHost;
import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.models.CSOrder;
import com.solrito.commentsoldkit.models.CSSettings;
import com.solrito.commentsoldkit.utils.CSSettingsManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static com.solrito.commentsoldkit.AppHost.text;
import static android.os.Looper.getMainLooper;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 7 and 8 from the feed: product details, size and colour picks, add to cart or waitlist, photo. */
@RunWith(RobolectricTestRunner.class)
public class CSProductActivityTest {

    /**
     * Each test gets a fresh backend whose seed supplies the products and their stock.
     */
    @Rule
    public final AppHost.Backend backend = new AppHost.Backend();

    @Test
    public void feedProductShowsDetailsAndAddsThePickedVariantToTheCart() {
        Activity product = openFromFeed(AppHost.main(), 0);

        assertEquals("Classic Crew Tee", text(product, "productName"));
        assertEquals("$19.99", text(product, "productPrice"));
        assertEquals("Soft cotton tee with a relaxed fit.", text(product, "productDescription"));
        assertNotNull(photo(product));
        // Add stays disabled until both a size and a colour are picked, as the next steps show.
        assertFalse(AppHost.find(product, "productAddToCart").isEnabled());

        // pick returns the options as they stood before the tap, so these are the size counts with
        // no colour chosen yet.
        assertEquals(asList("L: 2 left", "M: 6 left", "S: 7 left"), pick(product, "productSizeButton", "M"));
        assertFalse(AppHost.find(product, "productAddToCart").isEnabled());
        // The colour counts now follow the pick of M: White has 1 left and Black has 5.
        assertEquals(asList("White: 1 left", "Black: 5 left"), pick(product, "productColorButton", "White"));
        assertTrue(AppHost.find(product, "productAddToCart").isEnabled());
        assertEquals("Add to cart", text(product, "productAddToCart"));

        assertEquals("Added to your cart.", add(product));
        assertEquals("1", badge(product));
        // The first cart line must carry the picked variant, White in size M.
        CSOrder line = CSCartSingleton.getInstance(product.getApplicationContext()).getCurrentCart().getProducts().get(0);
        assertEquals("White M", line.getColor() + " " + line.getSize());
    }

    @Test
    public void photoTapShowsTheProductsPhoto() {
        Activity product = openFromFeed(AppHost.main(), 2);
        android.graphics.Bitmap shown = photo(product);

        AppHost.find(product, "productImageView").performClick();
        Activity gallery = AppHost.settle(product);

        assertTrue(gallery instanceof CSProductPhotoGallery);
        ImageView view = (ImageView) ((ViewGroup) gallery.findViewById(android.R.id.content)).getChildAt(0);
        // The gallery must show the same Bitmap object the product screen loaded, since the check
        // is identity and not equality.
        assertTrue(waitFor(() -> view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap() == shown));
    }

    @Test
    public void picksMatchTheVariantWhateverOptionsTheProductHas() {
        Activity main = AppHost.main();
        Activity tote = openFromFeed(main, 5); // one variant, no sizes or colours
        // A product with a single variant enables add without any pick.
        assertTrue(AppHost.find(tote, "productAddToCart").isEnabled());
        assertEquals("Added to your cart.", add(tote));
        tote.finish();

        Activity beanie = openFromFeed(main, 4); // colours only
        // Mustard is sold out, so its badge reads Waitlist instead of a count.
        assertEquals(asList("Mustard: Waitlist", "Grey: 6 left"), pick(beanie, "productColorButton", "Grey"));
        assertEquals("Added to your cart.", add(beanie));
        beanie.finish();

        Activity leggings = openFromFeed(main, 7); // sizes only
        assertEquals(asList("L: 2 left", "M: 4 left", "S: 4 left", "XS: Waitlist"), pick(leggings, "productSizeButton", "M"));
        assertEquals("Added to your cart.", add(leggings));

        List<String> lines = new ArrayList<>();
        for (CSOrder line : CSCartSingleton.getInstance(main).getCurrentCart().getProducts()) {
            // A line with no colour or size adds nothing after its id, which is why the tote reads
            // just "106".
            lines.add(line.getProductID() + line.getColor() + line.getSize());
        }
        assertEquals(asList("106", "105Grey", "108M"), lines);
        // The badge counts all three lines added across the three screens.
        assertEquals("3", badge(leggings));
    }

    @Test
    public void soldOutPickGoesToTheWaitlistAndTheOnlyColourIsPickedByItself() {
        Activity cardigan = openFromFeed(AppHost.main(), 6);
        // The cardigan's only colour is already on the button without a pick.
        assertEquals("Oatmeal", text(cardigan, "productColorButton"));

        // Every size is sold out, so the button switches to Add to waitlist and stays enabled.
        assertEquals(asList("L: Waitlist", "M: Waitlist", "S: Waitlist"), pick(cardigan, "productSizeButton", "S"));
        assertEquals("Add to waitlist", text(cardigan, "productAddToCart"));
        assertTrue(AppHost.find(cardigan, "productAddToCart").isEnabled());
        assertEquals("Added to your waitlist.", add(cardigan));
        // A waitlist add puts nothing in the cart, so the badge is hidden and badge returns "".
        assertEquals("", badge(cardigan));
    }

    @Test
    public void optionCountsFollowThePickOnTheOtherAxisAndTheShopSetting() {
        Activity tee = openFromFeed(AppHost.main(), 0);
        pick(tee, "productColorButton", "White");
        // With White picked, L has no stock, while M has 1 left and S has 3; picking L turns the
        // button to a waitlist add.
        assertEquals(asList("L: Waitlist", "M: 1 left", "S: 3 left"), pick(tee, "productSizeButton", "L"));
        assertEquals("Add to waitlist", text(tee, "productAddToCart"));

        // With settings parsed from an empty JSON object, in-stock options show an empty badge,
        // and only the sold-out L keeps Waitlist.
        CSSettingsManager.getInstance(tee).settings = new Gson().fromJson("{}", CSSettings.class);
        assertEquals(asList("L: Waitlist", "M: ", "S: "), pick(tee, "productSizeButton", "M"));
        assertEquals("Add to cart", text(tee, "productAddToCart"));
    }

    @Test
    public void resumingTheProductKeepsOneDrawer() {
        Activity product = openFromFeed(AppHost.main(), 0);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(product);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(product);
        // After a pause and resume, the view tree must still hold exactly one DrawerLayout.
        assertEquals(1, drawerLayouts(product.getWindow().getDecorView()));
    }

    /** Taps the product at that position of the grid on screen and returns the product screen. */
    public static Activity openFromFeed(Activity main, int position) {
        RecyclerView grid = (RecyclerView) AppHost.find(main, "recycler_view");
        // The test waits until the adapter holds the position, then scrolls so that a holder gets
        // bound for it before the click.
        waitFor(() -> grid.getAdapter().getItemCount() > position);
        grid.scrollToPosition(position);
        waitFor(() -> grid.findViewHolderForAdapterPosition(position) != null);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The product screen is the activity that settle returns once the tap has been handled.
        Activity product = AppHost.settle(main);
        waitFor(() -> text(product, "productName").length() > 0); // the details from products/{id}
        return product;
    }

    /** Taps the button, reads the drawer's options as "name: badge", and taps the option named. */
    public static List<String> pick(Activity product, String button, String option) {
        AppHost.find(product, button).performClick();
        Drawer drawer = AppHost.drawer(product);
        // Each poll steps the drawer's slide with computeScroll and then asks whether the drawer
        // is open.
        waitFor(() -> {
            drawer.getDrawerLayout().computeScroll(); // a frame of the drawer's slide
            return drawer.isDrawerOpen();
        });
        // The option drawer opens on the end side, not the start side.
        assertTrue(drawer.getDrawerLayout().isDrawerOpen(Gravity.END));
        List<String> options = new ArrayList<>();
        List<String> names = new ArrayList<>();
        List<IDrawerItem> items = drawer.getDrawerItems();
        // The first two items are skipped, so an option's adapter position is its index plus two.
        for (IDrawerItem item : items.subList(2, items.size())) {
            PrimaryDrawerItem row = (PrimaryDrawerItem) item;
            names.add(row.getName().getText().toString());
            // The badge holds a stock count, "Waitlist", or nothing, which gives strings such as
            // "M: 6 left".
            options.add(row.getName().getText() + ": " + row.getBadge().getText());
        }
        // the header and the spacer come first
        drawer.getRecyclerView().findViewHolderForAdapterPosition(2 + names.indexOf(option)).itemView.performClick();
        AppHost.settle(product);
        return options;
    }

    /** Runs the main looper with the clock moving, as a device would, until the condition holds. */
    public static boolean waitFor(java.util.function.BooleanSupplier condition) {
        // The loop makes up to three idleUntil rounds and stops as soon as the condition holds.
        // Each check first moves the looper 20 ms, and the method returns false if the condition
        // never held.
        boolean held = false;
        for (int i = 0; i < 3 && !held; i++) { // a loaded machine can take more than one idleUntil
            held = AppHost.idleUntil(() -> {
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20)); // as much as idleUntil sleeps
                return condition.getAsBoolean();
            });
        }
        return held;
    }

    /** Taps the add button and returns the toast that answers it. */
    public static String add(Activity product) {
        // Resetting first keeps a toast from an earlier add from satisfying the wait.
        ShadowToast.reset();
        AppHost.find(product, "productAddToCart").performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Settling after the toast lets the work queued behind it run before the caller checks
        // anything further.
        AppHost.settle(product);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The number on the cart button, or "" when it shows none. */
    static String badge(Activity activity) {
        // The count lives in the badge view inside the cart menu item's action view.
        View badge = shadowOf(activity).getOptionsMenu().findItem(R.id.cart_button).getActionView()
                .findViewById(com.mikepenz.actionitembadge.library.R.id.menu_badge);
        // A badge that is not visible reads as "", even if it still holds text.
        return badge.getVisibility() == View.VISIBLE ? ((TextView) badge).getText().toString() : "";
    }

    private static int drawerLayouts(View view) {
        // The count includes this view and every nested DrawerLayout found by recursion.
        int count = view instanceof DrawerLayout ? 1 : 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            count += drawerLayouts(((ViewGroup) view).getChildAt(i));
        }
        return count;
    }

    private static android.graphics.Bitmap photo(Activity product) {
        ImageView view = (ImageView) AppHost.find(product, "productImageView");
        // The method waits until the image has loaded as a BitmapDrawable and returns that bitmap,
        // so callers can compare it by identity.
        waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }
}
