/*
 * Shows MyXingZhuangDialog on an activity. It opens with rb_fang checked when nothing is saved.
 * Submit passes whether rb_fang is checked to the listener, saves both flags under "fang" and
 * "yuan" in the "xingzhuang" preferences, and closes. A new dialog restores the saved choice, and
 * cancel closes without calling the listener or saving.
 */
package com.renvoria.app.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.RadioButton;

import com.weldeto.app.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyXingZhuangDialogTest {

	@Test
	public void submitSavesBothFlagsAndCancelSavesNothing() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		final List<Boolean> given = new ArrayList<Boolean>();
		MyXingZhuangDialog.OnCustomDialogListener listener = new MyXingZhuangDialog.OnCustomDialogListener() {
			public void submit(boolean isfang) {
				given.add(isfang);
			}
		};
		MyXingZhuangDialog dialog = new MyXingZhuangDialog(activity, listener);
		dialog.show();
		// Nothing has been saved yet, so this is the default choice.
		assertTrue(((RadioButton) dialog.findViewById(R.id.rb_fang)).isChecked());
		assertFalse(((RadioButton) dialog.findViewById(R.id.rb_yuan)).isChecked());

		((RadioButton) dialog.findViewById(R.id.rb_yuan)).performClick();
		dialog.findViewById(R.id.btn_submit).performClick();
		SharedPreferences sp = activity.getSharedPreferences("xingzhuang", Context.MODE_PRIVATE);
		assertEquals(1, given.size());
		// False, because rb_yuan was picked before submitting.
		assertFalse(given.get(0));
		// The defaults given to getBoolean are the opposite of the expected values, so a key that
		// was never written fails these checks.
		assertFalse(sp.getBoolean("fang", true));
		assertTrue(sp.getBoolean("yuan", false));
		assertFalse(dialog.isShowing());

		// the next open shows the saved choice; cancel keeps it
		dialog = new MyXingZhuangDialog(activity, listener);
		dialog.show();
		// The choice comes back from the preferences saved by the first dialog.
		assertTrue(((RadioButton) dialog.findViewById(R.id.rb_yuan)).isChecked());
		((RadioButton) dialog.findViewById(R.id.rb_fang)).performClick();
		dialog.findViewById(R.id.btn_cancel).performClick();
		// Still one call: cancel never reaches the listener.
		assertEquals(1, given.size());
		// "yuan" stays true although rb_fang was clicked before cancel, so the click alone saves
		// nothing.
		assertTrue(sp.getBoolean("yuan", false));
		assertFalse(dialog.isShowing());
	}
}
