/*
 * BaseActivity takes the layout id from initView and then calls initData. initData sets up the
 * toolbar with the address being cast and a device list backed by an adapter that starts empty.
 * Nothing is injected, as setupActivityComponent does nothing.
 */
package info.quanovan.funemo.util.androidupnp.ui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;

import info.quanovan.funemo.R;
import info.quanovan.funemo.util.ScreeningHelper;
import info.quanovan.funemo.util.upnp.entity.UpnpDeviceItem;

import java.util.ArrayList;

/**
 * Casting: lists the renderers found on the network for the address in ScreeningHelper.UrlHolder;
 * tapping one selects it. The hint shows while the list is empty.
 */
public class ScreeningActivity extends BaseActivity {

    DevicesAdapter adapter;

    @Override
    public void setupActivityComponent(@NonNull AppComponent appComponent) {
    }

    @Override
    public int initView(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_screening;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // setSupportActionBar just ran, so the action bar is non-null here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("投屏");
        // The subtitle is whatever address UrlHolder holds when the screen opens; it may be null.
        getSupportActionBar().setSubtitle(ScreeningHelper.UrlHolder.url);
        toolbar.setNavigationOnClickListener(v -> finish());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DevicesAdapter(new ArrayList<UpnpDeviceItem>());
        // Tapping a row passes its item to the adapter as the selection.
        adapter.setOnItemClickListener((a, view, position) -> adapter.setSelected(adapter.getItem(position)));
        recyclerView.setAdapter(adapter);

        TextView tv_empty = findViewById(R.id.tv_empty);
        // Visibility is decided once, here, from the list as it is now.
        tv_empty.setVisibility(adapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
