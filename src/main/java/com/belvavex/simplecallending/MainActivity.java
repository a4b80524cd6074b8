/*
 * Settings screen that loads the enabled flag and call limit from Preferences, asks for the phone
 * permissions that call ending needs, and writes both back when save is clicked.
 */
package com.belvavex.simplecallending;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

public class MainActivity extends Activity {

    private CheckBox enabled;
    private EditText minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        enabled = findViewById(R.id.enabled);
        minutes = findViewById(R.id.minutes);
        enabled.setChecked(Preferences.getEnabled());
        // The limit is stored in milliseconds, so 300000 shows as 5, and integer division drops
        // any leftover seconds.
        minutes.setText(String.valueOf(Preferences.getCurrentMillis() / 60000));
        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.ANSWER_PHONE_CALLS}, 0);
    }

    public void save(View view) {
        Preferences.setEnabled(enabled.isChecked());
        // A blank field keeps the stored limit, so it never reaches parseInt; "2" saves 120000.
        if (minutes.length() > 0)
            Preferences.saveCurrentMillis(Integer.parseInt(minutes.getText().toString()) * 60000);
    }
}
