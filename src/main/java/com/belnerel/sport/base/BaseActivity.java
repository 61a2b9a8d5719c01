/*
 * Abstract base for the app's activities; it extends AppCompatActivity and only forwards onCreate
 * to the superclass.
 */
package com.belnerel.sport.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
    }

}
