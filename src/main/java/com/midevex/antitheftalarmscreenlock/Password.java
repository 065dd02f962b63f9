/*
 * Builds a numeric keypad in code at runtime and uses it to set a password stored on the device.
 * Each digit label appends its character to enteredPassword and copies the result into
 * passwordField. The X label removes the last character. The Go label writes enteredPassword to
 * the SharedPreferences file "com.midevex.alarm" under "passwrdvalue", then opens MainActivity and
 * finishes. Key sizes come from the screen metrics: four rows share half the screen height, and
 * each row has three cells of a third of the width. The layout "one" must provide textView1,
 * editText1 and the container pannel that the rows are added to.
 */
package com.midevex.antitheftalarmscreenlock;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

public class Password extends Activity {
	/**
	 * Container from the layout that receives the four keypad rows, in the order they are added.
	 */
	LinearLayout panel;
	/**
	 * Each cell is a coloured LinearLayout holding one full-size label. The click listeners are
	 * set on the labels, not on these cells.
	 */
	LinearLayout keyCell1,keyCell2,keyCell3,keyCell4,keyCell5,keyCell6,keyCell7,keyCell8,keyCell9,deleteCell,keyCell0,goCell;
	EditText passwordField;
	/**
	 * Assigned only when Go is pressed, just before the write.
	 */
	SharedPreferences preferences;
	TextView messageText;
	/**
	 * Null until the first key press. If Go is pressed with no digits entered, null is what gets
	 * stored. After X deletes every digit it holds "" instead of null.
	 */
	String enteredPassword = null;
	int attemptCount = 0;
	/**
	 * Everything is built here and nothing is saved to the bundle, so a recreated activity starts
	 * again with enteredPassword null and an empty field.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.one);
		messageText = (TextView) findViewById(R.id.textView1);
		panel = (LinearLayout) findViewById(R.id.pannel);
		passwordField = (EditText) findViewById(R.id.editText1);
		// With no key listener, the field cannot be typed into directly.
		passwordField.setKeyListener(null);

		int myWidth = 0;
		int myheight = 0;
		DisplayMetrics metrics = new DisplayMetrics();
		// Fills metrics with the display size in pixels, which sets every keypad dimension below.
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		// to get width of the screen
		myWidth = metrics.widthPixels;
		// to get height of the screen

		myheight = metrics.heightPixels;

		// The keypad gets half the screen height, and each of the four rows gets a quarter of
		// that. On a 1080x1920 screen, myheight becomes 960, each row is 240 px tall and each cell
		// is 1080/3 = 360 px wide.
		myheight = myheight / 2;

		LinearLayout row1 = new LinearLayout(Password.this);
		row1.setOrientation(LinearLayout.HORIZONTAL);
		row1.setLayoutParams(new LayoutParams(myWidth, myheight / 4));

		keyCell1 = new LinearLayout(Password.this);
		// Integer division: a width that is not a multiple of 3 drops the remainder, for example
		// 1081/3 = 360.
		LayoutParams params = new LayoutParams(myWidth / 3, myheight / 4);
		keyCell1.setLayoutParams(params);
		// Every key cell uses the same R.color.bb background, and every label uses white centred
		// text at size 23.
		keyCell1.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label1 = new TextView(this);
		// MATCH_PARENT makes the label fill its cell, so a tap anywhere in the cell reaches the
		// label's listener.
		label1.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label1.setTextColor(Color.parseColor("#FFFFFF"));
		label1.setTextSize(23);
		label1.setGravity(Gravity.CENTER);
		label1.setText("1");
		keyCell1.addView(label1);

		label1.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// The null check avoids string concatenation producing "null1" on the first press.
				// With null, pressing 1 gives "1". With "1", it gives "12".
				enteredPassword = enteredPassword == null ? label1.getText()
						.toString() : enteredPassword
						+ label1.getText().toString();
				// The field is overwritten with the whole string each time, so it always mirrors
				// enteredPassword.
				passwordField.setText(enteredPassword);
			}
		});

		keyCell2 = new LinearLayout(Password.this);
		LayoutParams params2 = new LayoutParams(myWidth / 3, myheight / 4);
		// A 1 px left margin on the second and third cells of each row leaves a thin gap between
		// keys. The first cell in each row has no margin.
		params2.setMargins(1, 0, 0, 0);
		keyCell2.setLayoutParams(params2);
		keyCell2.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label2 = new TextView(this);
		label2.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label2.setTextColor(Color.parseColor("#FFFFFF"));
		label2.setTextSize(23);
		label2.setGravity(Gravity.CENTER);
		label2.setText("2");
		keyCell2.addView(label2);

		label2.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				enteredPassword = enteredPassword == null ? label2.getText()
						.toString() : enteredPassword
						+ label2.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		keyCell3 = new LinearLayout(Password.this);
		LayoutParams params3 = new LayoutParams(myWidth / 3, myheight / 4);
		params3.setMargins(1, 0, 0, 0);
		keyCell3.setLayoutParams(params3);
		keyCell3.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label3 = new TextView(this);
		label3.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label3.setTextColor(Color.parseColor("#FFFFFF"));
		label3.setTextSize(23);
		label3.setGravity(Gravity.CENTER);
		label3.setText("3");
		keyCell3.addView(label3);

		label3.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				enteredPassword = enteredPassword == null ? label3.getText()
						.toString() : enteredPassword
						+ label3.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		row1.addView(keyCell1);
		row1.addView(keyCell2);
		row1.addView(keyCell3);

		// Rows are added in order 1 to 4: digits 1-3, 4-6, 7-9, then X, 0 and Go.
		panel.addView(row1);

		LinearLayout row2 = new LinearLayout(Password.this);
		row2.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params4 = new LayoutParams(myWidth, myheight / 4);

		// A 1 px top margin on rows 2 to 4 separates them from the row above. Row 1 has none.
		params4.setMargins(0, 1, 0, 0);
		row2.setLayoutParams(params4);

		keyCell4 = new LinearLayout(Password.this);
		LayoutParams params5 = new LayoutParams(myWidth / 3, myheight / 4);
		keyCell4.setLayoutParams(params5);
		keyCell4.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label4 = new TextView(this);
		label4.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label4.setTextColor(Color.parseColor("#FFFFFF"));
		label4.setTextSize(23);
		label4.setGravity(Gravity.CENTER);
		label4.setText("4");
		keyCell4.addView(label4);

		label4.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as key 1: null becomes "4", and "12" becomes "124".
				enteredPassword = enteredPassword == null ? label4.getText()
						.toString() : enteredPassword
						+ label4.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		keyCell5 = new LinearLayout(Password.this);
		LayoutParams params6 = new LayoutParams(myWidth / 3, myheight / 4);
		params6.setMargins(1, 0, 0, 0);
		keyCell5.setLayoutParams(params6);
		keyCell5.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label5 = new TextView(this);
		label5.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label5.setTextColor(Color.parseColor("#FFFFFF"));
		label5.setTextSize(23);
		label5.setGravity(Gravity.CENTER);
		label5.setText("5");
		keyCell5.addView(label5);

		label5.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as key 1, using this label's text "5".
				enteredPassword = enteredPassword == null ? label5.getText()
						.toString() : enteredPassword
						+ label5.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		keyCell6 = new LinearLayout(Password.this);
		LayoutParams params7 = new LayoutParams(myWidth / 3, myheight / 4);
		params7.setMargins(1, 0, 0, 0);
		keyCell6.setLayoutParams(params7);
		keyCell6.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label6 = new TextView(this);
		label6.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label6.setTextColor(Color.parseColor("#FFFFFF"));
		label6.setTextSize(23);
		label6.setGravity(Gravity.CENTER);
		label6.setText("6");
		keyCell6.addView(label6);

		label6.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as key 1, using this label's text "6".
				enteredPassword = enteredPassword == null ? label6.getText()
						.toString() : enteredPassword
						+ label6.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		row2.addView(keyCell4);
		row2.addView(keyCell5);
		row2.addView(keyCell6);

		panel.addView(row2);

		LinearLayout row3 = new LinearLayout(Password.this);
		row3.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params8 = new LayoutParams(myWidth, myheight / 4);

		params8.setMargins(0, 1, 0, 0);
		row3.setLayoutParams(params8);

		keyCell7 = new LinearLayout(Password.this);
		LayoutParams params9 = new LayoutParams(myWidth / 3, myheight / 4);
		keyCell7.setLayoutParams(params9);
		keyCell7.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label7 = new TextView(this);
		label7.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label7.setTextColor(Color.parseColor("#FFFFFF"));
		label7.setTextSize(23);
		label7.setGravity(Gravity.CENTER);
		label7.setText("7");
		keyCell7.addView(label7);

		label7.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as key 1, using this label's text "7".
				enteredPassword = enteredPassword == null ? label7.getText()
						.toString() : enteredPassword
						+ label7.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		keyCell8 = new LinearLayout(Password.this);
		LayoutParams params10 = new LayoutParams(myWidth / 3, myheight / 4);
		params10.setMargins(1, 0, 0, 0);
		keyCell8.setLayoutParams(params10);
		keyCell8.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label8 = new TextView(this);
		label8.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label8.setTextColor(Color.parseColor("#FFFFFF"));
		label8.setTextSize(23);
		label8.setGravity(Gravity.CENTER);
		label8.setText("8");
		keyCell8.addView(label8);

		label8.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as key 1, using this label's text "8".
				enteredPassword = enteredPassword == null ? label8.getText()
						.toString() : enteredPassword
						+ label8.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		keyCell9 = new LinearLayout(Password.this);
		LayoutParams params11 = new LayoutParams(myWidth / 3, myheight / 4);
		params11.setMargins(1, 0, 0, 0);
		keyCell9.setLayoutParams(params11);
		keyCell9.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label9 = new TextView(this);
		label9.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label9.setTextColor(Color.parseColor("#FFFFFF"));
		label9.setTextSize(23);
		label9.setGravity(Gravity.CENTER);
		label9.setText("9");
		keyCell9.addView(label9);

		label9.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as key 1, using this label's text "9".
				enteredPassword = enteredPassword == null ? label9.getText()
						.toString() : enteredPassword
						+ label9.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		row3.addView(keyCell7);
		row3.addView(keyCell8);
		row3.addView(keyCell9);

		panel.addView(row3);

		LinearLayout row4 = new LinearLayout(Password.this);
		row4.setOrientation(LinearLayout.HORIZONTAL);
		LayoutParams params12 = new LayoutParams(myWidth, myheight / 4);

		params12.setMargins(0, 1, 0, 0);
		row4.setLayoutParams(params12);

		deleteCell = new LinearLayout(Password.this);
		LayoutParams params13 = new LayoutParams(myWidth / 3, myheight / 4);
		deleteCell.setLayoutParams(params13);
		deleteCell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView labelX = new TextView(this);
		labelX.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		labelX.setTextColor(Color.parseColor("#FFFFFF"));
		labelX.setTextSize(23);
		labelX.setGravity(Gravity.CENTER);
		labelX.setText("X");
		deleteCell.addView(labelX);

		labelX.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Does nothing when nothing has been entered yet or everything has already been
				// deleted, so substring never gets a negative end index.
				if (enteredPassword != null && enteredPassword.length() != 0) {
					// Drops the last character: "123" becomes "12", and "1" becomes "", which
					// stays non-null.
					enteredPassword = enteredPassword.substring(0,
							enteredPassword.length() - 1);
					passwordField.setText(enteredPassword);
				}
			}
		});

		keyCell0 = new LinearLayout(Password.this);
		LayoutParams params14 = new LayoutParams(myWidth / 3, myheight / 4);
		params14.setMargins(1, 0, 0, 0);
		keyCell0.setLayoutParams(params14);
		keyCell0.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView label0 = new TextView(this);
		label0.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		label0.setTextColor(Color.parseColor("#FFFFFF"));
		label0.setTextSize(23);
		label0.setGravity(Gravity.CENTER);
		label0.setText("0");
		keyCell0.addView(label0);

		label0.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				// Same append rule as the other digits. A leading 0 is kept because the value is
				// treated as text, so "0" then "7" gives "07".
				enteredPassword = enteredPassword == null ? label0.getText()
						.toString() : enteredPassword
						+ label0.getText().toString();
				passwordField.setText(enteredPassword);
			}
		});

		goCell = new LinearLayout(Password.this);
		LayoutParams params15 = new LayoutParams(myWidth / 3, myheight / 4);
		params15.setMargins(1, 0, 0, 0);
		goCell.setLayoutParams(params15);
		goCell.setBackgroundColor(getResources().getColor(R.color.bb));

		final TextView labelGo = new TextView(this);
		labelGo.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		labelGo.setTextColor(Color.parseColor("#FFFFFF"));
		labelGo.setTextSize(23);
		labelGo.setGravity(Gravity.CENTER);
		labelGo.setText("Go");
		goCell.addView(labelGo);

		labelGo.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {

				// The file is opened in private mode. Any code reading the password must use the
				// same file name and the key "passwrdvalue".
				preferences = Password.this.getSharedPreferences(
						"com.midevex.alarm", Context.MODE_PRIVATE);
				Editor editor = preferences.edit();
				// Stores whatever is in enteredPassword, with no length or emptiness check: null
				// if no key was pressed, "" if every digit was deleted.
				editor.putString("passwrdvalue", enteredPassword);
				// commit writes synchronously before MainActivity starts, so that activity can
				// read the new value as soon as it opens. The boolean result is not checked.
				editor.commit();

				Intent i = new Intent(getApplicationContext(),
						MainActivity.class);
				startActivity(i);
				// Finishing removes this screen from the back stack, so pressing back in
				// MainActivity does not return to the keypad.
				finish();
			}
		});

		// The bottom row holds delete, 0 and Go, in that order from left to right.
		row4.addView(deleteCell);
		row4.addView(keyCell0);
		row4.addView(goCell);

		panel.addView(row4);

	}

	/**
	 * Only forwards to the superclass. Entered digits are not cleared when the screen returns to
	 * the foreground.
	 */
	@Override
	protected void onResume() {
		super.onResume();

	}
}
