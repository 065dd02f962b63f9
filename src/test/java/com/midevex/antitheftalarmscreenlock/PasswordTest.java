/*
 * Checks the keypad that sets the code: typed digits build up the field, X removes the last
 * character, and Go stores the field under passwrdvalue, opens MainActivity and finishes.
 */
package com.midevex.antitheftalarmscreenlock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import org.junit.Test;
import org.robolectric.Robolectric;

public class PasswordTest extends AppTestBase {

	@Test
	public void keypadTypesDeletesAndStoresTheCode() {
		Password activity = Robolectric.buildActivity(Password.class).setup().get();
		// Ten digits followed by eight X presses leave the first two, 12, because each X removes
		// one character from the end.
		for (String key : new String[] {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0", "X", "X", "X", "X", "X", "X", "X", "X"}) {
			press(activity, key);
		}
		EditText field = activity.findViewById(R.id.editText1);
		assertEquals("12", field.getText().toString());
		press(activity, "Go");
		assertEquals("12", alarm().getString("passwrdvalue", null));
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void goWithNothingTypedStoresNoCode() {
		alarm().edit().putString("passwrdvalue", "77").commit();
		Password activity = Robolectric.buildActivity(Password.class).setup().get();
		press(activity, "X");
		press(activity, "Go");
		// With an empty field, Go removes any stored code instead of saving an empty one; here it
		// clears the earlier 77.
		assertFalse(alarm().contains("passwrdvalue"));
		assertTrue(activity.isFinishing());
	}
}
