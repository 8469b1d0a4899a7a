package com.branovia.jifen;

import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import com.branovia.jifen.utils.IdsUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Before
    public void setUp() throws Exception {
        Backend.start();
    }

    @Test
    public void startsHome() throws Exception {
        IdsUtils.putBoolean("isRead", true);
        final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        final RecyclerView rv = a.findViewById(R.id.rv_classify);
        Backend.await(() -> rv.getAdapter().getItemCount() == 5);
        System.out.println("money=" + ((TextView) a.findViewById(R.id.tv_money)).getText());
    }
}
