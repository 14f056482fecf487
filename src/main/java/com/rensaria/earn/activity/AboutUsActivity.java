package com.rensaria.earn.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensaria.commoncore.base.BaseActivity;
import com.rensaria.commoncore.utils.AppUtils;
import com.rensaria.earn.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 *  关于我们
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initVariable(Intent intent) {
        setStatusBarTranslucent();
        setTitleBarBackground(R.color.white);
        setCenterTitle("关于我们", R.color.black);
        setLeftButton(R.drawable.base_icon_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initViews(FrameLayout rootLayout, Bundle savedInstanceState) {
        TextView copyright = findViewById(R.id.text_copyright);
        copyright.setText(getString(R.string.company_copyright, getCopyrightTime()));

        TextView appName = findViewById(R.id.tvAppName);
        appName.setText(AppUtils.getAppName());

        TextView appVersion = findViewById(R.id.tvAppVersion);
        // The version name is shown with a leading "v", e.g. 1.2.0 appears as v1.2.0.
        appVersion.setText("v" + AppUtils.getVersionName());

        ImageView appIcon = findViewById(R.id.ivAppIcon);
        appIcon.setImageDrawable(AppUtils.getAppIcon());
    }

    /**
     * Builds the range from a start year fixed in code and the current year formatted with pattern
     * yyyy in the default locale, so the end year follows the device clock.
     */
    private String getCopyrightTime() {
        long currentTime = System.currentTimeMillis();
        Date currentDate = new Date(currentTime);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy", Locale.getDefault());
        String year = sdf.format(currentDate);
        return "2020-" + year;
    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void setListener() {

    }
}
