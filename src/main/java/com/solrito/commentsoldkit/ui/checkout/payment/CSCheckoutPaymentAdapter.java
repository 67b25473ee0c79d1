/*
 * Supplies the rows of the checkout payment list: an optional PayPal row (turned on by the
 * supports_paypal resource), one row per saved card, an add row holding a Stripe CardInputWidget,
 * and a footer with cart totals. The presenter fills it through setCart, setCards and setSelected,
 * each of which redraws the list. Row taps go back to CSCheckoutPaymentPresenter to select or
 * delete a card, choose PayPal, or create a token for a completed card. Every tap handler is gated
 * by allowClicks. The add row's widget, button and container are kept in fields, so
 * showCardWidget, addCard and the listener methods act on the most recently inflated add row.
 */
package com.solrito.commentsoldkit.ui.checkout.payment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.models.CSCard;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.ui.CSFont;
import com.solrito.commentsoldkit.ui.CSMoneyView;
import com.crashlytics.android.Crashlytics;
import com.stripe.android.model.Card;
import com.stripe.android.view.CardInputWidget;
import com.transitionseverywhere.TransitionManager;

import java.util.ArrayList;

public class CSCheckoutPaymentAdapter extends BaseAdapter {
    /**
     * Type values 0 to 3 stay inside the range of getViewTypeCount (4), as BaseAdapter requires.
     */
    private final static int TYPE_CARD = 0;
    private final static int TYPE_ADD = 1;
    private final static int TYPE_FOOTER = 2;
    private final static int TYPE_PAYPAL = 3;
    /**
     * Package-visible switch read by every tap handler; while false, taps on rows and the add
     * button do nothing. Starts true.
     */
    boolean allowClicks;
    private LayoutInflater inflater;
    private CSCheckoutPaymentPresenter presenter;
    private Context context;
    private ArrayList<CSCard> cards;
    private CSCart cart;
    /**
     * Holds either a card ID or the literal "PAYPAL" for the PayPal row; null means no row shows a
     * checkmark.
     */
    private String selectedCardID;
    private Fragment fragment;
    /**
     * These three fields point into the latest add row and stay null until getAddView has run.
     */
    private ViewGroup transitionsContainer;
    private CardInputWidget cardInputWidget;
    private Button addPaymentMethodButton;

    CSCheckoutPaymentAdapter(CSCheckoutPaymentPresenter presenter, Context context, Fragment fragment) {
        allowClicks = true;
        this.fragment = fragment;
        this.presenter = presenter;
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        cards = new ArrayList<>();
    }

    public void setCart(CSCart cart) {
        this.cart = cart;
        notifyDataSetChanged();
    }

    public void setCards(ArrayList<CSCard> cards) {
        this.cards = cards;
        notifyDataSetChanged();
    }

    public void setSelected(String cardID) {
        this.selectedCardID = cardID;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with two cards and PayPal: 0 is PayPal, 1 and 2 are cards, 3 is add, 4 is the
        // footer. Without PayPal: 0 and 1 are cards, 2 is add, 3 is the footer.
        if (context.getResources().getBoolean(R.bool.supports_paypal)) {
            if (position == 0) {
                return TYPE_PAYPAL;
            }
            position = position - 1;
            if (position < cards.size()) {
                return TYPE_CARD;
            } else if (position == cards.size()) {
                return TYPE_ADD;
            } else {
                return TYPE_FOOTER;
            }
        } else {
            if (position < cards.size()) {
                return TYPE_CARD;
            } else if (position == cards.size()) {
                return TYPE_ADD;
            } else {
                return TYPE_FOOTER;
            }
        }
    }

    public CSCart getCart() {
        return cart;
    }

    @Override
    public Object getItem(int position) {
        // Rows are not looked up through getItem; each row's handlers capture their own card in
        // getCardView.
        return "";
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public int getCount() {
        if (context.getResources().getBoolean(R.bool.supports_paypal)) {
            // Cards plus the add row and footer, plus the PayPal row when supported; two cards
            // give 5 rows with PayPal and 4 without.
            return cards.size() + 3;
        } else {
            return cards.size() + 2;
        }
    }

    @Override
    public int getViewTypeCount() {
        return 4;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Only the add row reuses convertView, while it holds a card still being typed; every other
        // row is inflated anew on each call.
        int type = getItemViewType(position);
        View v;

        if (type == TYPE_CARD) {
            v = getCardView(position, parent);
        } else if (type == TYPE_PAYPAL) {
            v = getPayPalView(parent);
        } else if (type == TYPE_ADD) {
            // Once getCard() returns a complete card, a new add row is inflated, which replaces
            // the widget, button and container fields.
            v = convertView != null && cardInputWidget.getCard() == null ? convertView : getAddView(parent);
        } else if (type == TYPE_FOOTER) {
            v = getFooterView(parent);
        } else {
            Crashlytics.log(Log.ERROR, "CS_KIT__", "unknown view type");
            v = null;
        }

        return v;
    }

    private View getCardView(int pos, final ViewGroup parent) {
        final View v;

        v = inflater.inflate(R.layout.list_row_stripe_payment_method, parent, false);

        TextView title = (TextView) v.findViewById(R.id.card_title);
        CSFont.MUSEO_SANS_CYRL_300.apply(context, title);
        ImageView checkmark = (ImageView) v.findViewById(R.id.checkmark);

        // The PayPal row comes first when it is supported
        boolean supportsPayPal = context.getResources().getBoolean(R.bool.supports_paypal);
        if (supportsPayPal) {
            // The same shift as in getItemViewType: with PayPal, list position 1 reads
            // cards.get(0).
            --pos;
        }
        final CSCard card = cards.get(pos);

        title.setText(card.getFormattedCard());
        if (selectedCardID != null && selectedCardID.equals(card.getId())) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allowClicks) {
                    // Each listener captures its own card, so the ID sent is the one shown in this
                    // row, even if cards is replaced later.
                    presenter.selectCard(card.getId());
                }
            }
        });

        v.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (allowClicks) {
                    presenter.deleteCard(card.getId());
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        return v;
    }

    private View getPayPalView(final ViewGroup parent) {
        final View v;

        v = inflater.inflate(R.layout.list_row_stripe_payment_method, parent, false);

        TextView title = (TextView) v.findViewById(R.id.card_title);
        CSFont.MUSEO_SANS_CYRL_300.apply(context, title);
        ImageView checkmark = (ImageView) v.findViewById(R.id.checkmark);

        title.setText(R.string.paypal);
        // The PayPal row counts as selected through the "PAYPAL" string in selectedCardID, which a
        // card ID is compared against in getCardView.
        if (selectedCardID != null && selectedCardID.equals("PAYPAL")) {
            checkmark.setVisibility(View.VISIBLE);
        } else {
            checkmark.setVisibility(View.GONE);
        }

        v.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allowClicks) {
                    presenter.selectPayPal();
                }
            }
        });

        return v;
    }

    /**
     * Each field-completion callback calls addCard, which goes ahead only when the widget yields a
     * whole card, so whichever field finishes last creates the token. Nothing happens before an
     * add row exists.
     */
    void setOnCardInputListener() {
        if (cardInputWidget != null) {
            cardInputWidget.setCardInputListener(new CardInputWidget.CardInputListener() {
                @Override
                public void onFocusChange(String s) {

                }

                @Override
                public void onCardComplete() {
                    addCard();
                    FragmentActivity activity = fragment.getActivity();
                    if (activity != null) {
                        cardInputWidget.requestFocus();
                        // After the card number is complete, focus moves to the widget's child at
                        // index 1.
                        cardInputWidget.requestChildFocus(cardInputWidget.getChildAt(1), activity.getCurrentFocus());
                    }
                }

                @Override
                public void onExpirationComplete() {
                    addCard();
                }

                @Override
                public void onCvcComplete() {
                    addCard();
                }
            });
        }
    }

    void removeOnCardInputListener() {
        if (cardInputWidget != null) {
            // Detaching the listener stops completion callbacks, so addCard is not triggered until
            // setOnCardInputListener is called again.
            cardInputWidget.setCardInputListener(null);
        }
    }

    private View getAddView(final ViewGroup parent) {
        final View v;

        v = inflater.inflate(R.layout.list_row_payment_widget, parent, false);

        // Root of the delayed transition that animates the button away in showCardWidget.
        transitionsContainer = (ViewGroup) v.findViewById(R.id.transitions_container);
        cardInputWidget = (CardInputWidget) v.findViewById(R.id.card_input_widget);

        // Each inflation creates a new widget, so the listener is attached again here.
        setOnCardInputListener();

        addPaymentMethodButton = (Button) v.findViewById(R.id.button);
        CSFont.MUSEO_SANS_CYRL_500.apply(context, addPaymentMethodButton);
        addPaymentMethodButton.setText(R.string.add_payment_method);

        addPaymentMethodButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (allowClicks) {
                    showCardWidget();
                }
            }
        });

        return v;
    }

    private View getFooterView(final ViewGroup parent) {
        final View v;

        v = inflater.inflate(R.layout.list_row_money_cart, parent, false);

        // With no cart yet, the footer stays an empty inflated row; setCart redraws the list so a
        // later call fills it.
        if (cart != null) {
            CSMoneyView moneyView = new CSMoneyView(v);
            moneyView.fill(context, cart);
        }

        return v;
    }

    /**
     * Animates the add payment method button away to reveal the card input, then puts focus on the
     * widget's child at index 0.
     */
    private void showCardWidget() {
        TransitionManager.beginDelayedTransition(transitionsContainer);
        addPaymentMethodButton.setVisibility(View.GONE);

        FragmentActivity activity = fragment.getActivity();
        if (activity != null) {
            cardInputWidget.requestFocus();
            cardInputWidget.requestChildFocus(cardInputWidget.getChildAt(0), activity.getCurrentFocus());
        }
    }

    private void addCard() {
        // Stripe's CardInputWidget returns null from getCard while its fields are incomplete or
        // invalid, so partial input creates no token.
        Card card = cardInputWidget.getCard();
        if (card != null) {
            FragmentActivity activity = fragment.getActivity();
            if (activity != null) {
                // The keyboard is hidden through the focused view's window token; with no focused
                // view this step is skipped.
                View view = activity.getCurrentFocus();
                if (view != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager)fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    if (inputMethodManager != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                }
            }

            // Token creation is passed to the presenter even when the fragment has no activity;
            // only hiding the keyboard depends on it.
            presenter.createToken(card);
        }
    }
}
