/*
 * Feeds a sticky-header list of cities. Each row shows a city name with an expandable panel of its
 * regions, and rows are grouped under headers by region code. Tapping a city with no regions, or
 * tapping any region, reports an OpenCityResp with that name and id to the RegionClickListener.
 * Tapping a city that has regions toggles its panel instead. The expanded state lives on each
 * RegionCity through isShow/setShow, so it survives row recycling. The list is kept by reference,
 * not copied.
 */
package com.norsatra.flying.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norsatra.flying.R;
import com.norsatra.flying.network.model.resp.OpenCityResp;
import com.norsatra.flying.network.model.resp.Region;
import com.norsatra.flying.network.model.resp.RegionCity;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyAdapter extends BaseAdapter implements StickyListHeadersAdapter {
    private List<RegionCity> regionCities;

    private LayoutInflater inflater;
    /**
     * Package-visible and possibly null. While it is null, taps that would report a region do
     * nothing.
     */
    RegionClickListener listener;

    public MyAdapter(Context context, List<RegionCity> regionCities) {
        inflater = LayoutInflater.from(context);
        this.regionCities = regionCities;
    }

    @Override
    public int getCount() {
        return regionCities.size();
    }

    @Override
    public Object getItem(int position) {
        return regionCities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.city_list_item_layout, parent, false);
            holder.tv_city = (TextView) convertView.findViewById(R.id.tv_city);
            holder.ll_area = (LinearLayout) convertView.findViewById(R.id.ll_area);
            convertView.setTag(holder);
        } else {
            // A recycled row reuses the holder saved as its tag, which skips repeated findViewById
            // calls.
            holder = (ViewHolder) convertView.getTag();
        }
        final RegionCity regionCity = regionCities.get(position);
        holder.tv_city.setText(regionCity.getRegion_name());
        // This must be non-null. An empty list gives a row with an empty panel whose tap reports
        // the city itself.
        List<Region> regions = regionCity.getRegions();
        // 复用的convertView中可能还留有上一项的区域
        holder.ll_area.removeAllViews();
        // Region views are inflated again on every bind, one per region. For example, a city with
        // three regions adds three child views.
        for (Region region : regions) {
            View regionView = getRegionView(region);
            holder.ll_area.addView(regionView);
        }
        // Visibility follows the model's show flag, not whatever state the recycled view was left
        // in.
        holder.ll_area.setVisibility(regionCity.isShow() ? View.VISIBLE : View.GONE);
        // A new listener is attached on each bind, so it captures this position's RegionCity and
        // holder rather than those of an earlier item.
        holder.tv_city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<Region> regions = regionCity.getRegions();
                // A city without sub-regions is itself the selection. It reports its own region
                // name and id.
                if (regions.size() == 0) {
                    final OpenCityResp openCityResp = new OpenCityResp();
                    openCityResp.setRegion_name(regionCity.getRegion_name());
                    openCityResp.setRegion_id(regionCity.getRegion_id());
                    if (listener != null)
                        listener.onRegionClick(openCityResp);
                } else {

                    // The flag and the view change together. This lets the tap take effect at
                    // once, and a later getView draws the same state without notifyDataSetChanged.
                    if (!regionCity.isShow()) {
                        regionCity.setShow(true);
                        holder.ll_area.setVisibility(View.VISIBLE);
                    } else {
                        regionCity.setShow(false);
                        holder.ll_area.setVisibility(View.GONE);
                    }
                }
            }
        });

        return convertView;
    }

    public void setListener(RegionClickListener listener) {
        this.listener = listener;
    }

    class ViewHolder {
        TextView tv_city;
        LinearLayout ll_area;
    }

    private View getRegionView(final Region region) {
        // Inflating with a null parent ignores the layout root's own layout params.
        // LinearLayout.addView then supplies default ones.
        View inflate = inflater.inflate(R.layout.layout_region_area, null);
        TextView tv_region = (TextView) inflate.findViewById(R.id.tv_region);
        tv_region.setText(region.getRegion_name());
        // The whole region view is clickable, not only its text.
        inflate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final OpenCityResp openCityResp = new OpenCityResp();
                openCityResp.setRegion_name(region.getRegion_name());
                openCityResp.setRegion_id(region.getRegion_id());
                if (listener != null)
                    listener.onRegionClick(openCityResp);
            }
        });
        return inflate;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = inflater.inflate(R.layout.header, parent, false);
            holder.tv_alpha = (TextView) convertView.findViewById(R.id.tv_alpha);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }
        //set header text as the region code
        String headerText = "" + regionCities.get(position).getRegion_code();
        holder.tv_alpha.setText(headerText);
        return convertView;
    }

    @Override
    public long getHeaderId(int position) {
        // The id is the hash of the code's string form. Consecutive rows with equal codes
        // therefore share one sticky header, the same one getHeaderView labels with that code.
        return ("" + regionCities.get(position).getRegion_code()).hashCode();
    }

    class HeaderViewHolder {
        TextView tv_alpha;
    }

    /**
     * Called with a new OpenCityResp that carries only the chosen region's name and id.
     */
    public interface RegionClickListener {
        void onRegionClick(OpenCityResp item);
    }
}
