/*
 * Fragment that only inflates the alarm detail layout without attaching it; AbstractFragment then
 * keeps the root so its find helpers can reach the views.
 */
package cn.velnorex.mobile.owner.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.velnorex.carplus.R;

/**
 * 报警详情
 */
public class FragmentAlarmDetail extends AbstractFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_alarm_detail, container, false);
	}
}
