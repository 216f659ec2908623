/*
 * Hosts five tabs over a ViewPager, with an underline cursor image that slides under the selected
 * tab. onActivityCreated runs InitImageView, initViewPager and initView in that order, and the
 * order matters. InitImageView computes offset and bmpW, which the PageChangeListener built in
 * initViewPager copies into its fields when it is constructed. initViewPager also creates the
 * adapter that initView notifies after it fills the page list. Tapping a tab or swiping changes
 * the page, and onPageSelected then animates the cursor and recolours the tab labels.
 */
package cn.velnorex.mobile.owner.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import cn.velnorex.carplus.R;
import cn.velnorex.mobile.carservice.model.OrderVO;
import cn.velnorex.mobile.chat.adapter.AdapterChatPager;
import cn.velnorex.mobile.owner.util.UtilPreference;

import java.util.ArrayList;
import java.util.List;

public class FragmentMessage extends AbstractFragment implements View.OnClickListener {

    private final String TAG = "FragmentMessage";
    private ViewPager viewPager;
    private ImageView cursor;
    /**
     * Left margin in pixels that centres the cursor bitmap inside one fifth of the screen width.
     */
    private int offset = 0;
    private int bmpW;
    /**
     * Index of the page the cursor currently sits under; onPageSelected reads it before updating
     * it.
     */
    public int currIndex = 0;
    /**
     * The same list is passed to AdapterChatPager, which is notified once initView has added the
     * five child fragments.
     */
    private ArrayList<Fragment> viewsList = new ArrayList<Fragment>();
    private boolean[] positionValue = new boolean[5];
    private ArrayList<View> tabs = new ArrayList<View>();
    private PagerAdapter pagerAdapter;
    private List<OrderVO> list;
    private String userId ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        return inflater.inflate(R.layout.fragment_message, container, false);
    }
    
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The flags are reset each time the activity is created.
        for (int i = 0; i < positionValue.length; i++) {
            positionValue[i] = false;
        }
        userId = UtilPreference.getStringValue(mContext, "userId");
        offset = 0;
        InitImageView();
        initViewPager();
        initView();
    }

    private void initView() {
        getActivity().findViewById(R.id.btn_all_read).setOnClickListener(this);
        // Clearing first stops tabs from being added twice when onActivityCreated runs again; list
        // positions 0 to 4 match page indexes.
        tabs.clear();
        tabs.add(findTextViewById(R.id.tab_1));
        tabs.add(findTextViewById(R.id.tab_2));
        tabs.add(findTextViewById(R.id.tab_3));
        tabs.add(findTextViewById(R.id.tab_4));
        tabs.add(findTextViewById(R.id.tab_5));
        for (int i = 0; i < tabs.size(); i++) {
            // Each tab gets its own listener that holds its index, so tapping tab i shows page i.
            tabs.get(i).setOnClickListener(new MyOnClickListener(i));
        }
        // Pages 0, 2, 3 and 4 are separate FragmentMarket instances, and page 1 is a
        // FragmentAlarmDetail.
        viewsList.add(new FragmentMarket());
        viewsList.add(new FragmentAlarmDetail());
        viewsList.add(new FragmentMarket());
        viewsList.add(new FragmentMarket());
        viewsList.add(new FragmentMarket());
        pagerAdapter.notifyDataSetChanged();
    }

    private void InitImageView() {
        offset = 0;
        currIndex = 0;
        cursor = findImageViewById(R.id.cursor);
        // bmpW is the pixel width of the decoded underline bitmap.
        bmpW = BitmapFactory.decodeResource(getResources(), R.drawable.tab_selected_line).getWidth();
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenW = dm.widthPixels;
        // Integer maths; for example, a screen 1080 px wide and a bitmap 120 px wide give 1080/5 =
        // 216 and (216 - 120)/2 = 48.
        offset = (screenW / 5 - bmpW) / 2;
        Matrix matrix = new Matrix();
        // Moves the cursor image to its resting position under the first tab.
        matrix.postTranslate(offset, 0);
        cursor.setImageMatrix(matrix);
    }

    private void initViewPager() {
        // Cleared before the adapter is built, so the pager holds only the pages that initView
        // adds.
        viewsList.clear();
        viewPager = (ViewPager) fragment.findViewById(R.id.viewpager);
        pagerAdapter = new AdapterChatPager(getChildFragmentManager(), viewsList);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setCurrentItem(currIndex);
        viewPager.setOnPageChangeListener(new PageChangeListener());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_all_read:
                Log.d(TAG, "全部已读");
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy()");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume()");
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        Log.d(TAG, "onStart()");
        super.onStart();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public class MyOnClickListener implements View.OnClickListener {

        private int index = 0;

        public MyOnClickListener(int i) {
            index = i;
        }

        @Override
        public void onClick(View v) {
            // Changes only the page; the cursor and tab colours are updated by onPageSelected in
            // response.
            viewPager.setCurrentItem(index);
        }

    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {

        /**
         * Distance between the cursor positions of neighbouring tabs, fixed when the listener is
         * created: with offset 48 and bmpW 120 it is 48*2 + 120 = 216, one fifth of the screen.
         */
        int one = offset * 2 + bmpW;
        int two = one * 2;

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            // Each of the five pages, 0 to 4, matches a case that builds a horizontal slide from
            // the old cursor position to the new one.
            Animation animation = null;
            switch (arg0) {
            case 0:
                // Going back to page 0 slides from currIndex*one to 0.
                animation = new TranslateAnimation(currIndex * one, 0, 0, 0);
                break;
            case 1:
            case 2:
            case 3:
            case 4:
                // Leaving page 0 starts from offset; otherwise the slide starts at currIndex*one.
                // It ends at one*arg0, for example 216*2 = 432 for page 2.
                if (currIndex == 0) {
                    animation = new TranslateAnimation(offset, one * arg0, 0, 0);
                } else {
                    animation = new TranslateAnimation(currIndex * one, one * arg0, 0, 0);
                }
                break;
            }
            // Updated only after the animation has been built, because the start position depends
            // on the previous index.
            currIndex = arg0;
            // fillAfter keeps the cursor at its end position once the 300 ms slide has finished.
            animation.setFillAfter(true);
            animation.setDuration(300);
            cursor.startAnimation(animation);
            changeTxtColor(arg0);
            Log.i("onPageSelected", "切换页面加载订单列表选项卡：" + arg0);
        }

        /**
         * Colours the selected tab's label with the blue colour resource and all other tab labels
         * black.
         */
        private void changeTxtColor(int pageIndex) {
            for (int i = 0; i < tabs.size(); i++) {
                if (i == pageIndex) {
                    ((TextView) tabs.get(i)).setTextColor(getResources().getColor(R.color.blue));
                } else {
                    ((TextView) tabs.get(i)).setTextColor(Color.BLACK);
                }
            }
        }

    }

}
