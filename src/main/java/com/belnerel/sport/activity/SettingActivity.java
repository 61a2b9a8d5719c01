/*
 * Settings screen with a back button, an about entry and a version row. The version row checks the
 * network and then sends an update request with the app's package name, version code and version
 * name. The request is queued with an UpgradeCallback tied to this activity. parse turns the
 * response JSON into an Upgrade, and showUpdateDialog shows a non-cancelable update dialog for a
 * given download path and version.
 */
package com.belnerel.sport.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnerel.sport.R;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.bean.Upgrade;
import com.belnerel.sport.util.AppInfoUtil;
import com.belnerel.sport.util.NetworkUtil;
import com.belnerel.sport.util.PreferenceUtil;
import com.belnerel.sport.util.StatusBarUtil;
import com.belnerel.sport.util.ToastUtil;
import com.belnerel.sport.http.HttpClient;
import com.belnerel.sport.http.upgrade.UpdateDialogFragment;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.about)
    TextView mAbout;
    @BindView(R.id.version)
    TextView mVersion;
    @BindView(R.id.version_rl)
    RelativeLayout mRelativeLayout;
    @BindView(R.id.version_num)
    TextView mVersionNum;
    /**
     * UpgradeHandler is built with this activity.
     */
    Handler mHandler = new UpgradeHandler(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.statu_bar));
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initTitleBar();
        initData();
    }

    /**
     * Shows the installed version name with a "v" prefix and routes clicks from back, about and
     * the version row to onClick.
     */
    private void initTitleBar() {
        mAdd.setVisibility(View.GONE);
        mTitleTxt.setText(R.string.setting);
        mVersionNum.setText("v" + AppInfoUtil.getVersionName(this));
        mBack.setOnClickListener(this);
        mAbout.setOnClickListener(this);
        mRelativeLayout.setOnClickListener(this);
    }

    private void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            case R.id.about:
                Intent intent = new Intent(this, AboutActivity.class);
                startActivity(intent);
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
            // Without a network the user gets a toast and no request is made.
            case R.id.version_rl:
                if(!NetworkUtil.isNetworkAvailable(this)){
                    ToastUtil.show(this,getResources().getString(R.string.please_check_net_work));
                    break;
                }
               getUpgradeInfo();
                break;
        }
    }

    /**
     * Path and version travel in the fragment's argument bundle under "updatePath" and
     * "appVersion". setCancelable(false) stops back-press and outside taps from dismissing the
     * dialog.
     */
    final void showUpdateDialog(String updatePath, String appVersion) {
        UpdateDialogFragment updateDialogFragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putString("updatePath", updatePath);
        args.putString("appVersion", appVersion);
        updateDialogFragment.setArguments(args);
        updateDialogFragment.setCancelable(false);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        // Allowing state loss, so that an answer coming after the screen is left does not crash it.
        ft.add(updateDialogFragment, "df").commitAllowingStateLoss();

    }

    /**
     * channelId is always sent empty. The base URL comes from the "update_url" value in the
     * "SERVER" preferences, with a built-in default, and the update path is appended to it.
     * enqueue sends the request asynchronously, so the result arrives later through
     * UpgradeCallback.
     */
    private void getUpgradeInfo() {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", AppInfoUtil.getPackageName(this));
        params.put("code", AppInfoUtil.getVersionCode(this));
        params.put("version_name", AppInfoUtil.getVersionName(this));
        params.put("channelId", "");
        HttpClient.getInstance().request(PreferenceUtil.getPreferences(this, "SERVER").value("update_url", "http://203.0.113.10:8088") + "/api/appUpdate/update", params)
                .enqueue(new UpgradeCallback(this));
    }

    /**
     * Gson maps the JSON fields onto Upgrade. A null input gives null, and malformed JSON makes
     * Gson throw JsonSyntaxException.
     */
    public Upgrade parse(String result) {
        Gson gson = new Gson();
        return gson.fromJson(result, Upgrade.class);
    }
}
