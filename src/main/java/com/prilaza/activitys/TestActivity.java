/*
 * A test screen that fills a TimelinePicsView with six fixed image URLs. One ClickEffectImageView,
 * stretched with FIT_XY, is added for each URL, and the same list is then passed to setPics.
 */
package com.prilaza.activitys;

import android.os.Bundle;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.prilaza.R;
import com.prilaza.bases.BaseActivity;
import com.prilaza.views.ClickEffectImageView;
import com.prilaza.views.TimelinePicsView;

import java.util.ArrayList;

public class TestActivity extends BaseActivity {

    TimelinePicsView picViews;
    private ArrayList<String> urls = new ArrayList<String>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        aQuery = new AQuery(this);
        setContentView(R.layout.activity_test);
        picViews = (TimelinePicsView) aQuery.id(R.id.test).getView();


        urls.add("http://c.hiphotos.baidu.com/image/pic/item/09fa513d269759ee9f1bdacab0fb43166d22df6c.jpg");
        urls.add("http://c.hiphotos.baidu.com/image/pic/item/09fa513d269759ee9f1bdacab0fb43166d22df6c.jpg");
        urls.add("http://c.hiphotos.baidu.com/image/pic/item/09fa513d269759ee9f1bdacab0fb43166d22df6c.jpg");
        urls.add("http://c.hiphotos.baidu.com/image/pic/item/09fa513d269759ee9f1bdacab0fb43166d22df6c.jpg");
        urls.add("http://e.hiphotos.baidu.com/image/w%3D230/sign=dba4e51073cf3bc7e800caefe101babd/43a7d933c895d14311e6fd3e70f082025aaf071e.jpg");
        urls.add("http://d.hiphotos.baidu.com/image/w%3D230/sign=0ef979d6b1fb43161a1f7d7910a54642/342ac65c10385343c8669e3c9013b07eca808805.jpg");

        // The views are added first, one per URL and six in all, so the child count equals the
        // list size before setPics is called.
        for (int i = 0; i < urls.size(); i++) {
            ClickEffectImageView iv = new ClickEffectImageView(this);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            picViews.addView(iv);
        }

        picViews.setPics(urls, this);
    }


}
