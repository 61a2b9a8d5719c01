/*
 * Lists saved running records. It loads all records from the database, splits them by isChina, and
 * shows one group based on the device language: Chinese locales see the in-China records and all
 * others see the rest. An empty group hides the list and shows a no-data image. The title shows
 * today's date and the back button closes the screen with a slide transition.
 */
package com.belnerel.sport.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.belnerel.sport.R;
import com.belnerel.sport.adapter.HistoryAdapter;
import com.belnerel.sport.base.BaseActivity;
import com.belnerel.sport.bean.SpaceItemDecoration;
import com.belnerel.sport.util.DateUtil;
import com.belnerel.sport.util.LogUtil;
import com.belnerel.sport.util.StatusBarUtil;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.db.dao.DbManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class RunningHistoryActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.recycleView)
    RecyclerView mRecyclerView;
    @BindView(R.id.back)
    ImageView mBack;
    @BindView(R.id.title_txt)
    TextView mTitleTxt;
    @BindView(R.id.add)
    ImageView mAdd;
    @BindView(R.id.no_data)
    ImageView mNoData;
    /**
     * Holds every record from the database. inChina and outChina split it into two groups, and
     * only one of them is ever handed to the adapter.
     */
    private List<RunningHistoryBean> mHistoryBeanList;
    private List<RunningHistoryBean> inChina = new ArrayList<>();
    private List<RunningHistoryBean> outChina = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setColor(this,getResources().getColor(R.color.statu_bar));
        setContentView(R.layout.activity_running_history);
        ButterKnife.bind(this);
        initData();
    }

    /**
     * Sets up the title bar and list, then loads and shows the records. It runs once per onCreate,
     * after ButterKnife has bound the views.
     */
    private void initData() {
        mAdd.setVisibility(View.GONE);
        mTitleTxt.setText(DateUtil.getToday());
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);

        // Uses the same space dimension between every list item.
        int space = getResources().getDimensionPixelSize(R.dimen.space);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(space));
        // Queries synchronously on the calling thread; the query returns every stored running
        // record.
        mHistoryBeanList = DbManager.getInstance(this).queryRunningHistory();
        LogUtil.log("AAAA","AASSS"+mHistoryBeanList.size());
          // Each record goes into exactly one group, so the two groups together hold every loaded
          // record.
          for (RunningHistoryBean historyBean:mHistoryBeanList){
              if (historyBean.isChina()){
                  inChina.add(historyBean);
              }else {
                  outChina.add(historyBean);
              }
          }

        // Compares only the language code, so any Chinese locale counts, whatever its region.
        if ("zh".equals(Locale.getDefault().getLanguage())){
            if (inChina != null && inChina.size()>0){
                mNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                HistoryAdapter adapter = new HistoryAdapter(this,inChina);
                mRecyclerView.setAdapter(adapter);
            }else {
                mRecyclerView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }
        }else {
            if (outChina != null && outChina.size()>0){
                mNoData.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                HistoryAdapter adapter = new HistoryAdapter(this,outChina);
                mRecyclerView.setAdapter(adapter);
            }else {
                mRecyclerView.setVisibility(View.GONE);
                mNoData.setVisibility(View.VISIBLE);
            }

        }


        mBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is registered here, so any other id is ignored.
        switch (v.getId()){
            case R.id.back:
                finish();
                overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                break;
        }
    }
}
