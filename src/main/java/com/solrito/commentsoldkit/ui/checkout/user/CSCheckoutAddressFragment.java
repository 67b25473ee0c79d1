/*
 * Lets the buyer choose how a cart is shipped: either to a street address typed into five fields
 * or, when the allow_local_pickup resource is true, to a pickup location listed in the cart.
 * onCreateView binds views, injects the services, requests the saved address and calls getCart
 * only from that request's success, so storedAddress is filled before storedCart and proceed stays
 * disabled until both have loaded. Location rows are tagged with their list index, which lets
 * onClick map a tapped row back to storedCart's locations and record selectedLocationID. The
 * proceed handler reads these shared fields and posts a Local delivery method, a Delivery method
 * followed by the address, or the address alone, and calls the listener's proceedButtonTapped
 * after a successful status.
 */
package com.solrito.commentsoldkit.ui.checkout.user;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.Switch;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.models.CSAddress;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSLocation;
import com.solrito.commentsoldkit.models.CSPostAddress;
import com.solrito.commentsoldkit.models.CSPostDeliveryMethod;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.CSFont;
import com.crashlytics.android.Crashlytics;

import java.util.ArrayList;

import javax.inject.Inject;

/**
 * Implements View.OnClickListener so getCart can register the fragment itself as the click handler
 * of every location row; the proceed button uses its own anonymous listener instead.
 */
public class CSCheckoutAddressFragment extends Fragment implements View.OnClickListener{

    /**
     * Told to move on once the server accepts the shipping choice; saveAddress sends no request at
     * all while this is null.
     */
    private OnFragmentInteractionListener mListener;
    /**
     * Both injected fields are assigned in onCreateView through the application component, before
     * the first request there uses them.
     */
    @Inject
    CSServiceWrapper serviceWrapper;
    @Inject
    CSServiceInterface serviceInterface;
    ProgressBar spinKit;
    /**
     * Holds the address from getAddress; saveAddress overwrites its fields from the edit texts and
     * posts the same object back.
     */
    CSAddress storedAddress;
    /**
     * Holds the cart from getCart; its locations list backs the location rows by index, and the
     * switch listener treats null as not yet loaded.
     */
    CSCart storedCart;
    EditText streetEditText;
    EditText apartmentEditText;
    EditText cityEditText;
    EditText stateEditText;
    EditText zipEditText;
    TableLayout locationsTableLayout;
    Switch localPickupSwitch;
    Button proceedButton;
    /**
     * Holds the chosen location's ID from CSLocation.getID(). An empty string means no location
     * is chosen.
     */
    String selectedLocationID = "";

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * newInstance only calls it.
     */
    public CSCheckoutAddressFragment() {
    }

    public static CSCheckoutAddressFragment newInstance() {
        return new CSCheckoutAddressFragment();
    }

    public void setListener(OnFragmentInteractionListener listener){
        mListener = listener;
    }

    // Shows the pickup locations when local pickup is on, the address fields otherwise
    private void setLocalPickupMode(boolean localPickup){
        // Changes visibility only; callers decide whether proceed is enabled.
        locationsTableLayout.setVisibility( localPickup ? View.VISIBLE : View.GONE);
        streetEditText.setVisibility(localPickup ? View.GONE : View.VISIBLE);
        apartmentEditText.setVisibility(localPickup ? View.GONE : View.VISIBLE);
        cityEditText.setVisibility(localPickup ? View.GONE : View.VISIBLE);
        stateEditText.setVisibility(localPickup ? View.GONE : View.VISIBLE);
        zipEditText.setVisibility(localPickup ? View.GONE : View.VISIBLE);
    }

    private void setProceedEnabled(boolean enabled){
        proceedButton.setEnabled(enabled);
    }

    /**
     * True only when street, city, state and zip each hold at least one character; apartment may
     * be empty, and a field holding only a space still counts as filled.
     */
    private boolean addressFieldsValid(){
        String street = streetEditText.getText().toString();
        String state = stateEditText.getText().toString();
        String city = cityEditText.getText().toString();
        String zip = zipEditText.getText().toString();
        return state.length() > 0 && street.length() > 0
                && city.length() > 0 && zip.length() > 0;
    }


    /**
     * Implemented by the host to advance checkout; called only from the success paths of
     * setAddress and of the Local delivery-method request.
     */
    public interface OnFragmentInteractionListener {
        void proceedButtonTapped();
    }

    // A location row was tapped: check it, uncheck the others and remember its ID
    @Override
    public void onClick(View v) {
        // Visits every location index rather than only the tapped one, so exactly one checkmark
        // stays visible. Rows are found by the string tag getCart gave them; tapping the row
        // tagged "2" among four shows its checkmark, hides those on rows "0", "1" and "3", and
        // stores locations.get(2).getID().
        ArrayList<CSLocation> locations = storedCart.getLocations();
        for (int i =0; i < locations.size(); i++){
            String tag = String.valueOf(i);
            TableRow tableRow = locationsTableLayout.findViewWithTag(tag);
            ImageView imageView = tableRow.findViewById(R.id.location_checkmark_image);
            boolean isTappedRow = v.getTag().toString().equals(tag);
            imageView.setVisibility(isTappedRow ? View.VISIBLE : View.INVISIBLE);
            if (isTappedRow){
                CSLocation location = locations.get(i);
                selectedLocationID = location.getID();
                // This tap is what enables proceed when getCart found no saved location for a
                // pickup cart.
                setProceedEnabled(true);
            }
        }

    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.activity_cart_shipping_fragment, container, false);

        // Injection must happen here, before the requests below dereference serviceWrapper and
        // serviceInterface.
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            CSApplication app = (CSApplication) activity.getApplication();
            if (app != null){
                app.getCSAppComponent().inject(this);
            }
        }

        spinKit = view.findViewById(R.id.spin_kit);
        streetEditText = view.findViewById(R.id.street);
        apartmentEditText = view.findViewById(R.id.apt);
        cityEditText = view.findViewById(R.id.city);
        stateEditText = view.findViewById(R.id.state);
        zipEditText = view.findViewById(R.id.zip);
        localPickupSwitch = view.findViewById(R.id.local_pickup_switch);
        locationsTableLayout = view.findViewById(R.id.locations_table_layout);
        proceedButton = view.findViewById(R.id.proceed_button);
        LinearLayout verticalAddressLayout = view.findViewById(R.id.vertical_address_layout);

        // The same resource flag is read again in the proceed handler and in getCart, so all three
        // agree on whether pickup is offered.
        boolean allowLocalPickup = getResources().getBoolean(R.bool.allow_local_pickup);

        localPickupSwitch.setVisibility(allowLocalPickup ? View.VISIBLE : View.GONE);
        // With pickup offered the table starts visible; getCart later calls setLocalPickupMode to
        // match the cart's saved choice.
        locationsTableLayout.setVisibility(allowLocalPickup ? View.VISIBLE : View.GONE);

        if (allowLocalPickup){
            localPickupSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                    // Runs both for user toggles and for the setChecked call in getCart when it
                    // changes the state.
                    setLocalPickupMode(isChecked);

                    // Delivery needs no location, so turning pickup off allows proceeding once
                    // the cart is in.
                    if (!isChecked && storedCart != null) {
                        setProceedEnabled(true);
                    }

                }
            });
        } else {
            // Without the switch the address block gets a top padding of 80 dp converted to
            // pixels, truncated to int; at density 2.0 that is 160 px.
            verticalAddressLayout.setPadding(0, (int) (80 * getResources().getDisplayMetrics().density), 0, 0);
        }

        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), streetEditText);
        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), apartmentEditText);
        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), cityEditText);
        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), stateEditText);
        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), zipEditText);
        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), localPickupSwitch);

        // Proceed is enabled only from getCart's success path. If either request fails, the spinner
        // is hidden and the error shown, and the button stays disabled.
        spinKit.setVisibility(View.VISIBLE);
        setProceedEnabled(false);

        // Chaining getCart from this success means a failed address load never requests the cart,
        // so the button cannot become enabled.
        serviceWrapper.makeRequest(serviceInterface.getAddress(), new CSServiceWrapper.NetworkServiceCallback<CSAddress>() {
            @Override
            public void onSuccess(CSAddress address) {

                storedAddress = address;
                // Prefills the fields from the server copy; the user may edit them, and
                // saveAddress reads them back.
                streetEditText.setText(storedAddress.getStreet());
                apartmentEditText.setText(storedAddress.getApartment());
                cityEditText.setText(storedAddress.getCity());
                stateEditText.setText(storedAddress.getState());
                zipEditText.setText(storedAddress.getZip());

                getCart();
            }

            @Override
            public void onError(Throwable e) {
                // Logged under the CS_KIT__ tag before the message is shown as a toast.
                Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                spinKit.setVisibility(View.GONE);
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });

        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), proceedButton);

        spinKit.setVisibility(View.VISIBLE);

        // Routes by the resource flag and the switch: flag off posts the address only, switch on
        // posts a Local method, switch off posts a Delivery method and then the address.
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (getResources().getBoolean(R.bool.allow_local_pickup)){

                    if (localPickupSwitch.isChecked()){

                        // With no locations there is no row to tap, so Local is posted with
                        // selectedLocationID still holding the empty string.
                        if (storedCart.getLocations().size() == 0){

                            saveLocalPickup();

                        } else if (selectedLocationID.equals("")){

                            // An empty ID here means no row was tapped and getCart matched no
                            // saved location, so no request is sent.
                            spinKit.setVisibility(View.GONE);

                            Toast.makeText(getContext(), "You must select a local pickup location.", Toast.LENGTH_LONG).show();

                        } else {

                            saveLocalPickup();

                        }

                    } else {

                        setDeliveryMethodAndSaveAddress();

                    }

                } else {

                    saveAddress();

                }


            }

            // The address is posted only after the server reports that the Delivery method was
            // set; an unsuccessful status or an error ends the chain with a toast.
            private void setDeliveryMethodAndSaveAddress(){

                serviceWrapper.makeRequest(serviceInterface.setDeliveryMethod(new CSPostDeliveryMethod("Delivery")), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
                    @Override
                    public void onSuccess(CSStatus status) {

                        spinKit.setVisibility(View.GONE);

                        if (status.isSuccessful()) {

                            saveAddress();

                        } else {

                            Toast.makeText(getContext(), "Could not set shipping information.", Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        spinKit.setVisibility(View.GONE);

                        Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                    }
                });

            }


            private void saveAddress(){
                // Incomplete fields stop here with a toast and no request.
                if (addressFieldsValid()) {

                    if (mListener != null) {

                        String street = streetEditText.getText().toString();
                        String apartment = apartmentEditText.getText().toString();
                        String state = stateEditText.getText().toString();
                        String city = cityEditText.getText().toString();
                        String zip = zipEditText.getText().toString();

                        storedAddress.setStreet(street);
                        storedAddress.setApartment(apartment);
                        storedAddress.setState(state);
                        storedAddress.setCity(city);
                        storedAddress.setZip(zip);
                        // The country code is set to US regardless of what was typed.
                        storedAddress.setCountryCode("US");

                        // The phone number is read and written back unchanged, so the posted
                        // address keeps the value loaded from the server.
                        String phoneNumber = storedAddress.getPhoneNumber();
                        storedAddress.setPhoneNumber(phoneNumber);

                        // Posts the updated storedAddress wrapped in CSPostAddress; only a
                        // successful status advances checkout.
                        serviceWrapper.makeRequest(serviceInterface.setAddress(new CSPostAddress(storedAddress)), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
                            @Override
                            public void onSuccess(CSStatus status) {

                                spinKit.setVisibility(View.GONE);

                                if (status.isSuccessful()) {

                                    mListener.proceedButtonTapped();

                                } else {

                                    Toast.makeText(getContext(), "Could not set shipping information.", Toast.LENGTH_LONG).show();

                                }

                            }

                            @Override
                            public void onError(Throwable e) {

                                spinKit.setVisibility(View.GONE);

                                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                            }
                        });

                    }

                } else {

                    spinKit.setVisibility(View.GONE);

                    Toast.makeText(getContext(), "You must provide a complete address.", Toast.LENGTH_LONG).show();
                }


            }

            // Posts the Local method with the current selectedLocationID and advances checkout
            // only on a successful status.
            private void saveLocalPickup(){

                serviceWrapper.makeRequest(serviceInterface.setDeliveryMethod(new CSPostDeliveryMethod("Local", selectedLocationID)), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
                    @Override
                    public void onSuccess(CSStatus status) {

                        spinKit.setVisibility(View.GONE);

                        if (status.isSuccessful()) {

                            mListener.proceedButtonTapped();

                        } else {

                            Toast.makeText(getContext(), "Could not set shipping information.", Toast.LENGTH_LONG).show();

                        }

                    }

                    @Override
                    public void onError(Throwable e) {

                        spinKit.setVisibility(View.GONE);

                        Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();

                    }
                });
            }

        });

        return view;
    }

    /**
     * Called only from the getAddress success path; it hides the spinner, keeps the cart and, when
     * pickup is offered, builds the rows and sets the switch, the mode and the proceed state from
     * the cart.
     */
    private void getCart(){

        // Captured so the anonymous callback can pass the fragment itself as each row's click
        // listener.
        final CSCheckoutAddressFragment fragment = this;

        serviceWrapper.makeRequest(serviceInterface.getCart(), new CSServiceWrapper.NetworkServiceCallback<CSCart>() {
            @Override
            public void onSuccess(CSCart cart) {

                spinKit.setVisibility(View.GONE);

                storedCart = cart;

                if (getResources().getBoolean(R.bool.allow_local_pickup)){

                    ArrayList<CSLocation> locations = storedCart.getLocations();

                    // One row per pickup location, tagged with its index
                    for (int i =0; i< locations.size(); i++) {

                        CSLocation location = locations.get(i);

                        // The index tag is the link onClick uses to find this row and its location
                        // again.
                        String tag = "" + i;
                        // Inflated without a parent, then added to the table, so each location
                        // gets its own row view.
                        TableRow tableRow = (TableRow) TableRow.inflate(getActivity(), R.layout.table_row_location, null);
                        tableRow.setTag(tag);
                        locationsTableLayout.addView(tableRow);
                        TextView textView = tableRow.findViewById(R.id.location_text);
                        textView.setText(location.getStateCityZip());

                        // Pre-selects the cart's saved location and sets selectedLocationID to it,
                        // so proceeding works without a new tap.
                        if (storedCart.getLocationID() != null) {
                            // Compares the cart's saved location ID with each row's ID, so at most
                            // the rows whose IDs match get a checkmark.
                            boolean isSavedLocation = storedCart.getLocationID().equals(location.getID());
                            ImageView imageView = tableRow.findViewById(R.id.location_checkmark_image);
                            imageView.setVisibility(isSavedLocation ? View.VISIBLE : View.INVISIBLE);
                            if (isSavedLocation) {
                                selectedLocationID = locations.get(i).getID();
                            }
                        }

                        tableRow.setOnClickListener(fragment);
                    }

                    // Proceed after load: delivery always enables it; pickup enables it when the
                    // cart has no locations or holds a non-empty saved location ID. With pickup
                    // set, three locations and a null location ID, the button stays disabled until
                    // a row is tapped.
                    boolean isLocal = cart.getIsLocal();

                    // setChecked fires the listener from onCreateView only if the state changes,
                    // so the next line sets the mode even when it does not.
                    localPickupSwitch.setChecked(isLocal);

                    setLocalPickupMode(isLocal);

                    if (isLocal){
                        if (storedCart.getLocations().size() == 0){
                            setProceedEnabled(true);
                        } else {
                            String locationID = storedCart.getLocationID();
                            if (locationID != null && !locationID.equals("")) {
                                setProceedEnabled(true);
                            }
                        }
                    }

                    if (!isLocal){
                        setProceedEnabled(true);
                    }

                } else {

                    // With pickup not offered, only the address is needed, so proceed is enabled
                    // as soon as the cart loads.
                    setProceedEnabled(true);

                }



            }

            @Override
            public void onError(Throwable e) {
                // Same handling as a failed address load: log, hide the spinner, show the message.
                Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                spinKit.setVisibility(View.GONE);
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }
}
