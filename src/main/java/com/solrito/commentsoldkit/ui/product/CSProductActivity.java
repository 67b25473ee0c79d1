/*
 * Shows one product's details, lets the user pick a size and a color from a side drawer, and adds
 * the matching inventory variant to the cart or waitlist. onCreate injects the presenter, hands it
 * the source and product held by CSTransitionHolderSingleton, and sets up the toolbar, the
 * collapsing header and the fonts. fillViews stores the product, auto-selects any axis that has a
 * single value, and wires the size, color and add-to-cart buttons; onResume runs it again once a
 * product is stored. selectedSize and selectedColor are shared state: fillViews and drawer clicks
 * write them, and getSelectedQuantity and isAddToCartBtnActive read them to find the matching
 * variant. The options menu shows a cart badge fed by CSCartSingleton, or a remove action for
 * removable and waitlist items.
 */
package com.solrito.commentsoldkit.ui.product;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSTransitionHolderSingleton;
import com.solrito.commentsoldkit.app.CSTransitionSource;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSProduct;
import com.solrito.commentsoldkit.models.CSVariant;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.cart.CSCartActivity;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import javax.inject.Inject;

public class CSProductActivity extends AppCompatActivity {

    /**
     * Filled by the application component in onCreate; it is null until then, so inject must run
     * before setView.
     */
    @Inject
    CSProductPresenter presenter;

    @BindView(R.id.coordinator_layout)
    CoordinatorLayout coordinatorLayout;
    @BindView(R.id.mainappbar)
    AppBarLayout appBarLayout;
    @BindView(R.id.productImageView)
    ImageView productPhotoImageView;
    @BindView(R.id.productName)
    TextView productNameTextView;
    @BindView(R.id.productPrice)
    TextView productPriceTextView;
    @BindView(R.id.productDescription)
    TextView productDescriptionTextView;
    @BindView(R.id.productSizeButton)
    Button sizeSelectButton;
    @BindView(R.id.productColorButton)
    Button colorSelectButton;
    @BindView(R.id.productAddToCart)
    Button addToCartButton;
    @BindView(R.id.product_details_spin_kit)
    ProgressBar spinKit;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.toolbar_title)
    TextView toolbarTitle;

    /**
     * Stays null until onPrepareOptionsMenu first runs; the badge methods all act on this item.
     */
    private MenuItem cartItem;

    /**
     * Built lazily by the first fillViews call and then reused; addDrawerItems refills it on every
     * size or color tap.
     */
    private Drawer drawer;
    /**
     * Null until fillViews runs; onResume and the header offset listener check it before use.
     */
    private CSProduct product;
    /**
     * Current choices, written by auto-selection in fillViews and by drawer clicks, and read when
     * matching inventory variants.
     */
    private String selectedColor = "", selectedSize = "";
    /**
     * Tells the shared drawer click listener whether the list it shows holds sizes or colors, and
     * so which button and field a click updates.
     */
    private boolean itemsForSizes = true;

    /**
     * Puts the product id under "PRODID", but onCreate reads only "TOOLBAR_TITLE" and takes the
     * product from CSTransitionHolderSingleton, so that holder must be filled before this activity
     * starts.
     */
    public static Intent newInstance(Context context, String prodId) {
        Intent i = new Intent(context, CSProductActivity.class);
        i.putExtra("PRODID", prodId);
        return i;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_product_details);

        CSApplication application = (CSApplication) getApplication();
        application.getCSAppComponent().inject(this);
        // The presenter needs its view before setProduct and getProduct are called.
        presenter.setView(this);

        CSTransitionHolderSingleton holder = CSTransitionHolderSingleton.getInstance();
        // The holder's source also decides later which remove call the menu makes and whether the
        // purchase buttons are hidden.
        presenter.setProduct(holder.getSource(), holder.getProduct());
        presenter.getProduct();

        // The @BindView fields stay null until this call, so no code may touch them before it.
        ButterKnife.bind(this);

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setReverseLayout(true);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        Drawable backDrawable = getResources().getDrawable(R.drawable.ic_back);
        if (backDrawable != null) {
            // mutate gives this drawable its own state, so the color filter does not tint other
            // users of the same back icon resource.
            backDrawable.mutate();
            backDrawable.setColorFilter(getResources().getColor(R.color.csDarkColor), PorterDuff.Mode.SRC_ATOP);
            toolbar.setNavigationIcon(backDrawable);
        }

        setSupportActionBar(toolbar);

        // The title text view shows the title, so the action bar's own title is blanked just
        // below.
        toolbarTitle.setText(getIntent().getStringExtra("TOOLBAR_TITLE"));

        final ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle("");
            ab.setDisplayHomeAsUpEnabled(true); // show back button
            ab.setDisplayShowHomeEnabled(true);
            ab.setHomeButtonEnabled(true);
        }

        final CollapsingToolbarLayout collapsingToolbar =
                (CollapsingToolbarLayout) findViewById(R.id.main_collapsing);
        // A transparent expanded title keeps the header image clear; the name only appears once
        // the toolbar is collapsed.
        collapsingToolbar.setExpandedTitleColor(Color.TRANSPARENT);
        collapsingToolbar.setCollapsedTitleTextColor(Color.BLACK);

        // Shows the product name only when the header is fully collapsed. With a scroll range of
        // 300, an offset of -300 gives 0 and the name is set; an offset of -100 blanks the title
        // once, and isShow keeps later calls from blanking it again.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            boolean isShow = true;
            int scrollRange = -1;
            boolean updated = false, collapsed = true;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // -1 marks the range as not yet read, so the total scroll range is read on the
                // first callback and cached.
                if (scrollRange == -1) {
                    scrollRange = appBarLayout.getTotalScrollRange();
                }
                if (scrollRange + verticalOffset == 0) {
                    // Offsets can arrive before fillViews has stored a product.
                    if (product != null) {
                        collapsingToolbar.setTitle(product.getProductName());
                    }
                    isShow = true;
                } else if (isShow) {
                    collapsingToolbar.setTitle(" ");
                    isShow = false;
                }

                if ((collapsingToolbar.getHeight() + verticalOffset) < (collapsingToolbar.getScrimVisibleHeightTrigger())) {
                    updated = collapsed;
                    collapsed = false;
                } else {
                    updated = !collapsed;
                    collapsed = true;
                }
            }
        });

        productPhotoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The gallery is started with no extras.
                Intent intent = new Intent(getApplicationContext(), CSProductPhotoGallery.class);
                startActivity(intent);
            }
        });

        // setTransitionName exists only from API 21, so older devices run without the "tImage"
        // shared-element name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            productPhotoImageView.setTransitionName("tImage");
        }

        CSFont.MUSEO_SANS_CYRL_300.apply(this, productNameTextView);
        CSFont.MUSEO_SANS_CYRL_300.apply(this, productPriceTextView);
        CSFont.MUSEO_SANS_CYRL_300.apply(this, productDescriptionTextView);
        CSFont.MUSEO_SANS_CYRL_300.apply(this, sizeSelectButton);
        CSFont.MUSEO_SANS_CYRL_300.apply(this, colorSelectButton);
        CSFont.MUSEO_SANS_CYRL_300.apply(this, addToCartButton);
        CSFont.MUSEO_SANS_CYRL_500.apply(this, toolbarTitle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The cart can change while other screens, such as CSCartActivity, are in front, so the
        // badge is refreshed on each resume.
        countCartItems();
        if (product != null) {
            fillViews(product);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 2 - cart screen
        if (requestCode == 2) {
            if (resultCode == RESULT_OK) {
                openOrderHistory();
            }
        }

    }

    /**
     * Called when the cart screen returns RESULT_OK; it closes this screen as well.
     */
    public void openOrderHistory() {
        Intent returnIntent = new Intent();
        returnIntent.putExtra("MESSAGE", "ORDER HISTORY");
        // The "MESSAGE" extra carries the order-history request back to the caller.
        setResult(RESULT_CANCELED, returnIntent);
        finish();
    }

    public void countCartItems() {
        // The count arrives through the listener; zero shows the empty grey badge, and any other
        // count shows a dark badge with that number.
        CSCartSingleton.getInstance(getApplicationContext()).getNewCart(new CSCartSingleton.CartListener() {
            @Override
            public void onCart(CSCart cart, int cartSize) {
                if (cartSize == 0) {
                    setCartItemEmpty();
                } else {
                    setCartItem(cartSize);
                }
            }
        });
    }

    public void setCartItemHide() {
        ActionItemBadge.hide(cartItem);
    }

    public void setCartItem(int amount) {
        ActionItemBadge.update(this, cartItem, ContextCompat.getDrawable(this, R.drawable.ic_cart),
                new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge,
                        getResources().getColor(R.color.csDarkColor),
                        getResources().getColor(R.color.csDarkColor), Color.WHITE), amount);
    }

    public void setCartItemEmpty() {
        ActionItemBadge.update(this, cartItem, ContextCompat.getDrawable(this, R.drawable.ic_cart),
                ActionItemBadge.BadgeStyles.DARK_GREY, Integer.MIN_VALUE);
    }

    /**
     * Rebuilds the drawer as a header (position 0), a blank spacer (position 1), then one row per
     * value from position 2. With sizes [S, M, L], a tap at position 3 maps to listOfItems index
     * 1, so M is chosen.
     */
    private void addDrawerItems(final ArrayList<String> listOfItems, boolean forSizes) {
        drawer.removeAllItems();

        // Stored in a field so that the click listener, which is replaced on each rebuild, reads
        // the current mode.
        itemsForSizes = forSizes;

        if (itemsForSizes) {
            PrimaryDrawerItem allItems = new PrimaryDrawerItem().withIdentifier(1)
                    .withName(R.string.select_size)
                    .withIcon(R.drawable.ic_close)
                    .withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
                    .withTypeface(CSFont.MUSEO_SANS_CYRL_700.getTypeface(getApplicationContext()));
            drawer.addItem(allItems);
        } else {
            PrimaryDrawerItem allItems = new PrimaryDrawerItem().withIdentifier(1)
                    .withName(R.string.select_color)
                    .withIcon(R.drawable.ic_close)
                    .withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
                    .withTypeface(CSFont.MUSEO_SANS_CYRL_700.getTypeface(getApplicationContext()));
            drawer.addItem(allItems);
        }

        PrimaryDrawerItem space = new PrimaryDrawerItem().withIdentifier(1)
                .withName("");
        drawer.addItem(space);

        for (String size : listOfItems) {
            // Each badge depends on the other axis: a size row shows its quantity for the selected
            // color, and a color row shows its quantity for the selected size.
            String qtyForSize = itemsForSizes ? product.getQtyForSize(this, selectedColor, size) : product.getQtyForColor(this, size, selectedSize);
            PrimaryDrawerItem item = new PrimaryDrawerItem().withIdentifier(1)
                    .withName(size)
                    .withBadge(qtyForSize)
                    .withBadgeStyle(new com.mikepenz.materialdrawer.holder.BadgeStyle().withTextColor(ContextCompat.getColor(getApplicationContext(), R.color.csLightGray)))
                    .withTypeface(CSFont.MUSEO_SANS_CYRL_500.getTypeface(getApplicationContext()));
            drawer.addItem(item);
        }

        drawer.setOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // the first two entries are the header and the spacer
                if (position > 1) {
                    if (itemsForSizes) {
                        sizeSelectButton.setText(listOfItems.get(position - 2));
                        selectedSize = listOfItems.get(position - 2);
                    } else {
                        colorSelectButton.setText(listOfItems.get(position - 2));
                        selectedColor = listOfItems.get(position - 2);
                    }

                    // A matching variant with quantity 0 offers the waitlist; a match with stock,
                    // or no match (-1), keeps the add-to-cart text.
                    String addToCartText = getSelectedQuantity() == 0 ? getString(R.string.add_to_waitlist) : getString(R.string.add_to_cart);
                    addToCartButton.setText(addToCartText);

                    if (isAddToCartBtnActive()) {
                        setCartButtonActive(true);
                    } else {
                        setCartButtonActive(false);
                    }
                }
                return false;
            }
        });
    }

    /**
     * Used by the add-to-cart click to block all three buttons while the presenter works; nothing
     * in this class turns them back on.
     */
    public void setControlsEnabled(boolean enabled) {
        setCartButtonActive(enabled);
        setButtonEnabled(sizeSelectButton, enabled);
        setButtonEnabled(colorSelectButton, enabled);
    }

    private void setButtonEnabled(Button button, boolean enabled) {
        // The background is swapped together with the enabled flag, so the look of a button
        // follows its state.
        button.setBackground(ResourcesCompat.getDrawable(getResources(), enabled ? R.drawable.shape_button_on : R.drawable.shape_button_off, null));
        button.setEnabled(enabled);
    }

    private void setCartButtonActive(boolean state) {
        setButtonEnabled(addToCartButton, state);
    }

    /**
     * Returns the quantity of the first variant that matches the current choices. A variant
     * matches if both color and size equal the choices, or its color matches and the product has
     * no sizes, or the product has no colors and its size matches; -1 means no variant matched.
     */
    private Integer getSelectedQuantity() {
        for (int i = 0; i < product.getInventoryArray().size(); i++) {
            CSVariant variant = product.getInventoryArray().get(i);
            if (((variant.getColor()).equals(selectedColor)
                    && (variant.getSize()).equals(selectedSize))
                    || ((variant.getColor()).equals(selectedColor)) && product.hasNoSizes()
                    || product.hasNoColors() && (variant.getSize()).equals(selectedSize)) {
                return variant.getQuantity();
            }
        }

        return -1;
    }

    /**
     * True at once when the product has at most one variant; otherwise true only when a variant
     * matches by the same rule as getSelectedQuantity, and false when none does.
     */
    private boolean isAddToCartBtnActive() {
        if (product.getInventoryArray().size() > 1) {
            for (int i = 0; i < product.getInventoryArray().size(); i++) {
                CSVariant variant = product.getInventoryArray().get(i);
                if (((variant.getColor()).equals(selectedColor)
                        && (variant.getSize()).equals(selectedSize))
                        || ((variant.getColor()).equals(selectedColor)) && product.hasNoSizes()
                        || product.hasNoColors() && (variant.getSize()).equals(selectedSize)) {

                    {
                        // Side effect of each match: the app bar gets a nested fling with vertical
                        // velocity 10000 through its layout behavior, which is null when the
                        // layout params carry none.
                        AppBarLayout.Behavior behavior = (AppBarLayout.Behavior) ((CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams()).getBehavior();
                        if (behavior != null) {
                            behavior.onNestedFling(coordinatorLayout, appBarLayout, null, 0, 10000, true);
                        }
                    }

                    return true;
                }
            }
        } else {
            return true;
        }

        return false;
    }

    private void setupDrawer() {
        // The drawer opens from the end edge, and its selection list is filled later by
        // addDrawerItems.
        drawer = new DrawerBuilder()
                .withActivity(this)
                .addDrawerItems()
                .withDrawerGravity(Gravity.END)
                .build();

        // Locked closed, so it cannot be swiped open; only openDrawer in the size and color
        // listeners opens it.
        drawer.getDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void setSpinKitMode(int visibility) {
        spinKit.setVisibility(visibility);
    }

    /**
     * Also runs on every resume, which re-applies the selection logic to the same drawer.
     * With more than one size or color, the button opens the drawer. With exactly one, it is
     * picked automatically. With zero, that axis is left alone.
     */
    public void fillViews(final CSProduct product) {
        this.product = product;
        // Picasso loads the product image from its filename into the header without the fade-in.
        Picasso.get().load(product.getFilename()).noFade().into(productPhotoImageView);

        int sizesCount = product.getAllSizes().size();
        int colorsCount = product.getAllColors().size();

        // With several sizes, each tap rebuilds the drawer from the full size list before opening
        // it.
        if (sizesCount > 1) {
            sizeSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDrawerItems(product.getAllSizes(), true);
                    drawer.openDrawer();
                }
            });
        } else if (sizesCount == 1) {
            // A single size is picked without the drawer, and the button text and state are then
            // updated as a drawer click would update them.
            String size = product.getAllSizes().get(0);
            sizeSelectButton.setText(size);
            selectedSize = size;

            String addToCartText = getSelectedQuantity() == 0 ? getString(R.string.add_to_waitlist) : getString(R.string.add_to_cart);
            addToCartButton.setText(addToCartText);

            if (isAddToCartBtnActive()) {
                setCartButtonActive(true);
            } else {
                setCartButtonActive(false);
            }
        }

        if (colorsCount > 1) {
            colorSelectButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addDrawerItems(product.getAllColors(), false);
                    drawer.openDrawer();
                }
            });
        } else if (colorsCount == 1) {
            String color = product.getAllColors().get(0);
            colorSelectButton.setText(color);
            selectedColor = color;

            String addToCartText = getSelectedQuantity() == 0 ? getString(R.string.add_to_waitlist) : getString(R.string.add_to_cart);
            addToCartButton.setText(addToCartText);

            if (isAddToCartBtnActive()) {
                setCartButtonActive(true);
            } else {
                setCartButtonActive(false);
            }
        }

        // With neither sizes nor colors, no variant matching is done and the button is simply
        // enabled.
        if (colorsCount == 0 && sizesCount == 0) {
            setCartButtonActive(true);
        }

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The controls are disabled before the presenter is called and stay so until
                // setControlsEnabled(true) runs.
                setControlsEnabled(false);
                // A product with exactly one variant is bought without a choice; otherwise the
                // lowercased button texts are sent, not the selected fields, so a button showing
                // "Red" sends "red".
                if (product.getInventoryArray().size() == 1) {
                    presenter.buyProductWithoutVariants(product);
                } else {
                    presenter.buyProduct(colorSelectButton.getText().toString().toLowerCase(), sizeSelectButton.getText().toString().toLowerCase());
                }
            }
        });

        // The drawer is built once, on the first fill. It must exist before any size or color
        // click, because those listeners use the drawer.
        if (drawer == null) setupDrawer();

        productNameTextView.setText(product.getProductName());
        productPriceTextView.setText(getString(R.string.price, product.getBaseRetail()));
        productDescriptionTextView.setText(product.getDescription());

        // In edit mode, a selector is hidden when its axis is empty. Otherwise both buttons show
        // the current selections and are disabled without changing their backgrounds.
        boolean isEditModeEnabled = CSTransitionHolderSingleton.getInstance().isEditMode();

        if (isEditModeEnabled) {
            if (product.hasNoSizes()) {
                sizeSelectButton.setVisibility(View.GONE);
            } else {
                sizeSelectButton.setVisibility(View.VISIBLE);
            }

            if (product.hasNoColors()) {
                colorSelectButton.setVisibility(View.GONE);
            } else {
                colorSelectButton.setVisibility(View.VISIBLE);
            }
        } else {
            sizeSelectButton.setText(selectedSize);
            colorSelectButton.setText(selectedColor);
            sizeSelectButton.setEnabled(false);
            colorSelectButton.setEnabled(false);
        }
    }

    public void goBack() {
        onBackPressed();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Each preparation starts from an empty menu, so the items are never inflated twice.
        menu.clear();
        // The cart item is looked up again because clearing the menu drops the old item.
        getMenuInflater().inflate(R.menu.menu_product_details, menu);
        cartItem = menu.findItem(R.id.cart_button);

        CSTransitionHolderSingleton holderSingleton = CSTransitionHolderSingleton.getInstance();

        // Removable items and items opened from the waitlist get a remove action and no cart
        // badge, and all three purchase buttons are hidden.
        if (holderSingleton.isRemovable() || holderSingleton.getSource() == CSTransitionSource.WAITLIST) {
            MenuItem removeButton = menu.findItem(R.id.remove_button_menu);
            removeButton.setVisible(true);
            removeButton.setEnabled(true);
            setCartItemHide();

            colorSelectButton.setVisibility(View.GONE);
            sizeSelectButton.setVisibility(View.GONE);
            addToCartButton.setVisibility(View.GONE);
        } else {
            colorSelectButton.setVisibility(View.VISIBLE);
            sizeSelectButton.setVisibility(View.VISIBLE);
            addToCartButton.setVisibility(View.VISIBLE);
        }

        // Reads the count directly, unlike countCartItems, which receives it through a listener.
        int cartSize = CSCartSingleton.getInstance(getApplicationContext()).getCartSize();

        if (cartSize == 0) {
            setCartItemEmpty();
        } else {
            setCartItem(cartSize);
        }

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == android.R.id.home) {
            onBackPressed();
        } else if (id == R.id.cart_button) {
            Intent intent = new Intent(getApplicationContext(), CSCartActivity.class);
            startActivityForResult(intent, 2);
        } else if (item.getTitle().toString().toUpperCase().equals(getResources().getString(R.string.remove).toUpperCase())) {
            // Waitlist items are removed from the waitlist and all other items through
            // removeProduct.
            if (CSTransitionHolderSingleton.getInstance().getSource() == CSTransitionSource.WAITLIST) {
                presenter.removeProductFromWaitlist();
            } else {
                presenter.removeProduct();
            }
        }

        // Runs after every menu selection, including the home and cart actions.
        CSCartSingleton.getInstance(CSProductActivity.this).getCurrentCart();

        return super.onOptionsItemSelected(item);
    }
}
