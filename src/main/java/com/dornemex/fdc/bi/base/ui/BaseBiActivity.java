/*
 * Bare activity base that only sets the activity_base_bi layout when created.
 */
package com.dornemex.fdc.bi.base.ui;

import android.app.Activity;
import android.os.Bundle;

import com.dornemex.fdc.bi.vanke_bi.R;

public class BaseBiActivity extends Activity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_bi);
    }

}
