/*
 * Measures sound pressure level. The start button reads the correction fields, saves the
 * calibration correction to the "default" preferences, and runs CalcMaxSPL, which records through
 * MaxSPLCalculator for five seconds on a background thread. The average is then shown and kept in
 * result. The calculate button returns result plus the signal-noise correction to the caller as
 * the "SPL" extra, so a measurement has to finish first; otherwise result is still 0. The saved
 * calibration value is filled back into its field when the screen is created.
 */
package com.bosch.lspselect;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bosch.lspselect.controls.MyProgressDialog;
import com.bosch.lspselect.utils.Analytics;
import com.bosch.lspselect.utils.MaxSPLCalculator;

public class SPLToolActivity extends Activity implements View.OnClickListener {

    View headerInfoIcon;
    View infoCalibration;

    /**
     * Holds the last measured average and is written only by onPostExecute. It stays 0 until a
     * measurement finishes.
     */
    double result = 0;

    EditText calibrationCorrection, signalNoise;
    TextView averageSPL;
    Button startButton;

    View calculationWrapper;

    MyProgressDialog mMyProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.spl_tool);
        Analytics.trackScreen("Tool");
        headerInfoIcon = findViewById(R.id.header_info);
        headerInfoIcon.setOnClickListener(this);

        infoCalibration = findViewById(R.id.info_calibration);
        infoCalibration.setOnClickListener(this);

        calculationWrapper = findViewById(R.id.calucation_wrapper);

        calibrationCorrection = (EditText) findViewById(R.id.calibration_correction_edittext);
        signalNoise = (EditText) findViewById(R.id.signal_noise_edittext);
        averageSPL = (TextView) findViewById(R.id.avg_spl);

        startButton = (Button) findViewById(R.id.startButton);

        SharedPreferences sharedData = getSharedPreferences("default",
                Context.MODE_PRIVATE);

        float value = sharedData.getFloat("calcorrection", 0f);

        // A stored 0 and a missing key look the same here, so both leave the field empty.
        if (value != 0)
            calibrationCorrection.setText(String.valueOf(value));
    }

    public void startButtonClick(View v) {
        double calCorrection = 0;
        // Empty fields, and text that is no number yet such as a lone sign, count as 0.
        if (calibrationCorrection.getText().length() > 0) {
            try {
                calCorrection = Double.parseDouble(calibrationCorrection.getText()
                        .toString());
            } catch (NumberFormatException e) {
            }
        }

        double signalNoiseCorrection = 0;
        if (signalNoise.getText().length() > 0) {
            try {
                signalNoiseCorrection = Double.parseDouble(signalNoise.getText()
                        .toString());
            } catch (NumberFormatException e) {
            }
        }

        SharedPreferences sharedData = getSharedPreferences("default",
                Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = sharedData.edit();
        // Always saved, even when the field is empty or cannot be parsed, so clearing the field
        // stores 0, and onCreate then leaves the field blank.
        edit.putFloat("calcorrection", (float) calCorrection);
        edit.commit();

        // The three values become params[0..2] in doInBackground; the third is always 0.0.
        new CalcMaxSPL().execute(calCorrection, signalNoiseCorrection, 0.0);
    }

    public void calculateButtonClick(View v) {
        // Parsed as a decimal, as for measuring. Any text that fails to parse counts as 0.
        double signalNoiseCorrection = 0;
        try {
            signalNoiseCorrection = Double.parseDouble(signalNoise.getText()
                    .toString());
        } catch (Exception e) {
        }
        // Example: a measured average of 85.2 with a correction of 3 returns 88.2. An empty field
        // gives 0.
        getIntent().putExtra("SPL", result + signalNoiseCorrection);
        // Reuses the launching intent, so any extras the caller sent come back with "SPL".
        setResult(RESULT_OK, getIntent());
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.header_info:
            new AlertDialog.Builder(this).setMessage(R.string.spl_header_info)
                    .setPositiveButton("OK", null).create().show();
            break;

        case R.id.info_calibration:
            new AlertDialog.Builder(this)
                    .setMessage(R.string.spl_calibration_info)
                    .setPositiveButton("OK", null).create().show();
            break;

        default:
            break;
        }
    }

    /**
     * Runs the recording off the UI thread. onPreExecute and onPostExecute run on the UI thread
     * around it and own the dialog and the view updates.
     */
    private class CalcMaxSPL extends AsyncTask<Double, Void, Double> {

        @Override
        protected Double doInBackground(Double... params) {
            double calcCorrection = params[0];
            double signalNoiseCorrection = params[1];
            double param3 = params[2];

            MaxSPLCalculator mSPLCalc = new MaxSPLCalculator();

            mSPLCalc.startRecording();

            try {
                // Sets the measuring window between start and stop. If interrupted, the wait ends
                // early and the recording is still stopped and evaluated.
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            double calculatedSPL = mSPLCalc.stopRecording(calcCorrection,
                    signalNoiseCorrection, param3);

            return calculatedSPL;
        }

        @Override
        protected void onPreExecute() {
            startButton.setText(R.string.measuring_);

            mMyProgressDialog = MyProgressDialog.show(SPLToolActivity.this,
                    true, false);
        };

        @Override
        protected void onPostExecute(Double result) {
            // Stores the value in the activity field that calculateButtonClick reads later.
            SPLToolActivity.this.result = result;

            calculationWrapper.setVisibility(View.VISIBLE);
            startButton.setText(R.string.restart);
            averageSPL.setText(String.format(getString(R.string.average_spl_f_db), result));
            mMyProgressDialog.dismiss();
        };
    }
}
