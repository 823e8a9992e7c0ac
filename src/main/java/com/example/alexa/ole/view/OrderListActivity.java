/*
 * Shows four order lists as swipeable pages under a sliding tab strip. onCreate binds the views,
 * builds one PengdingFragment per list with the arguments "", "1", "2" and "3", hands them to
 * MyPagerAdapter, links the tab strip to the pager and opens the page named by the "index" extra,
 * or page 0 when it is absent. The adapter serves the prebuilt fragments by position and takes
 * each tab title from TITLE_IDS at the same position.
 */
package com.example.alexa.ole.view;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.example.alexa.ole.R;
import com.example.alexa.ole.util.ViewFindUtils;
import com.example.alexa.ole.view.fragment.PengdingFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;

public class OrderListActivity extends AppCompatActivity {

    ImageButton imgBtnBack;
    TextView tvTitle;
    ViewPager viewPager;

    private MyPagerAdapter mAdapter;
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    /**
     * getPageTitle indexes this by page position, so it needs an entry for every fragment in
     * mFragments; the four titles match the four pages built in onCreate.
     */
    private static final int[] TITLE_IDS = new int[]{
            R.string.profile_orders,
                 R.string.profile_pending, R.string.profile_send, R.string.profile_preparing};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_orderlist);
        ButterKnife.bind(this);
        mFragments.add(new PengdingFragment(""));
        mFragments.add(new PengdingFragment("1"));
        mFragments.add(new PengdingFragment("2"));
        mFragments.add(new PengdingFragment("3"));

        View decorView =getWindow().getDecorView();
        // Looks the pager up again from the window's decor view instead of using the bound
        // viewPager field.
        ViewPager vp = ViewFindUtils.find(decorView,R.id.viewPager);
        mAdapter = new MyPagerAdapter(getSupportFragmentManager());
        vp.setAdapter(mAdapter);
        SlidingTabLayout tabLayout = ViewFindUtils.find(decorView,R.id.tl);
        int index = getIntent().getIntExtra("index" , 0);
        // The adapter is set before the tab strip is linked so the strip can read the page count
        // and titles from it.
        tabLayout.setViewPager(vp);
        vp.setCurrentItem(index);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The title view is bound to this method too but matches no case, so its clicks do
            // nothing; only the back button closes the screen.
            case R.id.img_btn_back:
                finish();
                break;
        }
    }



    private class MyPagerAdapter extends FragmentPagerAdapter {
        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return getString(TITLE_IDS[position]);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in onCreate rather than a new fragment on each call.
            return mFragments.get(position);
        }
    }
}
