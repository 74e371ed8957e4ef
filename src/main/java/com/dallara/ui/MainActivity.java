/*
 * Builds the three-tab home screen: a ViewPager of fragments kept in step with a RadioGroup of tab
 * buttons. Listeners in both directions keep them matched. The third fragment is chosen by the
 * stored role. tabIds and tabs share one order, so the index of a radio id is also the pager page.
 * An intent extra, at launch or on a new intent, can switch to the first or third tab.
 */
package com.dallara.ui;

import android.content.Intent;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import util.UserPrefs;
import com.dallara.BaseActivity;
import com.dallara.R;
import com.dallara.bean.ViewpagerListData;
import com.dallara.ui.home.FragmentData;
import com.dallara.ui.home.FragmentIndex;
import com.dallara.ui.home.FragmentMine;
import com.dallara.ui.home.FragmentMineExternalpromoters;
import com.dallara.ui.home.FragmentMineMange;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:主页：首页、数据、我的三个标签；“我的”按角色（UserPrefs.getRole）选择：1 管理，2 外部推广，其他业务员
 */
public class MainActivity extends BaseActivity {
    /**
     * Static handle to the latest created instance, set in initView.
     */
    public static MainActivity instance;
    /**
     * Index order must match the order tabs are added below, because the lookups between button
     * and page use these positions.
     */
    private final int[] tabIds = {R.id.main_tab_home, R.id.main_tab_data, R.id.main_tab_mine};
    private final List<ViewpagerListData> tabs = new ArrayList<>();
    private ViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    public int getContentViewLayoutID() {
        return R.layout.activity_main;
    }

    @Override
    public void initView() {
        instance = this;
        Fragment mine;
        String role = UserPrefs.getRole(this);
        if (role.equals("1")) {
            mine = new FragmentMineMange();
        } else if (role.equals("2")) {
            mine = new FragmentMineExternalpromoters();
        } else {
            mine = new FragmentMine();
        }
        tabs.add(new ViewpagerListData("首页", "0", new FragmentIndex()));
        tabs.add(new ViewpagerListData("数据", "1", new FragmentData()));
        tabs.add(new ViewpagerListData("我的", "2", mine));

        viewPager = findViewById(R.id.main_viewpager);
        // With three tabs the limit is 2, so all fragments stay alive and none is rebuilt when
        // switching.
        viewPager.setOffscreenPageLimit(tabs.size() - 1);
        // 旧行为：切换时调用 setUserVisibleHint，BaseFragment 据此懒加载
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT) {
            @Override
            public Fragment getItem(int position) {
                return tabs.get(position).getFragment();
            }

            @Override
            public int getCount() {
                return tabs.size();
            }
        });
        tabGroup = findViewById(R.id.main_tab_group);
        tabGroup.setOnCheckedChangeListener((group, checkedId) -> {
            for (int i = 0; i < tabIds.length; i++) {
                if (tabIds[i] == checkedId) {
                    // Switching happens without animation. Pager to tab to pager does not loop,
                    // because RadioGroup.check ignores an id that is already checked.
                    viewPager.setCurrentItem(i, false);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // position always falls in 0 to 2, because the adapter reports tabs.size() pages
                // and tabIds has three entries.
                tabGroup.check(tabIds[position]);
            }
        });
        // Checking the first tab fires the listener above, which moves the pager to page 0.
        tabGroup.check(tabIds[0]);
        // This runs last, after both listeners are attached, so a jump request actually moves the
        // pager.
        jumpTab(getIntent());
    }

    @Override
    public void initData() {

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent makes later getIntent calls see the newest extras.
        setIntent(intent);
        jumpTab(intent);
    }

    private void jumpTab(Intent intent) {
        String key = intent.getStringExtra("jump_home_key");
        // Comparing from the constant side keeps a missing extra safe. Any other value, or none,
        // leaves the current tab as it is; for example, "jump_mine" checks the third button, and
        // the pager moves to page 2.
        if ("jump_home".equals(key)) {
            tabGroup.check(tabIds[0]);
        } else if ("jump_mine".equals(key)) {
            tabGroup.check(tabIds[2]);
        }
    }
}
