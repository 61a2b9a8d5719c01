/*
 * Binds a list of running-history records to cards in a RecyclerView and opens a track screen for
 * the card that is tapped. Each card shows the distance as a large number with a small unit, plus
 * the date, calories, duration and a pace worked out from the record's start and end times. The
 * view holder catches the card click and hands its adapter position back to this adapter. The
 * adapter passes the matching record as the RUNNING_HISTORY_DATA_ITEM extra to TrackQueryActivity
 * when the default language is Chinese, and to MapActivity otherwise.
 */
package com.belnerel.sport.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belnerel.sport.R;
import com.belnerel.sport.activity.MapActivity;
import com.belnerel.sport.activity.TrackQueryActivity;
import com.belnerel.sport.bean.Cardviewbean;
import com.belnerel.sport.db.RunningHistoryBean;
import com.belnerel.sport.step.map.listener.OnItemClickListener;
import com.belnerel.sport.util.CardDataProvider;
import com.belnerel.sport.util.LogUtil;

import java.text.DecimalFormat;
import java.util.List;
import java.util.Locale;

public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.HistoryViewHolder> implements OnItemClickListener {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Read by index on bind and on click; the adapter keeps the caller's list reference, so
     * changes to that list need a notify call before they show.
     */
    private List<RunningHistoryBean> records;
    private List<Cardviewbean> cardItems;


    public static class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private CardView cardView;
        private TextView dateText;
        private TextView timeText;
        private TextView kmText;
        private TextView hotText;
        private TextView preTimeText;

        /**
         * This adapter itself, as passed in by onCreateViewHolder.
         */
        private OnItemClickListener listener;

        public HistoryViewHolder(View itemView, OnItemClickListener listener) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.card_view);
            kmText = (TextView) itemView.findViewById(R.id.km);
            dateText = (TextView) itemView.findViewById(R.id.date);
            preTimeText = (TextView) itemView.findViewById(R.id.pretime);
            timeText = (TextView) itemView.findViewById(R.id.time);
            hotText = (TextView) itemView.findViewById(R.id.hot);

            this.listener = listener;
            cardView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            if (listener != null) {
                listener.onItemClick(v, getAdapterPosition());
            }
        }
    }

    public HistoryAdapter(Context ctx, List<RunningHistoryBean> records) {
        context = ctx;
        cardItems = CardDataProvider.loadCards();
        inflater = LayoutInflater.from(ctx);
        this.records = records;
    }


    @Override
    public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.layout_recycle_item, parent, false);
        return new HistoryViewHolder(itemView, this);
    }

    @Override
    public void onBindViewHolder(HistoryViewHolder holder, int position) {
        // Always two decimals with at least one integer digit: 3.456 prints as 3.46 and 0.5 as
        // 0.50.
        DecimalFormat df = new DecimalFormat("######0.00");

        // getKm returns a string, so a value that does not parse as a number throws here.
        String distance = df.format(Double.parseDouble(records.get(position).getKm()));
        String km = context.getResources().getString(R.string.hot_km);
        SpannableString ss = new SpannableString(distance + km);
        // Digits get 27dp and the unit 12dp, split at distance.length(): for 3.46 the first four
        // characters get the large size.
        ss.setSpan(new AbsoluteSizeSpan(27, true), 0, distance.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(12, true), distance.length(), distance.length() + km.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.kmText.setText(ss);

        // 配速：每公里所用分钟数
        double kk = Double.parseDouble(records.get(position).getKm());
        long st = records.get(position).getStartTime();
        long en = records.get(position).getEndTime();
        // Minutes with their fraction: 150000 ms gives 2.5.
        double pretime = (en - st) / 1000d / 60;
        // Pace in minutes per km stays 0 when the distance is 0, which keeps Infinity and NaN out
        // of the text. Example: 30 minutes over 5 km gives 6.0, shown as 6.00.
        double pre = 0d;
        if (kk != 0) {
            pre = pretime / kk;
        }

        // 时间
        holder.dateText.setText(records.get(position).getDate());

        // 卡路里
        holder.hotText.setText(records.get(position).getHot() + "");

        // 平均配速相关2
        holder.preTimeText.setText(records.get(position).getPretime());

        holder.timeText.setText(records.get(position).getTime());

        LogUtil.log("pretime ", pretime + "---" + kk);
        String pretime_an = "";
        // A zero pace, from no distance or from equal start and end times, shows three dashes
        // instead of 0.00.
        if (pre == 0) {
            pretime_an = "---";
        } else {
            pretime_an = df.format(pre);
        }
        // Replaces the getPretime text set a few lines above, so the computed pace is what
        // appears.
        holder.preTimeText.setText(pretime_an);
    }

    @Override
    public int getItemCount() {
        return records.size();
    }


    @Override
    public void onItemClick(View v, int position) {
        // Picks the detail screen by the default locale's language code, zh versus anything else;
        // both screens get the same record extra.
        if ("zh".equals(Locale.getDefault().getLanguage())) {
            Intent intent = new Intent(context, TrackQueryActivity.class);
            intent.putExtra("RUNNING_HISTORY_DATA_ITEM", records.get(position));
            context.startActivity(intent);
        } else {
            Intent intent = new Intent(context, MapActivity.class);
            intent.putExtra("RUNNING_HISTORY_DATA_ITEM", records.get(position));
            context.startActivity(intent);
        }


    }

}
