/*
 * Lets the user pick an open city and returns it to the caller. The city list is fetched from the
 * server and shown in a StickyListHeadersListView through MyAdapter. Tapping a region puts that
 * OpenCityResp under the "OpenCityResp" extra with RESULT_OK and finishes. Backing out returns
 * RESULT_CANCELED with no data.
 */
package com.norsatra.flying.ui.register;

import android.content.Intent;
import android.os.Bundle;

import com.norsatra.flying.R;
import com.norsatra.flying.network.apihelper.PublicApiHelper;
import com.norsatra.flying.network.model.resp.NewCity;
import com.norsatra.flying.network.model.resp.OpenCityResp;
import com.norsatra.flying.network.support.RxSubscribe;
import com.norsatra.flying.ui.adapter.MyAdapter;
import com.norsatra.flying.ui.base.BaseAppCompatActivity;
import com.norsatra.flying.util.Toast;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * 选择开通的城市,选中后以 "OpenCityResp" 返回
 */
public class NewSelectCityActivity extends BaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_city);
        initToolbar("选择城市");
        final StickyListHeadersListView lv_city = (StickyListHeadersListView) findViewById(R.id.lv_city);
        PublicApiHelper.normal_newOpenCity().subscribe(new RxSubscribe<NewCity>(this) {
            @Override
            protected void _onNext(NewCity newCity) {
                MyAdapter adapter = new MyAdapter(NewSelectCityActivity.this, newCity.getRegionCities());
                adapter.setListener(new MyAdapter.RegionClickListener() {
                    @Override
                    public void onRegionClick(OpenCityResp item) {
                        Intent intent = new Intent();
                        intent.putExtra("OpenCityResp", item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                // The adapter is set only once the response arrives, so the list stays empty while
                // loading or after an error.
                lv_city.setAdapter(adapter);
            }

            @Override
            protected void _onError(String message) {
                Toast.show(message, Toast.LENGTH_LONG);
            }
        });
    }
}
