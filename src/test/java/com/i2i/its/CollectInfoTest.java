/*
 * Tests InsepctionCollectInfoActivity after loggedIn has stored a user. The form is prefilled with
 * the stored first name, last name and mail. An invalid address sets an error on the field and
 * opens nothing. A valid address plus a project name are saved to "MyPrefsFile" as "email" and
 * "projname", and InspectionActivity is started.
 */
package com.i2i.its;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Job 13: the auditor form is filled from the login and checks the e-mail address. */
public class CollectInfoTest extends ItsTestBase {

    @Test
    public void formChecksEmailThenSavesAndOpensInspections() {
        loggedIn();
        InsepctionCollectInfoActivity form = Robolectric.buildActivity(InsepctionCollectInfoActivity.class).setup().get();
        EditText email = form.findViewById(R.id.edit_emailid);
        assertEquals("Asha", ((EditText) form.findViewById(R.id.edit_firstname)).getText().toString());
        assertEquals("Rao", ((EditText) form.findViewById(R.id.edit_Lastname)).getText().toString());
        assertEquals("auditor@example.com", email.getText().toString());

        email.setText("not an address");
        form.findViewById(R.id.btn_feedback).performClick();
        assertEquals("Enter Correct Emailid", email.getError().toString());
        // The failed check must not start any screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        email.setText("asha.rao@example.com");
        ((EditText) form.findViewById(R.id.edit_projname)).setText("Kitchen audit");
        form.findViewById(R.id.btn_feedback).performClick();
        // The edited address, not the login address, ends up under "email".
        assertEquals("asha.rao@example.com", context.getSharedPreferences("MyPrefsFile", 0).getString("email", ""));
        assertEquals("Kitchen audit", context.getSharedPreferences("MyPrefsFile", 0).getString("projname", ""));
        assertEquals(InspectionActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }
}
