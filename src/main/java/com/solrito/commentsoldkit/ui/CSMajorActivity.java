/*
 * Runs the app's main screen: a navigation drawer, a toolbar with a cart badge, and one fragment
 * container whose content the drawer, intent extras and returning activities switch. onCreate
 * builds the drawer from five fixed items, then from the static pages and links in
 * CSSettingsManager, and picks the first screen from intent extras. Each open method replaces the
 * container fragment with a tag and pushes it on the back stack, then passes that tag to
 * updateToolbar, which sets the title, elevation and selected drawer item. The cart badge is
 * refreshed from CSCartSingleton when the menu is created and on every resume.
 */
package com.solrito.commentsoldkit.ui;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSCartSingleton;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.app.CSTransitionHolderSingleton;
import com.solrito.commentsoldkit.app.CSTransitionSource;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSProduct;
import com.solrito.commentsoldkit.models.CSStaticLink;
import com.solrito.commentsoldkit.models.CSStaticPage;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.cart.CSCartActivity;
import com.solrito.commentsoldkit.ui.feed.CSFeedFragment;
import com.solrito.commentsoldkit.ui.feed.CSFeedMainActivity;
import com.solrito.commentsoldkit.ui.history.CSOrderHistoryActivity;
import com.solrito.commentsoldkit.ui.product.CSProductActivity;
import com.solrito.commentsoldkit.ui.settings.CSNotificationSettings;
import com.solrito.commentsoldkit.utils.CSSettingsManager;
import com.crashlytics.android.Crashlytics;
import com.facebook.login.LoginManager;
import com.google.firebase.messaging.FirebaseMessaging;
import com.mikepenz.actionitembadge.library.ActionItemBadge;
import com.mikepenz.actionitembadge.library.utils.BadgeStyle;
import com.mikepenz.materialdrawer.AccountHeader;
import com.mikepenz.materialdrawer.AccountHeaderBuilder;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.PrimaryDrawerItem;
import com.mikepenz.materialdrawer.model.ProfileDrawerItem;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * Serves as its own drawer click and navigation listener, so every drawer tap, including the
 * logout footer, goes through onItemClick.
 */
public class CSMajorActivity extends AppCompatActivity implements Drawer.OnDrawerItemClickListener,
    Drawer.OnDrawerNavigationListener, CSMainActivity {

  /**
   * Supplied by the application component in onCreate; openProductFromPush uses both injected
   * fields together to fetch one product.
   */
  @Inject
  CSServiceInterface serviceInterface;
  @Inject
  CSServiceWrapper serviceWrapper;

  /**
   * Anchor for the Snackbar shown when a returning activity asks for the waitlist.
   */
  private CoordinatorLayout coordinatorLayout;
  /**
   * Custom title view inside the toolbar, written by setToolbarTitle instead of the action bar
   * title.
   */
  private TextView title;
  /**
   * Created in onCreate; the toolbar and back-arrow methods read it, so they must not run before
   * the drawer is built.
   */
  private Drawer drawer;
  /**
   * App bar whose elevation and expanded state the toolbar methods change per screen.
   */
  private AppBarLayout toolbarLayout;
  private MenuItem cartItem;
  /**
   * Shared by every transaction and back-stack query here, so all screens live in the same back
   * stack.
   */
  private FragmentManager supportFragmentManager = getSupportFragmentManager();

  /**
   * Injection runs before any view work so the service fields are ready if a push product is
   * opened later.
   */
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    ((CSApplication) getApplication()).getCSAppComponent().inject(this);

    setContentView(R.layout.activity_major);

    coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinator_layout);
    Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
    setSupportActionBar(toolbar);
    title = (TextView) toolbar.findViewById(R.id.toolbar_title);
    // Gives the toolbar title its custom font once; later title changes only replace the text.
    CSFont.MUSEO_SANS_CYRL_500.apply(getApplicationContext(), title);
    toolbarLayout = (AppBarLayout) findViewById(R.id.app_bar);

    // Sets a default title before any fragment exists; updateToolbar overwrites it once a start
    // screen is chosen.
    setToolbarTitle(getString(R.string.main));
    // The five fixed items share one style and differ only in name, icon and identifier, numbered
    // 0 to 4 in display order; updateToolbar and openDetailPage select items by these identifiers.
    IDrawerItem main = new PrimaryDrawerItem().withIdentifier(0)
        .withName(getString(R.string.main))
        .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
        .withIcon(R.drawable.ic_home)
        .withIconTintingEnabled(true)
        .withSelectedColor(
            ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
        .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
        .withSelectedIconColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
        .withSelectedTextColor(
            ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

    // Identifier 1 is the one WAITLIST_FRAGMENT_TAG selects in updateToolbar.
    IDrawerItem waitlist = new PrimaryDrawerItem().withIdentifier(1)
        .withName(getString(R.string.waitlist))
        .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
        .withIcon(R.drawable.ic_favorite)
        .withIconTintingEnabled(true)
        .withSelectedColor(
            ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
        .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
        .withSelectedIconColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
        .withSelectedTextColor(
            ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

    // Identifier 2 is reselected whenever the order history fragment is shown.
    IDrawerItem history = new PrimaryDrawerItem().withIdentifier(2)
        .withName(R.string.order_history)
        .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
        .withIcon(R.drawable.ic_history)
        .withIconTintingEnabled(true)
        .withSelectedColor(
            ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
        .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
        .withSelectedIconColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
        .withSelectedTextColor(
            ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

    // Identifier 3 is also passed to openDetailPage when the contact page is overridden, so the
    // highlight stays on this item.
    IDrawerItem contact = new PrimaryDrawerItem().withIdentifier(3)
        .withName(R.string.contact_us)
        .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
        .withIcon(R.drawable.ic_help)
        .withIconTintingEnabled(true)
        .withSelectedColor(
            ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
        .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
        .withSelectedIconColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
        .withSelectedTextColor(
            ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

    // Identifier 4 is reselected by NOTIFICATION_SETTINGS_FRAGMENT_TAG.
    IDrawerItem notification = new PrimaryDrawerItem().withIdentifier(4)
        .withName(R.string.notification_settings)
        .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
        .withIcon(R.drawable.ic_notification)
        .withIconTintingEnabled(true)
        .withSelectedColor(
            ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
        .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
        .withSelectedIconColor(ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
        .withSelectedTextColor(
            ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

    // Order of insertion is display order, which onItemClick relies on when it maps positions back
    // to screens.
    List<IDrawerItem> drawerItems = new ArrayList<>();
    drawerItems.add(main);
    drawerItems.add(waitlist);
    drawerItems.add(history);
    drawerItems.add(contact);
    drawerItems.add(notification);

    // Static pages take identifiers from 5 upward in list order; with three pages they get 5, 6
    // and 7.
    List<CSStaticPage> staticPages =
        CSSettingsManager.getInstance(getApplicationContext()).settings.getStaticPages();

    for (int i = 0; i < staticPages.size(); i++) {
      CSStaticPage page = staticPages.get(i);
      IDrawerItem primaryDrawerItem = new PrimaryDrawerItem().withIdentifier(5 + i)
          .withName(page.getNavigationTitle())
          .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
          .withIcon(R.drawable.ic_page)
          .withIconTintingEnabled(true)
          .withSelectedColor(
              ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
          .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
          .withSelectedIconColor(
              ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
          .withSelectedTextColor(
              ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

      drawerItems.add(primaryDrawerItem);
    }

    List<CSStaticLink> staticLinks =
        CSSettingsManager.getInstance(getApplicationContext()).settings.getStaticLinks();
    // Links are numbered after the pages: with three pages and two links, the links get
    // identifiers 8 and 9, so identifiers never collide between the two lists.
    for (int i = 0; i < staticLinks.size(); i++) {
      CSStaticLink link = staticLinks.get(i);
      IDrawerItem primaryDrawerItem = new PrimaryDrawerItem().withIdentifier(5 + i + staticPages.size())
          .withName(link.getNavigationTitle())
          .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
          .withIcon(R.drawable.ic_link)
          .withIconTintingEnabled(true)
          .withSelectedColor(
              ContextCompat.getColor(getApplicationContext(), R.color.browser_actions_bg_grey))
          .withIconColor(ContextCompat.getColor(getApplicationContext(), R.color.md_grey_600))
          .withSelectedIconColor(
              ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor))
          .withSelectedTextColor(
              ContextCompat.getColor(getApplicationContext(), R.color.csDarkColor));

      drawerItems.add(primaryDrawerItem);
    }

    // Header shows the shop display name and the email saved in preferences; the profile list is
    // turned off because there is only one profile.
    AccountHeader headerResult = new AccountHeaderBuilder().withActivity(CSMajorActivity.this)
        .withTextColorRes(R.color.blackColor)
        .addProfiles(new ProfileDrawerItem().withName(R.string.shop_display_name)
            .withEmail(CSPreferencesSingleton.getInstance().getString("email")))
        .withSelectionListEnabledForSingleProfile(false)
        .build();

    // The drawer takes over the toolbar's navigation icon, and navigation taps reach
    // onNavigationClickListener instead of opening the drawer when the back arrow is showing.
    drawer = new DrawerBuilder().withActivity(this)
        .withAccountHeader(headerResult)
        .withToolbar(toolbar)
        .addDrawerItems(
            drawerItems.toArray(new IDrawerItem[0])
        )
        .withOnDrawerItemClickListener(this)
        .withOnDrawerNavigationListener(this)
        .build();

    // The logout item is pinned below the list with no identifier; onItemClick handles it in the
    // -1 case.
    drawer.addStickyFooterItem(new PrimaryDrawerItem().withName(R.string.logout)
        .withTypeface(CSFont.MUSEO_SANS_CYRL_300.getTypeface(getApplicationContext()))
        .withIcon(R.drawable.ic_logout));

    // Start screen order: an ORDER HISTORY request wins, then the first launch, then a push
    // product id, else the main feed. A first launch that also carries a productId shows
    // notification settings and ignores the product.
    String state = getIntent().getStringExtra("START SCREEN");
    String productID = getIntent().getStringExtra("productId");

    // isFirstLaunch is only reached when the ORDER HISTORY branch is not taken, so a launch
    // straight into order history does not mark the app as launched.
    if (state != null && state.equals("ORDER HISTORY")) {
      openOrderHistory();
    } else if (isFirstLaunch()) {
      // New installs subscribe to the "all" messaging topic before the user sees the notification
      // settings screen.
      FirebaseMessaging.getInstance().subscribeToTopic("all");
      openNotificationSettings();
    } else if (productID != null) {
      openMainWithPush(productID);
    } else {
      openMain();
    }
  }

  /**
   * Reading the flag also writes it: the first call stores LAUNCHED and returns true, and every
   * later call returns false, so this must be called only where that first result is acted on.
   */
  private boolean isFirstLaunch() {
    CSPreferencesSingleton preferences = CSPreferencesSingleton.getInstance();
    final String ifl = "IS_FIRST_LAUNCH";
    if (!preferences.getString(ifl).equals("LAUNCHED")) {
      preferences.putString(ifl, "LAUNCHED");
      return true;
    }
    return false;
  }

  /**
   * Refreshes the badge each time the screen comes back, for example after the cart activity
   * closes.
   */
  @Override public void onResume() {
    super.onResume();
    countCartItems();
  }

  /**
   * Request code 2 is the one openCart starts CSCartActivity with; a RESULT_OK from it switches to
   * order history. Request code 0 reads a MESSAGE extra naming which screen to show next.
   */
  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 0:
        if (data != null) {
          switch (data.getStringExtra("MESSAGE")) {
            case "CART":
              openCart();
              break;
            case "ORDER HISTORY":
              openOrderHistory();
              break;
            case "WAITLIST":
              openWaitlist();
              // The waitlist switch also shows a Snackbar so the user sees where they were sent.
              Snackbar.make(coordinatorLayout, getText(R.string.waitlist), Snackbar.LENGTH_LONG)
                  .show();
              break;
          }
        }
        break;

      case 2:
        if (resultCode == RESULT_OK) {
          openOrderHistory();
        }
        break;
    }
  }

  /**
   * Drawer positions run one ahead of the identifiers set in onCreate: position 1 opens main
   * (identifier 0), position 5 opens notification settings (identifier 4), and position 0 does
   * nothing.
   */
  @Override public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
    CSSettingsManager settingsManager = CSSettingsManager.getInstance(getApplicationContext());
    switch (position) {
      default:
        List<CSStaticPage> staticPages = settingsManager.settings.getStaticPages();
        List<CSStaticLink> staticLinks = settingsManager.settings.getStaticLinks();
        // Static items begin at position 6. With two pages and one link, position 7 gives index 1,
        // the second page, opened under identifier 6; position 8 gives index 2, which is past the
        // pages, so link 0 opens in a browser.
        final int staticItemIndex = position - 6;
        if (staticItemIndex < staticPages.size()) {
          CSStaticPage page = staticPages.get(staticItemIndex);
          openDetailPage(page, 5 + staticItemIndex);
        } else {
          CSStaticLink link = staticLinks.get(staticItemIndex - staticPages.size());
          Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getURL()));
          // The link opens only if some app can handle it; otherwise a toast is shown instead of
          // starting an activity that no app could handle.
          if (browserIntent.resolveActivity(getPackageManager()) != null) {
            startActivity(browserIntent);
          } else {
            Toast.makeText(CSMajorActivity.this, R.string.cannot_open_link, Toast.LENGTH_LONG)
                .show();
          }
        }
        break;
      case 0:
        break;
      case 1:
        openMain();
        break;
      case 2:
        openWaitlist();
        break;
      case 3:
        openOrderHistory();
        break;
      case 4:
        // Shops with a contact override show their own static page, highlighted under the contact
        // identifier 3; otherwise the support URL opens outside the app.
        if (settingsManager.settings.shopContactOverrideEnabled()) {
          CSStaticPage page = settingsManager.settings.getContactStaticPage();
          openDetailPage(page, 3);
        } else {
          Intent intent = new Intent(Intent.ACTION_VIEW);
          intent.setData(Uri.parse(getResources().getString(R.string.support_url)));
          if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
          } else {
            Toast.makeText(this, R.string.cannot_open_contact_us, Toast.LENGTH_LONG).show();
          }
        }
        break;

      case 5:
        openNotificationSettings();
        break;

      // Logout resets the stored token and user id to notSet, signs out of Facebook, and starts
      // sign-in with NEW_TASK and CLEAR_TASK so the existing task, this activity included, is
      // cleared.
      case -1:
        CSPreferencesSingleton.getInstance().putString("accessToken", "notSet");
        CSPreferencesSingleton.getInstance().putString("userID", "notSet");
        LoginManager.getInstance().logOut();

        Intent intent = new Intent(getApplicationContext(), CSSignInActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        startActivity(intent);

        break;
    }

    // Every branch ends by closing the drawer here rather than inside each case.
    drawer.closeDrawer();

    return false;
  }

  /**
   * After the back press, updateToolbar(null) reads the tag of whatever fragment now fills the
   * container, so the title and drawer selection follow the back stack.
   */
  @Override public void onBackPressed() {
    if (supportFragmentManager.getBackStackEntryCount() == 1) {
      super.onBackPressed();
    }
    super.onBackPressed();
    updateToolbar(null);
  }

  /**
   * Runs when the toolbar's back arrow is tapped; it goes to the base back handling, so it skips
   * the toolbar refresh done in onBackPressed.
   */
  @Override public boolean onNavigationClickListener(View v) {
    super.onBackPressed();
    return true;
  }

  @Override public boolean onCreateOptionsMenu(Menu menu) {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_product_details, menu);
    // cartItem stays null until the menu is created, and badge updates use it. A cart that
    // arrived before the menu is shown from the cart singleton.
    cartItem = menu.findItem(R.id.cart_button);
    // Badge choice matches countCartItems: zero gives the plain cart icon, any other size a
    // numbered badge.
    int size = CSCartSingleton.getInstance(getApplicationContext()).getCartSize();
    if (size == 0) setCartItemEmpty(); else setCartItem(size);
    return true;
  }

  /**
   * The cart button opens the cart for result; other items fall through to the default handling.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == R.id.cart_button) {
      openCart();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Turning off the drawer indicator and turning on home-as-up replaces the hamburger with a back
   * arrow; the app bar is also expanded so the arrow is visible.
   */
  public void showBackArrow() {
    drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(false);

    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(true);
    }
    expandAppBarLayout();
  }

  /**
   * Undoes showBackArrow in reverse order, giving the navigation icon back to the drawer toggle.
   */
  @Override public void showHamburger() {
    ActionBar supportActionBar = getSupportActionBar();
    if (supportActionBar != null) {
      supportActionBar.setDisplayHomeAsUpEnabled(false);
    }
    drawer.getActionBarDrawerToggle().setDrawerIndicatorEnabled(true);
  }

  /**
   * popBackStack only queues a pop, so the entry count stays the same during the loop and one pop
   * is queued for each entry present at the start.
   */
  public void clearBackStack() {
    for (int i = 0; i < supportFragmentManager.getBackStackEntryCount(); i++) {
      supportFragmentManager.popBackStack();
    }
  }

  /**
   * Open CSCartActivity
   */
  public void openCart() {
    // Request code 2 makes onActivityResult switch to order history when the cart returns
    // RESULT_OK.
    Intent intent = new Intent(CSMajorActivity.this, CSCartActivity.class);

    startActivityForResult(intent, 2);
  }

  /**
   * Open CSFeedMainActivity
   */
  public void openMain() {
    // The main feed starts from an empty stack, so back from it does not return to earlier
    // screens.
    clearBackStack();
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, CSFeedMainActivity.newInstance(), "MAIN_FRAGMENT_TAG")
        .addToBackStack(null)
        .commitAllowingStateLoss();

    // The tag is passed explicitly because the commit is not yet run, so the container would still
    // report the previous fragment.
    updateToolbar("MAIN_FRAGMENT_TAG");
  }

  /**
   * Open CSFeedMainActivity and have it open the given product
   */
  public void openMainWithPush(String productID) {
    // Same as openMain, but the feed fragment receives the product id from the push.
    clearBackStack();
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, CSFeedMainActivity.newInstance(productID), "MAIN_FRAGMENT_TAG")
        .addToBackStack(null)
        .commitAllowingStateLoss();

    updateToolbar("MAIN_FRAGMENT_TAG");
  }

  /**
   * Launch CSDetailPageActivity
   *
   * @param drawerPosition The drawer position of this static page
   * @param page The static page to be displayed
   */
  public void openDetailPage(CSStaticPage page, int drawerPosition) {
    // The fragment receives its image, text and drawer identifier as arguments; updateToolbar
    // later reads "position" back from these arguments.
    Bundle bundle = new Bundle();
    bundle.putString("image", page.getImage());
    bundle.putString("text", page.getText());
    bundle.putInt("position", drawerPosition);

    CSDetailPageActivity fragment = CSDetailPageActivity.newInstance();
    fragment.setArguments(bundle);

    // Detail pages are tagged with their navigation title, which is how updateToolbar's default
    // case finds them again.
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, fragment, page.getNavigationTitle())
        .addToBackStack(null)
        .commitAllowingStateLoss();

    // Title and selection are set directly from the page, not through the tag switch in
    // updateToolbar.
    updateToolbarWithTitle(page.getNavigationTitle(), drawerPosition);
  }

  /**
   * Force open CSProductActivity with selected productID
   *
   * @param productID - open this product
   */
  public void openProductFromPush(final String productID) {
    // Fetches the product by id, then fills the shared transition holder with the product and a
    // PUSH source before starting the product screen, which it opens with removable off and edit
    // mode on.
    serviceWrapper.makeRequest(serviceInterface.getProductDetails(productID),
        new CSServiceWrapper.NetworkServiceCallback<List<CSProduct>>() {
          @Override public void onSuccess(List<CSProduct> model) {
            // Only the first product in the response is used, and an empty response (a product
            // the server no longer returns) opens nothing.
            if (model.isEmpty()) return;
            CSProduct product = model.get(0);

            CSTransitionHolderSingleton.getInstance().setProduct(product);
            CSTransitionHolderSingleton.getInstance().setRemovable(false);
            CSTransitionHolderSingleton.getInstance().setEditMode(true);
            CSTransitionHolderSingleton.getInstance().setSource(CSTransitionSource.PUSH);
            Intent intent = CSProductActivity.newInstance(getApplicationContext(),
                String.valueOf(product.getProductID()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
          }

          @Override public void onError(Throwable e) {
            // A failed lookup is logged only, so nothing opens.
            Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
          }
        });
  }

  /**
   * Launch CSFeedFragment with parameters to fetch waitlist items
   */
  public void openWaitlist() {
    // Waitlist is pushed onto the current stack, not a cleared one, so back returns to the
    // previous screen.
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, CSFeedFragment.newInstance("", true,
            4), "WAITLIST_FRAGMENT_TAG")
        .addToBackStack(null)
        .commitAllowingStateLoss();

    updateToolbar("WAITLIST_FRAGMENT_TAG");
  }

  /**
   * Launch CSOrderHistoryActivity
   */
  public void openOrderHistory() {
    // Order history is reached from the start intent, from the drawer and from both activity
    // results.
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, new CSOrderHistoryActivity(),
            "ORDER_HISTORY_FRAGMENT_TAG")
        .addToBackStack(null)
        .commitAllowingStateLoss();

    updateToolbar("ORDER_HISTORY_FRAGMENT_TAG");
  }

  /**
   * Used by the first-launch path in onCreate and by drawer position 5.
   */
  private void openNotificationSettings() {
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, new CSNotificationSettings(),
            "NOTIFICATION_SETTINGS_FRAGMENT_TAG")
        .addToBackStack(null)
        .commitAllowingStateLoss();

    updateToolbar("NOTIFICATION_SETTINGS_FRAGMENT_TAG");
  }

  /**
   * Launch CSFeedFragment with given parameters
   *
   * @param query - query for fragment
   */
  public void openSearch(String query) {
    // Search screens reuse the feed fragment with the user's query; updateToolbar keeps the main
    // item highlighted for them.
    supportFragmentManager.beginTransaction()
        .replace(R.id.major_container, CSFeedFragment.newInstance(query, true,
            1), "SEARCH_FRAGMENT_TAG")
        .addToBackStack(null)
        .commitAllowingStateLoss();

    updateToolbar("SEARCH_FRAGMENT_TAG");
  }

  /**
   * Set toolbar title
   *
   * @param title New title
   */
  @Override public void setToolbarTitle(String title) {
    // A null title or a missing title view leaves the current text unchanged.
    if (this.title != null && title != null) this.title.setText(title);
  }

  /**
   * Update activity toolbar with given title
   *
   * @param title New title
   * @param position Position of drawer item to highlight (depending on new title)
   */
  public void updateToolbarWithTitle(String title, int position) {
    // With a null title, the container fragment's tag is used; if the container is empty the
    // lookup throws and the method returns with the toolbar untouched.
    try {
      if (title == null) {
        title = supportFragmentManager.findFragmentById(R.id.major_container).getTag();
      }
    } catch (Exception e) {
      return;
    }

    setToolbarTitle(title);
    hideElevation();
    // Selects by identifier, not list position, and false keeps onItemClick from firing again.
    drawer.setSelection(position, false);
    expandAppBarLayout();
  }

  /**
   * Update toolbar depending on fragmentID
   *
   * @param fragmentID ID of current fragment
   */
  public void updateToolbar(String fragmentID) {

    // Passing null means using the tag of the fragment currently in the container; an empty
    // container makes the method return early.
    if (fragmentID == null) {
      try {
        fragmentID = supportFragmentManager.findFragmentById(R.id.major_container).getTag();
      } catch (Exception e) { // NPE
        return;
      }
    }

    if (fragmentID != null) {
      // Detail pages are tagged with their title and keep their drawer identifier in arguments.
      switch (fragmentID) {
        // Main and search share identifier 0 and a flat app bar with no elevation.
        case "MAIN_FRAGMENT_TAG":
          setToolbarTitle(getString(R.string.main));
          hideElevation();
          drawer.setSelection(0, false);
          break;

        case "SEARCH_FRAGMENT_TAG":
          setToolbarTitle(getString(R.string.search));
          hideElevation();
          drawer.setSelection(0, false);
          break;

        // Waitlist also forces the hamburger back, since it can be opened while a back arrow is
        // showing.
        case "WAITLIST_FRAGMENT_TAG":
          setToolbarTitle(getString(R.string.waitlist));
          setElevation();
          showHamburger();
          expandAppBarLayout();
          drawer.setSelection(1, false);
          break;

        case "ORDER_HISTORY_FRAGMENT_TAG":
          setToolbarTitle(getString(R.string.order_history));
          setElevation();
          drawer.setSelection(2, false);
          break;

        // The category search screen is the only case here that switches to the back arrow.
        case "SEARCH_CATEGORY_FRAGMENT_TAG":
          drawer.setSelection(0, false);
          setToolbarTitle(getString(R.string.search));
          showBackArrow();
          hideElevation();
          break;

        case "NOTIFICATION_SETTINGS_FRAGMENT_TAG":
          setToolbarTitle(getString(R.string.notification_settings));
          setElevation();
          drawer.setSelection(4, false);
          break;

        default:
          // Any unknown tag is treated as a detail page: the fragment found by that title carries
          // its drawer identifier in the "position" argument.
          Fragment page = supportFragmentManager.findFragmentByTag(fragmentID);
          updateToolbarWithTitle(fragmentID, page.getArguments().getInt("position"));
      }
    }
    // The app bar is expanded after every update, including when the container fragment has no
    // tag.
    expandAppBarLayout();
  }

  /**
   * Expand main AppBarLayout
   */
  public void expandAppBarLayout() {
    toolbarLayout.setExpanded(true);
  }

  /**
   * Asks the cart singleton for a fresh cart and redraws the badge from the size its listener
   * reports.
   */
  public void countCartItems() {
    CSCartSingleton cart = CSCartSingleton.getInstance(getApplicationContext());
    cart.getNewCart(new CSCartSingleton.CartListener() {
      @Override public void onCart(CSCart cart, int size) {
        if (size == 0) {
          setCartItemEmpty();
        } else {
          setCartItem(size);
        }
      }
    });
  }

  /**
   * Draws the cart icon with a badge showing count, colored with csDarkColor and white text.
   */
  void setCartItem(int count) {
    ActionItemBadge.update(this, cartItem,
        ContextCompat.getDrawable(this, R.drawable.ic_cart),
        new BadgeStyle(BadgeStyle.Style.DEFAULT, R.layout.menu_action_item_badge,
            getResources().getColor(R.color.csDarkColor), getResources().getColor(R.color.csDarkColor),
            Color.WHITE), count);
  }

  /**
   * The empty cart uses the dark grey style with Integer.MIN_VALUE in place of a count, where
   * setCartItem passes the real size.
   */
  void setCartItemEmpty() {
    ActionItemBadge.update(this, cartItem,
        ContextCompat.getDrawable(this, R.drawable.ic_cart),
        ActionItemBadge.BadgeStyles.DARK_GREY, Integer.MIN_VALUE);
  }

  /**
   * View elevation exists only from Lollipop on, so older devices keep their default app bar look;
   * the value is in pixels.
   */
  void setElevation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      toolbarLayout.setElevation(8);
    }
  }

  /**
   * Flat app bar used by the main, search and detail screens.
   */
  void hideElevation() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      toolbarLayout.setElevation(0);
    }
  }
}
