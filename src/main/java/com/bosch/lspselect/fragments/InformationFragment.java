/*
 * Shows an information screen with a fixed title and six text links. Each link opens a web address
 * from a string resource in whatever app handles a view intent. The where-to-buy link first shows
 * an alert that explains the page and opens the address only after OK is pressed; the other links
 * open it straight away. onCreateView finds the views before wiring the listeners, because
 * setOnClickListeners uses those fields.
 */
package com.bosch.lspselect.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bosch.lspselect.R;

public class InformationFragment extends Fragment {
    /**
     * Static, so one view is shared by every instance, and each call to onCreateView replaces it
     * with the newly inflated layout.
     */
    private static View view;

    private TextView title;
    private TextView textWhereToBuy;
    private TextView textImprint;
    private TextView textLegalNotice;
    private TextView textPrivacyStatement;
    private TextView textTermsAndConditions;
    private TextView textCookies;

    /**
     * An empty public constructor lets the framework recreate the fragment.
     */
    public InformationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.layout_information_fragment, container, false);

        title = (TextView) view.findViewById(R.id.title);
        // The title text is set here in code, not taken from the layout.
        title.setText("Information");
        textWhereToBuy = (TextView) view.findViewById(R.id.text_where_to_buy);
        textImprint = (TextView) view.findViewById(R.id.text_imprint);
        textLegalNotice = (TextView) view.findViewById(R.id.text_legal_notice);
        textPrivacyStatement = (TextView) view.findViewById(R.id.text_privacy_statement);
        textTermsAndConditions = (TextView) view.findViewById(R.id.text_terms_and_conditions);
        textCookies = (TextView) view.findViewById(R.id.text_cookies);

        // Must run after the lookups above, because the listeners are set on those fields.
        setOnClickListeners();

        return view;
    }

    /**
     * Each listener looks up its address resource with getString when clicked, which needs the
     * fragment to be attached to its host at that moment.
     */
    public void setOnClickListeners() {
        textWhereToBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
                alertDialog.setMessage("To find your local partner, select your region, country, city and product category in the following browser page.");
                // The dialog has this one button. It closes the dialog first, then opens the
                // where-to-buy address.
                alertDialog.setButton(AlertDialog.BUTTON_POSITIVE,"OK",new DialogInterface.OnClickListener(){
                    public void onClick(DialogInterface dialog,int which){
                        dialog.dismiss();
                        startWebIntent(getString(R.string.where_to_buy_url));
                    }});

                alertDialog.show();
            }
        });

        textImprint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebIntent(getString(R.string.imprint_url));
            }
        });
        textLegalNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebIntent(getString(R.string.legal_notice_url));
            }
        });
        textPrivacyStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebIntent(getString(R.string.privacy_statement_url));
            }
        });
        textTermsAndConditions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebIntent(getString(R.string.terms_and_conditions_url));
            }
        });
        textCookies.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startWebIntent(getString(R.string.cookies_url));
            }
        });
    }

    /**
     * Builds a view intent from the parsed address and starts it. If no installed app can handle
     * it, startActivity throws ActivityNotFoundException.
     */
    public void startWebIntent(String url) {
        Intent i = new Intent(Intent.ACTION_VIEW);
        i.setData(Uri.parse(url));
        startActivity(i);
    }
}
