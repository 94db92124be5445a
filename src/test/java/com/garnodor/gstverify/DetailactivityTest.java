/*
 * Starts Detailactivity with the three extras that VerifyFragment sends. It then checks the
 * toolbar title and the rows the RecyclerView adapter makes: one row for each of the eight fields,
 * then one row that joins all the business activities.
 */
package com.garnodor.gstverify;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailactivityTest {

    @Test
    public void showsRecordAndActivities() {
        Gson gson = new Gson();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Detailactivity.class);
        intent.putExtra("jsonofmain", gson.toJson(Arrays.asList("27AAPFU0939F1ZV", "Partnership",
                "01/07/2017", "Active", "Example Traders", "Regular", "Ward 1", "Range 2")));
        intent.putExtra("jsonofsub", gson.toJson(Arrays.asList("Retail Business", "Wholesale Business")));
        intent.putExtra("name", "Example Traders");
        // setup() takes the activity through create, start and resume, so onCreate has already
        // built the list and set its adapter.
        Detailactivity activity = Robolectric.buildActivity(Detailactivity.class, intent).setup().get();

        assertEquals("Example Traders", activity.getSupportActionBar().getTitle());
        RecyclerView list = activity.findViewById(R.id.list);
        RecyclerView.Adapter adapter = list.getAdapter();
        // 9 is the eight field rows plus the single row for the activities list.
        assertEquals(9, adapter.getItemCount());
        String[] headings = activity.getResources().getStringArray(R.array.gst_info_item);
        assertRow(list, 0, headings[0], "27AAPFU0939F1ZV");
        // The last row joins the two activities with each one followed by a newline, so the
        // expected text ends in "\n".
        assertRow(list, 8, headings[8], "Retail Business\nWholesale Business\n");
    }

    /**
     * The holder is created and bound straight through the adapter rather than read from laid-out
     * children, so the check does not depend on which rows fit on screen.
     */
    private static void assertRow(RecyclerView list, int position, String heading, String desc) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, position);
        assertEquals(heading, ((TextView) holder.itemView.findViewById(R.id.heading)).getText().toString());
        assertEquals(desc, ((TextView) holder.itemView.findViewById(R.id.desc)).getText().toString());
    }
}
