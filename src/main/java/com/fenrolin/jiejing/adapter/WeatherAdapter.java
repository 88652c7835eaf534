/*
 * Shows one row per CityWerther day with its date, weather type and temperature. The list is held
 * by reference and read directly on each bind, so the caller must notify the adapter after
 * changing it.
 */
package com.fenrolin.jiejing.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fenrolin.jiejing.R;
import com.fenrolin.jiejing.bean.CityWerther;

import java.util.List;

/**
 * 天气预报：每天一项
 */
public class WeatherAdapter extends RecyclerView.Adapter<WeatherAdapter.ViewHolder> {

    private Activity mContext;
    private List<CityWerther> data;

    public WeatherAdapter(Activity context, List<CityWerther> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the activity held by the adapter rather than the parent's context.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_weather_lay, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        CityWerther bean = data.get(position);
        holder.dateTv.setText(bean.getDate());
        holder.typeTv.setText(bean.getType());
        // Appends the Celsius sign, so a temperature of 25 shows as "25℃".
        holder.wenduTv.setText(bean.getWendu() + "℃");
    }

    @Override
    public int getItemCount() {
        // The list must not be null.
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView dateTv, typeTv, wenduTv;

        ViewHolder(View itemView) {
            super(itemView);
            dateTv = itemView.findViewById(R.id.weather_date_tv);
            typeTv = itemView.findViewById(R.id.weather_type_tv);
            wenduTv = itemView.findViewById(R.id.weather_wendu_tv);
        }
    }
}
