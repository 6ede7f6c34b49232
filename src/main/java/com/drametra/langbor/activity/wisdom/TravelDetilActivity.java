package com.drametra.langbor.activity.wisdom;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.drametra.langbor.R;
import com.drametra.langbor.base.BaseNewActivity;
import com.drametra.langbor.bean.love.CommodityListDTO;
import com.drametra.langbor.databinding.ActivityTravelDetilBinding;

import java.util.ArrayList;
import java.util.Arrays;

import app.adapter.PossImageAdapter;
import app.util.EmptyUtil;

/**
 * One travel commodity (extra "commodityListDTO"), under its category's name (extra "name"): its
 * pictures in a row, title, price per person and how many want to go. A picture opens the pictures
 * full screen.
 */
public class TravelDetilActivity extends BaseNewActivity<ActivityTravelDetilBinding> {
    public CommodityListDTO commodity;
    public ArrayList<String> images = new ArrayList<>();

    @Override
    public void initView() {
        binding.include.titleTextTv.setText(getIntent().getStringExtra("name"));
        binding.include.titleLeftBtn.setOnClickListener(this);
        binding.recyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
    }

    @Override
    public void initData() {
        commodity = (CommodityListDTO) getIntent().getSerializableExtra("commodityListDTO");
        if (commodity == null) {
            finish();
            return;
        }
        binding.textName.setText(commodity.commodityTitle);
        binding.textPrice.setText("¥" + commodity.commodityCurrentPrice + "/人");
        binding.textCount.setText(commodity.commodityHeat + "人想去");
        if (!EmptyUtil.isEmptyString(commodity.commodityImg)) {
            images.addAll(Arrays.asList(commodity.commodityImg.split(",")));
        }
        PossImageAdapter adapter = new PossImageAdapter(this, images);
        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(TravelDetilActivity.this, PhotoListActivity.class);
                intent.putExtra("strings", images);
                intent.putExtra("position", position);
                startActivity(intent);
            }
        });
        binding.recyclerview.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.title_left_btn) {
            finish();
        }
    }
}
