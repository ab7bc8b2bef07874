/*
 * Shows one doctor's page: after inflating its layout it copies the launching intent's orgName and
 * contact extras into two text views, and an absent extra leaves its view empty.
 */
package com.tech.isikole;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

public class DoctorsPage extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doctors_page);

        ((TextView) findViewById(R.id.pageOrg)).setText(getIntent().getStringExtra("orgName"));
        ((TextView) findViewById(R.id.pageContact)).setText(getIntent().getStringExtra("contact"));
    }
}
