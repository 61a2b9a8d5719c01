/*
 * Shows a static about screen. It hides the action bar, tints the status bar, fills the title and
 * a version line from the app's version name, and closes itself when the back view is tapped.
 */
package com.belnerel.sport.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.util.AppInfoUtil;
import com.belnerel.sport.util.ClickUtil;
import com.belnerel.sport.util.StatusBarUtil;

public class AboutActivity extends BaseActivity implements View.OnClickListener{
    private TextView mVersionTxt;

    /**
     * Launches the screen with no extras, since it needs no input.
     */
    public static void startActivity(Context context){
        context.startActivity(new Intent(context,AboutActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getSupportActionBar()!=null){
            getSupportActionBar().hide();
        }

        StatusBarUtil.setColor(this,getResources().getColor(R.color.statu_bar));
        setContentView(R.layout.activity_about);
        // findView must run before initData, because initData writes into mVersionTxt, which
        // findView assigns.
        findView();
        initData();
    }

    public void findView() {
        findViewById(R.id.back).setOnClickListener(this);
        ((TextView)findViewById(R.id.title_txt)).setText(getString(R.string.about));
        mVersionTxt= (TextView) findViewById(R.id.version_txt);
    }

    public void initData() {
        String versionName=AppInfoUtil.getVersionName(this);
        // app_version is a format string, and the version name fills its placeholder.
        String ver=String.format(getString(R.string.app_version),versionName);
        mVersionTxt.setText(ver);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtil reports as too quick after the last one are dropped, so a rapid
        // double tap on back calls finish once.
        if(!ClickUtil.isFastClick()){
            switch (v.getId()){
                case R.id.back:
                    finish();
                    break;
            }

        }
    }
}
