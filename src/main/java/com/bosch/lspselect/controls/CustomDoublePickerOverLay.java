/*
 * Builds a white bottom panel that picks two values from the same list of strings. The panel is
 * placed at 60% of the real screen height and is 40% of it tall. A nav-bar strip at the top holds
 * an OK button, and below it a row holds two single-choice lists with a transparent spacer between
 * them. Any tap in either list, and the OK button, call iDone.done with the checked position of
 * both lists (-1 where nothing is checked). The action flag is false for list taps and true only
 * for OK.
 */
package com.bosch.lspselect.controls;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsoluteLayout;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.bosch.lspselect.R;
import com.bosch.lspselect.utils.StaticsInfo;

public class CustomDoublePickerOverLay extends AbsoluteLayout {
    /**
     * Receives the left and right checked positions; action tells an OK press (true) from a list
     * tap (false).
     */
    public interface IDone{
        public void done(int left, int right, boolean action);
    }
    final int PickerHeightPer = 25;
    String[] items;
    ArrayAdapter<String> adapter1, adapter2;
    public ListView list_1, list_2;
    Context context;
    IDone iDone;
    /**
     * Initial checked positions; a value of -1 or less leaves that list unchecked.
     */
    private final int selectedItemLeft, selectedItemRight;

    public CustomDoublePickerOverLay(Context context, IDone iDone, String[] items, int selectedItemLeft, int selectedItemRight) {
        super(context);
        this.context = context;
        this.iDone = iDone;
        this.items = items;
        this.selectedItemLeft = selectedItemLeft;
        this.selectedItemRight = selectedItemRight;
        removeAllViews();
        // The panel's top is at 60% of realScreenHeight and its height is 40%, so it reaches the
        // bottom of that height.
        addView(drawPickerView(), new AbsoluteLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT, 0, StaticsInfo.Device.realScreenHeight*60/100));
    }
    public LinearLayout drawPickerView()
    {
        float density = getResources().getDisplayMetrics().density;
        LinearLayout main = new LinearLayout(context);
        RelativeLayout.LayoutParams params;
        int main_height;
        main_height = StaticsInfo.Device.realScreenHeight*40/100;
        params = new RelativeLayout.LayoutParams(StaticsInfo.Device.screenWidth, main_height);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        main.setLayoutParams(params);
        main.setOrientation(LinearLayout.VERTICAL);
        main.setGravity(Gravity.CENTER);
        main.setBackgroundColor(Color.WHITE);
        LinearLayout btn = new LinearLayout(context);
        // The strip takes 25% of the panel height and the row takes 70%; with main_height 400 that
        // is 100 and 280 pixels.
        btn.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                (int)(main_height*.25)));
        btn.setOrientation(LinearLayout.VERTICAL);
        btn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        btn.setBackgroundResource(R.drawable.navbar);
        // Only a 5 dp top pad, converted to pixels with the screen density.
        btn.setPadding(0, (int) (5 * density), 0, 0);
        Button done = new Button(context);
        LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        ps.setMargins(0, 0, 0, 0);
        done.setLayoutParams(ps);
        done.setText(R.string.ok);
        done.setPadding((int) (15 * density), 0, (int) (15 * density), 0);
        done.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Like the item taps, the OK button reports the checked positions (-1 when none).
                iDone.done(list_1.getCheckedItemPosition(), list_2.getCheckedItemPosition(), true);
            }
        });
        btn.addView(done);
        LinearLayout row = new LinearLayout(context);
        row.setLayoutParams(new LinearLayout.LayoutParams(StaticsInfo.Device.screenWidth,
                (int)(main_height*.7)));
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_HORIZONTAL);
        list_1 = new ListView(context);
        list_1.setLayoutParams(new LinearLayout.LayoutParams(
                StaticsInfo.Device.screenWidth * 30 / 100,
                LinearLayout.LayoutParams.FILL_PARENT));
        // Both adapters share the same items array, so a position has the same meaning in either
        // list.
        adapter1 = new ArrayAdapter<String>(context,
                    android.R.layout.simple_list_item_checked, items);
        list_1.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list_1.setAdapter(adapter1);
        list_1.setCacheColorHint(Color.TRANSPARENT);
        list_1.requestFocus(0);
        // Checks the item and scrolls it into view; an index outside the items is not guarded
        // here.
        if (selectedItemLeft > -1) {
            list_1.setItemChecked(selectedItemLeft, true);
            list_1.setSelection(selectedItemLeft);
        }

        list_2 = new ListView(context);
        list_2.setLayoutParams(new LinearLayout.LayoutParams(
                StaticsInfo.Device.screenWidth * 30 / 100,
                LinearLayout.LayoutParams.FILL_PARENT));
        adapter2 = new ArrayAdapter<String>(context,
                android.R.layout.simple_list_item_checked, items);
        list_2.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list_2.setAdapter(adapter2);
        list_2.setCacheColorHint(Color.TRANSPARENT);
        list_2.requestFocus(0);
        if (selectedItemRight > -1) {
            list_2.setItemChecked(selectedItemRight, true);
            list_2.setSelection(selectedItemRight);
        }

        // In single-choice mode the list updates its checked item before calling this listener, so
        // the report already includes the tapped position.
        list_1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                iDone.done(list_1.getCheckedItemPosition(), list_2.getCheckedItemPosition(), false);
            }
        });
        list_2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                iDone.done(list_1.getCheckedItemPosition(), list_2.getCheckedItemPosition(), false);
            }
        });
        row.addView(list_1);
        // A 1-pixel-tall transparent spacer, 12% of screen width; together with the two 30% lists
        // the row content is 72% wide, centered by the row's gravity.
        CustomImageView dot = new CustomImageView(context,
                StaticsInfo.Device.screenWidth * 12 / 100,
                1, R.drawable.transparent);
        row.addView(dot);
        row.addView(list_2);

        main.addView(btn);
        main.addView(row);
        return main;
    }
}
