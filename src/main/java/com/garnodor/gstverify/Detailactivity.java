/*
 * Fills the detail screen from the launching intent: the title comes from "name", and the two JSON
 * string arrays are parsed with Gson and handed together to GstInfoAdapter, which the RecyclerView
 * lists from top to bottom.
 */
package com.garnodor.gstverify;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

/**
 * Shows the record that VerifyFragment looked up: "jsonofmain" holds the eight record fields,
 * "jsonofsub" the business activities and "name" the legal name, shown as the title.
 */
public class Detailactivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar has to become the support action bar first, or getSupportActionBar on the
        // next line would have no bar to title.
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(getIntent().getStringExtra("name"));

        Gson gson = new Gson();
        // The anonymous TypeToken subclass keeps the generic ArrayList<String> type at runtime,
        // which a class literal would erase, so Gson builds a list of strings.
        Type listType = new TypeToken<ArrayList<String>>() {}.getType();
        ArrayList<String> fields = gson.fromJson(getIntent().getStringExtra("jsonofmain"), listType);
        ArrayList<String> activities = gson.fromJson(getIntent().getStringExtra("jsonofsub"), listType);

        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(new GstInfoAdapter(this, fields, activities));
    }
}
