/*
 * Collects the buyer's email during checkout. onCreateView injects the services, loads the cart to
 * prefill the field, and wires the proceed button to post the typed email through changeEmail.
 * After a successful status the host listener is told to move on and the email is written to
 * CSPreferencesSingleton under the key "email"; failures show a toast. The prefill and the proceed
 * request do not wait for each other, so proceed works before the cart has loaded.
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
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.solrito.commentsoldkit.R;
import com.solrito.commentsoldkit.app.CSApplication;
import com.solrito.commentsoldkit.app.CSPreferencesSingleton;
import com.solrito.commentsoldkit.models.CSCart;
import com.solrito.commentsoldkit.models.CSStatus;
import com.solrito.commentsoldkit.network.CSServiceInterface;
import com.solrito.commentsoldkit.network.CSServiceWrapper;
import com.solrito.commentsoldkit.ui.CSFont;
import com.crashlytics.android.Crashlytics;

import javax.inject.Inject;

public class CSCheckoutEmailFragment extends Fragment {
    /**
     * While this is null, a proceed tap with a non-empty email sends no request.
     */
    private OnFragmentInteractionListener listener;
    @Inject
    CSServiceWrapper serviceWrapper;
    @Inject
    CSServiceInterface serviceInterface;
    ProgressBar spinKit;
    EditText email;

    /**
     * Fragments need a public no-argument constructor so the framework can re-create them;
     * newInstance only calls it.
     */
    public CSCheckoutEmailFragment() {

    }

    public void setListener(OnFragmentInteractionListener listener) {
        this.listener = listener;
    }

    public static CSCheckoutEmailFragment newInstance() {
        return new CSCheckoutEmailFragment();
    }

    public interface OnFragmentInteractionListener {
        void proceedButtonTapped();
    }

    @NonNull
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.fragment_cart_email_info, container, false);

        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            CSApplication app = (CSApplication) activity.getApplication();
            if (app != null){
                // Must run before the requests below dereference serviceWrapper and
                // serviceInterface.
                app.getCSAppComponent().inject(this);
            }
        }

        spinKit = view.findViewById(R.id.spin_kit);
        email = view.findViewById(R.id.email);

        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), email);

        // A failed cart load hides the spinner and shows the error; the email field stays empty.
        spinKit.setVisibility(View.VISIBLE);

        serviceWrapper.makeRequest(serviceInterface.getCart(), new CSServiceWrapper.NetworkServiceCallback<CSCart>() {
            @Override
            public void onSuccess(CSCart cart) {
                // When the cart asks to prompt for email, the field is cleared instead of
                // prefilled, so the user has to type an address.
                if (cart.getPromptForEmail()){
                    email.setText("");
                } else {
                    email.setText(cart.getEmail());
                }
                spinKit.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                Crashlytics.log(Log.ERROR, "CS_KIT__", e.getLocalizedMessage());
                spinKit.setVisibility(View.GONE);
                Toast.makeText(getContext(), e.getLocalizedMessage(), Toast.LENGTH_LONG).show();
            }
        });

        Button proceedButton = view.findViewById(R.id.proceed_button);
        CSFont.MUSEO_SANS_CYRL_300.apply(getActivity(), proceedButton);

        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String emailAddress = email.getText().toString();
                // Only emptiness is checked; any non-empty text, spaces included, is sent as
                // typed.
                if (emailAddress.length() > 0){
                    if (listener != null) {

                        // The spinner is shown only once a request is actually about to be sent.
                        spinKit.setVisibility(View.VISIBLE);

                        serviceWrapper.makeRequest(serviceInterface.changeEmail(emailAddress), new CSServiceWrapper.NetworkServiceCallback<CSStatus>() {
                            @Override
                            public void onSuccess(CSStatus status) {

                                spinKit.setVisibility(View.GONE);

                                if (status.isSuccessful()) {

                                    // The listener is called before the preference is written;
                                    // both happen only on a successful status.
                                    listener.proceedButtonTapped();

                                    CSPreferencesSingleton.getInstance().putString("email", emailAddress);

                                } else {
                                    // An unsuccessful status leaves the stored preference
                                    // unchanged.
                                    Toast.makeText(getContext(), "Could not set email.", Toast.LENGTH_LONG).show();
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
                    Toast.makeText(getContext(), "You must enter an email address for us to fulfill the order.", Toast.LENGTH_LONG).show();
                }
            }
        });

        return view;

    }

}
