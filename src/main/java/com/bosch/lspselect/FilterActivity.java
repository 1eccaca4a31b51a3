/*
 * Shows one filter screen, picked by the "filterType" intent extra, inside a scroll view, along
 * with a live count of matching loudspeakers. The chosen filter UI gets this activity as its
 * FilterDelegate and calls filterChanged, which re-runs LoudspeakerFilter.getInstance().apply()
 * and updates the count text and the progress bar. Reset clears that filter's state in the shared
 * LoudspeakerFilter instance, resets the UI, then refreshes the count. The results button only
 * closes the screen with RESULT_OK, because the selections live in LoudspeakerFilter and not in
 * the returned intent.
 */
package com.bosch.lspselect;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bosch.lspselect.controls.CustomProgressBar;
import com.bosch.lspselect.filters.AccessoriesUI;
import com.bosch.lspselect.filters.CeilingSpeakerToolUI;
import com.bosch.lspselect.filters.EnvironmentsUI;
import com.bosch.lspselect.filters.FilterDelegate;
import com.bosch.lspselect.filters.InstallationsUI;
import com.bosch.lspselect.filters.SpecificationsUI;
import com.bosch.lspselect.model.LoudspeakerFilter;
import com.bosch.lspselect.utils.Analytics;
import com.bosch.lspselect.utils.StaticsInfo;

public class FilterActivity extends AppCompatActivity implements FilterDelegate {

    /**
     * Values for the "filterType" extra; each one picks which UI addFilterUI builds and which
     * state resetFilter clears.
     */
    public static final int SPECIFICATIONS = 1;
    public static final int INSTALLATION = 2;
    public static final int ENVIRONMENT = 3;
    public static final int ACCESSOIRIES = 4;
    public static final int CEILING_SPEAKER_TOOL = 5;
    private Context context;

    private SpecificationsUI specificationsUI;
    private InstallationsUI installationsUI;
    private EnvironmentsUI environmentsUI;
    private AccessoriesUI accessoriesUI;
    private CeilingSpeakerToolUI ceilingSpeakerUI;

    private TextView filterResultTV;
    /**
     * Read once in onCreate and defaults to 0, which matches no type, so the scroll view stays
     * empty and reset only refreshes the count.
     */
    private int filterType;

    /**
     * Created only when the type is not CEILING_SPEAKER_TOOL, so it is null for that type;
     * filterChanged returns early there before touching it.
     */
    private CustomProgressBar progressBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.filters);

        Analytics.trackScreen("Filter");
        context = getApplicationContext();
        // The first count comes from the full loudspeaker list, not from apply(), and stays until
        // a filter UI calls filterChanged.
        int count = LoudspeakerFilter.getInstance().getLoudspeakers().size();
        filterType = getIntent().getIntExtra("filterType", 0);

        TextView title = (TextView) findViewById(R.id.title);
        title.setPadding(0, 0, 50, 0);

        filterResultTV = (TextView) findViewById(R.id.TextView01);
        filterResultTV.setText(String.format(getString(R.string._products), count));

        // The ceiling speaker tool hides the progress wrapper and never builds a bar; every other
        // type gets a bar that starts full.
        if (filterType != CEILING_SPEAKER_TOOL) {
            findViewById(R.id.progressBarWrapper).setVisibility(View.VISIBLE);
            initProgressBar();
        } else {
            findViewById(R.id.progressBarWrapper).setVisibility(View.GONE);
        }

        final ScrollView scrollView = (ScrollView) findViewById(R.id.svFilterCollection);

        Button results = (Button) findViewById(R.id.filter_results_btn);
        results.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_out));

                setActivityResult(RESULT_OK);
                finish();

            }
        });

        Button reset = (Button) findViewById(R.id.filter_reset_btn);
        reset.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                v.startAnimation(AnimationUtils.loadAnimation(context,
                        android.R.anim.fade_out));
                resetFilter();
            }
        });

        // Runs after the buttons are wired, so the UI fields that resetFilter uses are set before
        // any reset click can run.
        addFilterUI(scrollView, title);
    }

    private void initProgressBar() {
        progressBar = new CustomProgressBar(context);
        progressBar.setStartValue(1.0F);
        RelativeLayout progressBarPanel = (RelativeLayout) findViewById(R.id.progress_bar_panel);
        // Clears any views already in the panel so only this one bar is shown.
        progressBarPanel.removeAllViews();
        progressBarPanel.addView(progressBar);
    }

    private void resetFilter() {

        // Each branch switches the filter off, drops its stored criteria and resets the matching
        // UI; only the UI that addFilterUI built for this type is non-null.
        if (filterType == SPECIFICATIONS) {
            LoudspeakerFilter.getInstance().setSpecificationFilterActive(false);

            LoudspeakerFilter.getInstance().setSpecificationFilter(null);
            specificationsUI.reset();
        } else if (filterType == INSTALLATION) {
            LoudspeakerFilter.getInstance().setInstallationFilterActive(false);

            LoudspeakerFilter.getInstance().setInstallationFilter(null);

            installationsUI.reset();
        } else if (filterType == ENVIRONMENT) {
            LoudspeakerFilter.getInstance().setEnvironmentFilterActive(false);
            LoudspeakerFilter.getInstance().setEnvironmentFilter(null);
            environmentsUI.reset();
        } else if (filterType == ACCESSOIRIES) {
            LoudspeakerFilter.getInstance().setAccessoriesFilterActive(false);
            LoudspeakerFilter.getInstance().setAccessoriesFilter(null);
            accessoriesUI.reset();
        } else if (filterType == CEILING_SPEAKER_TOOL) {
            LoudspeakerFilter.getInstance().setCeilingSpeakerCalculationActive(
                    false);
            LoudspeakerFilter.getInstance().setCeilingSpeakerCalculation(null);
            ceilingSpeakerUI.reset();
        }

        // Refreshes the count and bar so they match the cleared filter; the ceiling tool exits
        // early inside.
        filterChanged();
    }

    private void addFilterUI(ScrollView scrollView, TextView title) {
        // Removes existing children first, since the filter UI is meant to be the scroll view's
        // only child.
        scrollView.removeAllViews();

        if (filterType == SPECIFICATIONS) {
            title.setText(R.string.secification_filter);
            specificationsUI = new SpecificationsUI(this, this);
            scrollView.addView(specificationsUI);
        } else if (filterType == INSTALLATION) {
            title.setText(R.string.installation_filter);
            installationsUI = new InstallationsUI(this, this);
            scrollView.addView(installationsUI);
        } else if (filterType == ENVIRONMENT) {
            title.setText(R.string.environment_filters);
            environmentsUI = new EnvironmentsUI(this, this);
            scrollView.addView(environmentsUI);
        } else if (filterType == ACCESSOIRIES) {
            title.setText(R.string.accessories_filter);
            accessoriesUI = new AccessoriesUI(this, this);
            scrollView.addView(accessoriesUI);
        } else if (filterType == CEILING_SPEAKER_TOOL) {
            title.setText(R.string.ceiling_speakers);
            ceilingSpeakerUI = new CeilingSpeakerToolUI(this, this);
            scrollView.addView(ceilingSpeakerUI);
        }
    }

    /**
     * The intent is empty, so the caller only learns the result code.
     */
    private void setActivityResult(int RESULT) {
        Intent intent = new Intent();
        setResult(RESULT, intent);
    }

    @Override
    public void filterChanged() {

        // This type has no progress bar and shows no product count update.
        if (filterType == CEILING_SPEAKER_TOOL)
            return;

        int availableSpeakers = LoudspeakerFilter.getInstance().apply().size();
        filterResultTV.setText(String.format(getString(R.string._products),
                availableSpeakers));
        // The cast makes this a float division, so the bar gets a fraction: for instance, 30
        // matches out of 120 rows gives 0.25 rather than 0.
        progressBar.setValue(((float) availableSpeakers)
                / StaticsInfo._TOTAL_NO_ROWS_);

    }

}
